/*
 * Completion callback for one grab request started by HotelDetailTask.grabRooms. It marks the task
 * successful when a result map reports grabStat 1 and counts finished requests on the task's
 * shared counter. Once all totalCount requests have finished after a success, it refetches the
 * room detail and caches and posts it if rooms are available.
 */
package com.selvavik.hotel.task;

import android.text.TextUtils;

import com.selvavik.hotel.data.HotelDetailDao;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.protocol.model.HotelDetailResult;

import java.util.Map;

final class GrabCallback implements BackgroundResultCallback {

	final HotelDetailTask task;
	final int totalCount;

	GrabCallback(HotelDetailTask hotelDetailTask, int size) {
		this.task = hotelDetailTask;
		this.totalCount = size;
	}

	@Override
	public final void onBackgroundResult(Object res, Exception exception) {
		@SuppressWarnings("unchecked")
		Map<String, Object> resultMap = (Map<String, Object>) res;
		if (resultMap != null) {
			try {
				if (resultMap.containsKey("grabStat") && TextUtils.equals(resultMap.get("grabStat").toString(), "1"))
					task.grabSuccess = true;
			} catch (Exception e) {}
		}

		// Every callback counts, failed or not. With 3 requests, only the one that brings the
		// counter to 3 can trigger the refetch.
		int completeCount = task.pendingCount.incrementAndGet();
		if (completeCount >= totalCount && task.grabSuccess) {
			try {
				HotelDetailResult result = ProtocolRequests.getHotelDetail(task.hotelId, task.checkInDate, task.checkOutDate, task.requestType, "f",
						task.source, null, "");
				HotelDetailResult.RoomGroup newGroup = result.getRoomGroup();
				if (newGroup != null && HotelDetailTask.hasAvailableRooms(newGroup)) {
					task.hasRoomData = true;
					HotelDetailDao.updateRoomGroup(task.hotelId, task.checkInDate, task.checkOutDate, newGroup);
					task.postRoomEvent(newGroup, null, null);
					// Status 2 follows the refreshed rooms; the early return skips the empty-room
					// fallback below.
					task.postStatusEvent(2);
					return;
				} else if (!task.hasRoomData) {
					// post event without rooms
					task.postRoomEvent(null, null, null);
				}
			} catch (Exception e) {}
		}

		if (!task.hasRoomData) {
			task.postRoomEvent(null, null, null);
		}
	}

}
