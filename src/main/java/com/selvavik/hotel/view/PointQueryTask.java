package com.selvavik.hotel.view;

import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.webhacker.LoginHelper;
import com.selvavik.hotel.webhacker.TypeUtils;

import java.util.ArrayList;

/**
 * Logs in to each fast bound card's channel in turn to refresh its points, one card at a time.
 */
final class PointQueryTask extends DialogAsyncTask {
	@Override
	protected Object requestData() {
		// Works on a copy, so changes to bindingFastCards during the loop do not upset the
		// iteration.
		ArrayList<HotelCard> cardList = new ArrayList<HotelCard>(activity.bindingFastCards.size());
		cardList.addAll(activity.bindingFastCards);
		for (HotelCard card : cardList) {
			int channel = TypeUtils.getBindChannel(card.getBrandType());
			new LoginHelper(activity, channel).loginWithCallback(null, new PointQueryCallback(this, card), null,
					true, false);
			// blocks until the callback has handled this card; a reply that came before the wait
			// has already set answered
			synchronized (lock) {
				try {
					while (!answered) {
						lock.wait();
					}
					answered = false;
				} catch (Exception e) {
				}
			}
			// Cancellation is checked only after the current card's wait ends.
			if (isCancelled()) {
				break;
			}
		}
		return null;
	}

	protected PointQueryTask(MemberCardActivity activity) {
		super(activity, false);
		this.activity = activity;
	}

	MemberCardActivity activity;

	final Object lock = new Object();

	/**
	 * Set by PointQueryCallback when the current card's reply is in.
	 */
	boolean answered;

}
