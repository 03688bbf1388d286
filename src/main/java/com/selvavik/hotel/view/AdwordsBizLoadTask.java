/*
 * Loads the Adwords_Biz data in the background. onStart hides the screen content, and requestData
 * fetches the city's data through ProtocolRequests.getBiz and parses it with fastjson. postResult
 * shows the content again and, on a null bean or a stat other than 1, shows a bad-network message
 * whose button reloads.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.model.AdwordsBizBean;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.yibai.hotel.view.R;

final class AdwordsBizLoadTask extends DialogAsyncTask {
	
	final Adwords_Biz biz;
	
	@Override
	protected final void postResult(Object obj) {
		AdwordsBizBean bizBean = (AdwordsBizBean) obj;
		biz.showContent();
		if (bizBean == null || bizBean.getStat() != 1) {
			biz.showErrorMessageWithListener(biz.getString(R.string.bad_network),
					new AdwordsBizRetryListener(biz));
		} 
	}
	@Override
	protected final Object requestData() {
		return requestBizBean();
	}

	public AdwordsBizLoadTask(Adwords_Biz a, Context context) {
		super(context);
		biz = a;
	}

	@Override
	protected final void onStart() {
		biz.hideContent();
	}
	private AdwordsBizBean requestBizBean() {
		String cityId =biz.searchOption.loc.getCity();
		AdwordsBizBean bizBean = null;
		try {
			if (cityId != null){
				String from = null;
				if (biz.searchOption != null) {
					// The scene "official" sends from="biz", and any other scene sends "viewp".
					from = biz.searchOption.scene.equals("official") ? "biz" : "viewp";
				}
				bizBean = JSON.parseObject(ProtocolRequests.getBiz(biz.searchOption.loc.getCity(), from), AdwordsBizBean.class);
			}
		} catch (Exception e) {
			// If the request or the parse fails, the task returns null and also calls
			// openAdwordsList.
			bizBean = null;
			biz.openAdwordsList();
		}
		return bizBean;
	}
}
