/*
 * Receives one card's login reply during PointQueryTask's point refresh. On success it copies the
 * returned point to the card, and to the first card of the same brand type in bindingFastCards if
 * that card is bound, then refreshes the list adapter. Whatever the outcome, it sets the task's
 * answered flag under the lock and notifies, which releases the task's wait for this card.
 */
package com.selvavik.hotel.view;

import android.text.TextUtils;

import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.webhacker.TaskResponseListener;

import java.util.Map;

final class PointQueryCallback implements TaskResponseListener {

	PointQueryCallback(PointQueryTask task, HotelCard card) {
		this.task = task;
		this.card = card;
	}

	@Override
	public void onResponse(DialogAsyncTask taskObj, Map<String, Object> map, boolean success, String errorString) {
		// A cancelled task, a failed reply or a null map skips the update but still reaches the
		// notify below.
		if (success && !task.isCancelled() && map != null) {
			if (map.containsKey("session.userpoint")) {
				card.setPoint(map.get("session.userpoint").toString());
				if (GeneralUtil.sizeOf(task.activity.bindingFastCards) > 0) {
					for (int i = 0; i < task.activity.bindingFastCards.size(); i++) {
						HotelCard msCard = task.activity.bindingFastCards.get(i);
						if (TextUtils.equals(card.getBrandType(), msCard.getBrandType())) {
							if (msCard.isBind()) {
								msCard.setPoint(card.getPoint());
							}
							if (task.activity.cardAdapter != null) {
								task.activity.cardAdapter.notifyDataSetChanged();
							}
							// Only the first card with a matching brand type is considered.
							break;
						}
					}
				}
			}
		}
		// wakes the task waiting for this card
		synchronized (task.lock) {
			try {
				task.answered = true;
				task.lock.notifyAll();
			} catch (Exception e) {
			}
		}
	}

	final PointQueryTask task;

	final HotelCard card;

}
