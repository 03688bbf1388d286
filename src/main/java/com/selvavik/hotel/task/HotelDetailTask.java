/*
 * Background task that loads hotel detail or room availability and reports results as EventBus
 * events rather than through its return value. For requestType "1" it posts the cached HotelInfo
 * first, then the server copy, and saves or updates the cache by detailChangeTime. For "2" it
 * shows cached rooms less than two hours old and queries the server in mode f. It then retries
 * once in mode r when dataStatus is 2 and no grab list came back, or fans out grab requests whose
 * GrabCallbacks share pendingCount, grabSuccess and hasRoomData. Posts are suppressed once the
 * task is cancelled.
 */
package com.selvavik.hotel.task;

import android.content.Context;
import android.text.TextUtils;

import com.selvavik.hotel.data.HotelDetailDao;
import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.model.ActionParams;
import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.protocol.model.HotelDetailResult;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.HttpTask;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public final class HotelDetailTask extends DialogAsyncTask {

	/**
	 * Mode sent with the first room request; the follow-up request uses r instead.
	 */
	private String mode = "f";
	/**
	 * Written by GrabCallback on worker threads. grabSuccess becomes true when any grab reports
	 * grabStat 1, and hasRoomData once rooms have been posted, which stops later empty room
	 * events.
	 */
	boolean grabSuccess = false;
	boolean hasRoomData = false;
	/**
	 * Created fresh in grabRooms and incremented by each GrabCallback to detect when the last grab
	 * has finished.
	 */
	AtomicInteger pendingCount;

	String hotelId, checkInDate, checkOutDate, requestType, source;
	private boolean useGrab;
	private boolean forceFromServer;

	@Override
	protected final Object requestData() {
		// load always returns null; results travel only as events.
		return load();
	}

	public HotelDetailTask(Context context, String message, String hotelId, String checkInDate, String checkOutDate, String requestType, String source, boolean forceFromServer) {
		super(context, message);
		this.hotelId = hotelId;
		this.checkInDate = checkInDate;
		this.checkOutDate = checkOutDate;
		this.requestType = requestType;
		this.source = source;
		this.forceFromServer = forceFromServer;
	}

	private Void load() {
		try {
			if (TextUtils.equals(requestType, "1")) {
				// 获取酒店信息
				HotelDetailResult.HotelInfo hotelInfo = HotelDetailDao.getHotelDetail(hotelId);
				
				// The cached detailChangeTime is sent with the request; it is null when nothing is
				// cached.
				String detailChangeTime = null;
				// 如果本地数据库里存在酒店信息，则先显示本地数据库的版本
				if (hotelInfo != null) {
					detailChangeTime = hotelInfo.getDetailChangeTime();
					postHotelEvent(hotelInfo, null, null);
				}
				HotelDetailResult json_result = ProtocolRequests.getHotelDetail(hotelId, checkInDate, checkOutDate, requestType, "f", source,
						detailChangeTime, null);
				if (json_result != null && json_result.getStat() == 1) {
					HotelDetailResult.HotelInfo hotel_net = json_result.getDetail();
					// A server detail is only posted when it has both an id and a full name.
					boolean valid = hotel_net != null && !TextUtils.isEmpty(hotel_net.getHid()) && !TextUtils.isEmpty(hotel_net.getFullName());
					if (valid) {
						postHotelEvent(hotel_net, json_result.getMsg(), null);
					}

					if (hotelInfo != null) {
						if (hotel_net != null && !TextUtils.isEmpty(hotel_net.getDetailChangeTime())) {
							// Timestamps are compared as strings, which orders them correctly only
							// when both share the same fixed-width format. The cache is rewritten
							// only when the server copy is newer.
							if (hotel_net.getDetailChangeTime().compareTo(hotelInfo.getDetailChangeTime()) > 0) {
								HotelDetailDao.updateHotelDetail(hotelId, hotel_net);
							}
						}
					} else {
						HotelDetailDao.saveHotelDetail(hotelId, hotel_net);
					}
				} else {
					// A failed or missing response posts a null hotel with the server message, or
					// an empty message when there was no response.
					postHotelEvent((HotelDetailResult.HotelInfo) null, json_result != null ? json_result.getMsg() : "", (Exception) null);
				}
			} else if (TextUtils.equals(requestType, "2")) {
				// 抢房
				if (useGrab) {
					ActionParams grabParam = ProtocolRequests.grabHotel(hotelId, checkInDate, checkOutDate);
					if (grabParam != null && GeneralUtil.sizeOf(grabParam.getGrab()) > 0) {
						grabRooms(grabParam.getGrab());
					}
				} else {
					String roomStatusChangeTime = null;
					HotelDetailResult.RoomGroup groupRoom = HotelDetailDao.getRoomGroup(hotelId, checkInDate, checkOutDate);
					HotelDetailResult json_result = null;
					if (groupRoom != null) {
						roomStatusChangeTime = groupRoom.getRoomStatusChangeTime();
						Date roomChangeDate = DateUtil.parseDateTime(roomStatusChangeTime);
						// An unparsable timestamp is still sent as it is, but nothing from the
						// cache is shown.
						if (roomChangeDate != null) {
							// 本地数据超过两小时（或要求从服务器取）则不再使用
							if (forceFromServer || new Date().getTime() - roomChangeDate.getTime() > 2 * 60 * 60 * 1000) {
								roomStatusChangeTime = "";
							} else {
								if (hasAvailableRooms(groupRoom)) {
									postRoomEvent(groupRoom, null, null);
									hasRoomData = true;
								}
							}
						}
					}
					json_result = ProtocolRequests.getHotelDetail(hotelId, checkInDate, checkOutDate, requestType, mode, source, null, roomStatusChangeTime);
					if (json_result != null && json_result.getStat() == 1) {
						HotelDetailResult.RoomGroup roomGroup = json_result.getRoomGroup();
						if (roomGroup != null) {
							if (hasAvailableRooms(roomGroup)) {
								postRoomEvent(roomGroup, null, null);
								hasRoomData = true;
							}

							// An existing cache row is only updated when the new group carries a
							// change time, which also becomes the time sent with the follow-up
							// request; without a cached row, a new one is saved.
							if (groupRoom != null) {
								if (roomGroup != null && !TextUtils.isEmpty(roomGroup.getRoomStatusChangeTime())) {
									roomStatusChangeTime = roomGroup.getRoomStatusChangeTime();
									HotelDetailDao.updateRoomGroup(hotelId, checkInDate, checkOutDate, roomGroup);
								}
							} else {
								HotelDetailDao.saveRoomGroup(hotelId, roomGroup);
							}
							
							// dataStatus 2 with no grab list triggers one more request in mode r.
							// Its rooms replace the cached ones and are followed by status event
							// 2.
							if (roomGroup.getDataStatus() == 2 && json_result.getGrab() == null) {
								json_result = ProtocolRequests.getHotelDetail(hotelId, checkInDate, checkOutDate, requestType, "r", source, null, roomStatusChangeTime);
								roomGroup = json_result.getRoomGroup();
								if (roomGroup != null && hasAvailableRooms(roomGroup)) {
									HotelDetailDao.updateRoomGroup(hotelId, checkInDate, checkOutDate, roomGroup);
									postRoomEvent(roomGroup, null, null);
									postStatusEvent(2);
								} else if (!hasRoomData) {
									postRoomEvent((HotelDetailResult.RoomGroup) null, (String) null, (Exception) null);
								}
							} else if (json_result.getGrab() != null) {
								// A grab list in the response hands the rest of the work to
								// grabRooms and the GrabCallbacks.
								grabRooms(json_result.getGrab());
							} else {// post exception event
								// Empty room events are only posted when nothing was shown yet, so
								// rooms already displayed from cache or the first request stay in
								// place.
								if (!hasRoomData) {
									postRoomEvent((HotelDetailResult.RoomGroup) null, (String) null, (Exception) null);
								}
							}
						} else {
							if (!hasRoomData) {
								// post exception event
								postRoomEvent((HotelDetailResult.RoomGroup) null, (String) null, (Exception) null);
							}
						}
					} else {
						if (!hasRoomData) {
							// post exception event
							postRoomEvent((HotelDetailResult.RoomGroup) null, json_result != null ? json_result.getMsg() : "", (Exception) null);
						}
					}
				}
			}
		} catch (Exception e) {
			// An exception is reported on the event type that matches the request, with the
			// exception attached.
			if (TextUtils.equals(requestType, "1")) {
				postHotelEvent((HotelDetailResult.HotelInfo) null, "", e);
			} else if (TextUtils.equals(requestType, "2")) {
				postRoomEvent((HotelDetailResult.RoomGroup) null, "", e);
			}
		}

		return null;
	}

	static boolean hasAvailableRooms(HotelDetailResult.RoomGroup group) {
		// Rooms count as available when either the regular or the star room list is non-empty.
		return group != null && (GeneralUtil.sizeOf(group.getHdRooms()) > 0 || GeneralUtil.sizeOf(group.getStarHdRooms()) > 0);
	}

	private void grabRooms(ArrayList<ActionParam> params) {
		final int count = GeneralUtil.sizeOf(params);
		if (count > 0) {
			// Each call resets the counter, and every request gets the same total, so a
			// GrabCallback can tell when the last one has finished.
			pendingCount = new AtomicInteger(0);
			for (ActionParam param : params) {
				// Cancelling stops further requests from being issued; requests already handed to
				// the executor still call back.
				if (isCancelled()) {
					return;
				}
				HttpTask request = HttpTask.createTaskWithTag(InnmallApp.getInstance(), param.getAction(), param.getRule());
				request.putParams(param.getParamMap());
				request.setSilent(true);
				request.addBackgroundCallback(new GrabCallback(this, count));
				TaskExecutor.getInstance().execute(request);
			}
		}
	}

	private void postHotelEvent(HotelDetailResult.HotelInfo hotelInfo, String msg, Exception e) {
		if (!isCancelled()) {
			HotelInfoEvent event = new HotelInfoEvent();
			event.hotelInfo = hotelInfo;
			event.hotelId = hotelId;
			event.exception = e;
			event.message = msg;
			EventBus.getDefault().post(event);
		}
	}

	void postRoomEvent(HotelDetailResult.RoomGroup roomGroup, String msg, Exception e) {
		if (!isCancelled()) {
			RoomGroupEvent event = new RoomGroupEvent();
			event.roomGroup = roomGroup;
			event.hotelId = hotelId;
			event.checkInDate = checkInDate;
			event.checkOutDate = checkOutDate;
			event.exception = e;
			event.message = msg;
			EventBus.getDefault().post(event);
		}
	}

	void postStatusEvent(int status) {
		if (!isCancelled()) {
			StatusEvent event = new StatusEvent();
			event.type = status;
			event.hotelId = hotelId;
			EventBus.getDefault().post(event);
		}
	}

	/**
	 * Copies detail fields onto a Hotel. hid and name are kept when the detail's values are empty,
	 * while the other fields are overwritten with whatever the detail holds, null included.
	 */
	public static void applyHotelInfo(Hotel hotel, HotelDetailResult.HotelInfo hotelInfo) {
		if (hotel == null || hotelInfo == null)
			return;

		if (hotelInfo != null) {
			if (!TextUtils.isEmpty(hotelInfo.getHid())) {
				hotel.setHid(hotelInfo.getHid());
			}
			if (!TextUtils.isEmpty(hotelInfo.getFullName())) {
				hotel.setName(hotelInfo.getFullName());
			}
			hotel.setLat(hotelInfo.getLat());
			hotel.setLnt(hotelInfo.getLnt());
			hotel.setAddress(hotelInfo.getAddress());
			hotel.setRegion(hotelInfo.getRegion());
			hotel.setShortName(hotelInfo.getShortName());
			hotel.setBrand(hotelInfo.getGroup());
			hotel.setHotelShare(hotelInfo.getShare());
			hotel.setHotelImg(hotelInfo.getHotelImg());
			hotel.setPhone(hotelInfo.getPhone());
			hotel.setSv(hotelInfo.getService());
			hotel.setCommentDetail(hotelInfo.getCommentDetail());
			hotel.setIsFavorite(hotelInfo.getIsFavorite());
			hotel.setDetailChangeTime(hotelInfo.getDetailChangeTime());
			hotel.setHotelGroupName(hotelInfo.getHotelGroupName());
		}

	}
}
