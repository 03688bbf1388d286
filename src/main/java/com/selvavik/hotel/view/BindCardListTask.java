/*
 * Fetches the user's bound cards off the UI thread behind a wait dialog. It flags every card in
 * both the fast and high lists as bound, so later code can rely on isBind().
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.protocol.model.CardListResult;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.yibai.hotel.view.R;

public final class BindCardListTask extends DialogAsyncTask {

	public BindCardListTask(Context context) {
		super(context, context.getString(R.string.wait_content));
	}

	@Override
	protected Object requestData() {
		CardListResult cards = ProtocolRequests.getBoundCards();
		// A null result or null binding is returned unchanged, and each list is checked on its own
		// so one missing list doesn't skip the other.
		if (cards != null && cards.binding != null) {
			if (cards.binding.fast != null) {
				for (HotelCard card : cards.binding.fast) {
					card.setBind(true);
				}
			}
			if (cards.binding.high != null) {
				for (HotelCard card : cards.binding.high) {
					card.setBind(true);
				}
			}
		}
		return cards;
	}

}
