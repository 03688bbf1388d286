/*
 * Runs an autocomplete request off the UI thread for the activity's current city, keyword and
 * start time, and parses the reply into a SearchAdBean. It then drops items whose site name
 * GeneralUtil flags as blocked and tags the rest as autocomplete results for the activity's
 * handler. When nothing remains, it falls back to AdwordsActivity.searchKeyword with the same
 * message. Any exception posts that message with what 3 instead.
 */
package com.selvavik.hotel.view;

import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.model.SearchAdBean;
import com.selvavik.hotel.model.SearchAdBean.Items;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;

import java.util.Iterator;

final class AdwordsSearchThread extends Thread {
	final AdwordsActivity activity;
	final String keyword;
	final Message message;

	AdwordsSearchThread(AdwordsActivity activity, String keyword, Message msg) {
		this.activity = activity;
		this.keyword = keyword;
		this.message = msg;
	}

	@Override
	public void run() {
		super.run();
		try {
			String str2 = ProtocolRequests.autoComplete(activity.cityLocation.getCity(), keyword, Long.toString(activity.startTime));

			SearchAdBean list = JSON.parseObject(str2, SearchAdBean.class);
			if (list != null && GeneralUtil.sizeOf(list.result) > 0) {
				// Removal goes through the iterator, because removing from the list inside a
				// for-each loop would throw ConcurrentModificationException.
				for (Iterator<Items> iterator2 = list.result.iterator(); iterator2
						.hasNext();) {
					Items item2 = iterator2.next();
					if (GeneralUtil.containsBlockedKeyword(item2.sitename)) {
						iterator2.remove();
					}
				}
			}

			if (list.result.size() <= 0 || list.result.isEmpty()) {
				AdwordsActivity.searchKeyword(activity, keyword, message);
			} else {
				for (Iterator<Items> iterator = list.result.iterator(); iterator
						.hasNext();) {
					Items item = iterator.next();

					item.source = "autocomplete";
				}
				// The handler receives the filtered SearchAdBean itself, with what 1 marking a
				// suggestion result.
				message.obj = list;
				message.what = 1;
				// If the search box was emptied while the request ran, the suggestions are dropped
				// and nothing is posted.
				if (!TextUtils.isEmpty(activity.searchEdit.getText())) {
					activity.handler.sendMessage(message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.debug("getAdwordsList", "--->>>Adwords" + e);
			message.what = 3;
			activity.handler.sendMessage(message);
		}

	}
}
