/*
 * Turns the hotel detail response into a HotelDetailResult holding grab actions, the top-level
 * hotel info with its status, and the bookable room group. A null result gives an empty
 * HotelDetailResult, which BasicJsonParser still stamps with stat and msg. After binding,
 * favorable rooms nested under each room are relabeled so they show their parent room's name.
 */
package com.selvavik.hotel.protocol.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.protocol.model.HotelDetailResult.HotelInfo;
import com.selvavik.hotel.protocol.model.HotelDetailResult.Room;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomGroup;
import com.selvavik.hotel.protocol.parser.BasicJsonParser;

import java.util.ArrayList;

/**
 * 获取酒店详情
 */
public final class HotelDetailParser extends BasicJsonParser
{
	@Override
	protected final BaseModel parseResult(JSONObject result)
	{
		HotelDetailResult detailResult = new HotelDetailResult();
		if(result != null)
		{
			// 抓取列表
			JSONArray  grab = result.getJSONArray("grab");
			if(grab != null)
			{
				detailResult.setGrab((ArrayList) JSON.parseArray(grab.toString(), ActionParam.class));
			}

			// 顶层酒店信息
			JSONObject detailStatus = result.getJSONObject("detailStatus");
			if(detailStatus != null)
			{
				HotelInfo detail = JSON.toJavaObject(detailStatus.getJSONObject("detail"), HotelInfo.class);
				// Falls back to an empty HotelInfo so that status and change time from
				// detailStatus are kept even when the nested detail object is missing.
				if(detail == null) detail = new HotelInfo();
				detail.setStatus(detailStatus.getIntValue("status"));
				detail.setDetailChangeTime(detailStatus.getString("detailChangeTime"));
				detailResult.setDetail(detail);
			}
			
			// 预订房间信息
			JSONObject roomGroupStatus = result.getJSONObject("roomGroupStatus");
			if(roomGroupStatus != null)
			{
				RoomGroup roomGroup = JSON.toJavaObject(roomGroupStatus.getJSONObject("roomGroup"), RoomGroup.class);
				if(roomGroup == null) roomGroup = new RoomGroup();
				roomGroup.setDataStatus(roomGroupStatus.getIntValue("dataStatus"));
				roomGroup.setRoomStatusChangeTime(roomGroupStatus.getString("roomStatusChangeTime"));
				detailResult.setRoomGroup(roomGroup);
				
				// 优惠房型下面的房型名称 显示房型的名称
				if(roomGroup.getHdRooms()!=null)
				{
					for(Room rooms : roomGroup.getHdRooms()){
						if(rooms != null)
						{
							ArrayList<Room> favorableRooms = rooms.getFavorableRooms();
							if(favorableRooms != null){
								for(Room favRoom : favorableRooms){
									if(favRoom != null){
										// Each favorable child keeps its own name in favRoomName
										// and takes its parent's roomName, e.g. parent "Deluxe
										// King" with child "Early bird" ends as roomName "Deluxe
										// King", favRoomName "Early bird".
										favRoom.setFavRoomName(favRoom.getRoomName());
										favRoom.setRoomName(rooms.getRoomName());
									}
								}
							}
						}
					}
				}
				
				// 星级酒店优惠及协议房型的名称传递
				else if(roomGroup.getStarHdRooms()!=null){
					for(Room starHdRoomsFavorable : roomGroup.getStarHdRooms()){
						if(starHdRoomsFavorable != null)
						{
							ArrayList<Room> favRooms = starHdRoomsFavorable.getFavorableRooms();
							if(favRooms != null){
								for(Room favStarRoom : favRooms){
									if(favStarRoom != null){
										favStarRoom.setFavRoomName(favStarRoom.getRoomName());
										favStarRoom.setRoomName(starHdRoomsFavorable.getRoomName());
									}
								}
								// Company rooms get the same renaming, but only for rooms whose
								// favorable list is non-null, since this loop sits inside that
								// check.
								for(Room comRoom: starHdRoomsFavorable.getCompanyRooms()){
									if(comRoom!=null){
										comRoom.setFavRoomName(comRoom.getRoomName());
										comRoom.setRoomName(starHdRoomsFavorable.getRoomName());
									}
								}
							}
						}
					}
				}
			}
		}
	
		
		return detailResult;
	}
}
