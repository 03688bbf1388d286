/*
 * Assembles an Order from the order detail response in a fixed sequence: the status block, then
 * basic info, then the raw data map, then the description groups. Later steps can overwrite fields
 * set earlier, which matters for userRank and roomNum: basic info sets them first, and the data
 * map may then fill or replace them. A null source yields an empty Order.
 */
package com.selvavik.hotel.protocol.parser;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderComment;
import com.selvavik.hotel.model.OrderFormItem.OrderFormItemGroup;
import com.selvavik.hotel.model.Share;

import java.util.HashMap;

public final class OrderParser extends BasicJsonParser
{
	@Override
	protected final BaseModel parseResult(JSONObject source)
	{
		Order order = new Order();

		if (source != null)
		{
			// 预约类型
			order.setBookingType(source.getIntValue("bookingType"));

			// 状态信息
			JSONObject status = source.getJSONObject("orderStatus");
			if (status != null)
			{
				// 订单状态
				order.setStatus(status.getIntValue("status"));

				// 订单状态描述
				order.setStatusDesc(status.getString("statusDesc"));

				// 提示
				order.setTips(status.getString("tips"));

				// 颜色
				order.setHeadColor(status.getString("color"));
			}

			// 基础信息
			JSONObject info = source.getJSONObject("basicInfo");
			// Besides basicInfo's own fields, this block also reads channelName, userRank and
			// bookingType from the top level of source, so these are set only when basicInfo
			// exists; userRank is then overwritten by basicInfo's own userRank.
			if (info != null)
			{
				// 订单号
				order.setOrderId(info.getString("innerId"));

				// 商城订单号
				order.setOutOid(info.getString("outid"));

				// 酒店id
				order.setHid(info.getString("hid"));

				// 酒店品牌 名字
				// 订单返回的酒店品牌只取hotelPrefix值
				order.setHotelBrand(info.getString("hotelPrefix"));

				// 酒店 名字
				order.setHotelName(info.getString("hotelName"));

				// 房型名称
				order.setRoomTypeName(info.getString("roomName"));

				// 地址
				order.setHotelAddress(info.getString("hotelAddress"));

				// 电话
				order.setHotelTel(info.getString("hotelTel"));

				// 纬度
				order.setLat(info.getDouble("lat"));

				// 经度
				order.setLnt(info.getDouble("lnt"));

				// 入住时间
				order.setCheckIn(info.getString("checkIn"));

				// 离店时间
				order.setCheckOut(info.getString("checkOut"));

				// 总金额
				order.setTotalPrice(info.getString("totalPrice"));

				// 支付方式
				order.setPayMode(info.getString("payMode"));

				// 房间数
				order.setRoomNum(info.getIntValue("roomNum"));

				// 创建时间
				order.setCreateTime(info.getString("createTime"));

				// 评论
				order.setComments(JSON.toJavaObject(info.getJSONObject("comments"), OrderComment.class));

				// 会员卡名称
				order.setChannelDesc(source.getString("channelName"));

				// 会员等级
				order.setUserRank(source.getString("userRank"));

				// 预定类型
				order.setBookingType(source.getIntValue("bookingType"));
				
				//预付信息
				order.setPayInfo(JSON.toJavaObject(info.getJSONObject("payInfo"), Order.PayInfo.class));
				
				//基础信息中的会员卡等级
				order.setUserRank(info.getString("userRank"));
				
				// share is bound as a whole Share object, like comments and payInfo.
				order.setShare(JSON.toJavaObject(info.getJSONObject("share"), Share.class));
			}

			// 网络参数
			JSONObject data = source.getJSONObject("data");
			if (data != null)
			{
				HashMap<String, Object> dataMap = new HashMap<String, Object>(data.size());
				// The whole data object is copied into a plain HashMap; the known keys are read
				// from it, and the full map is then kept as the web order info.
				dataMap.putAll(data);
				// 填充对象
				if(dataMap.containsKey("roomtype"))
				{
					order.setRoomType(dataMap.get("roomtype").toString());
				}
				if(dataMap.containsKey("hotelid"))
				{
					order.setWebHotelId(dataMap.get("hotelid").toString());
				}
				// session.userrank fills userRank only when basicInfo gave none; e.g. an empty
				// basicInfo userRank plus "VIP" here gives "VIP".
				if(TextUtils.isEmpty(order.getUserRank()) && dataMap.containsKey("session.userrank"))
				{
					order.setUserRank(dataMap.get("session.userrank").toString());
				}

				// 网络方式 房间数
				if(dataMap.containsKey("roomcount"))
				{
					try
					{
						// roomcount replaces basicInfo's roomNum when it is numeric: roomNum 1
						// with roomcount "2" becomes 2, while "two" fails parseInt and leaves 1.
						order.setRoomNum(Integer.parseInt(dataMap.get("roomcount").toString()));
					}catch(Exception e) 
					{
						// 房间数不是数字时保留原值
					}
				}
				if (dataMap.containsKey("tel400"))
				{
					order.setTel400(dataMap.get("tel400").toString());
				}
				//补充网络预约订单的参数
				order.setWebOrderInfo(dataMap);
			}

			// 描述信息分组
			order.setOrderFormItemGroups(OrderFormItemGroup.parseGroupArray(source.getJSONArray("groups")));
		}

		return order;
	}

}
