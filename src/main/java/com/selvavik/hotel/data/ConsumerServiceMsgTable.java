/*
 * Converts consumer service messages between the model object and rows of consumer_service_table.
 * toContentValues maps model getters to column names for inserts or updates, and fromCursor
 * rebuilds a model from the current row of a query.
 */
package com.selvavik.hotel.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.selvavik.hotel.model.ConsumerServiceMsgModel;

public final class ConsumerServiceMsgTable implements BaseColumns{

	/**
	 * build a message to column values
	 */
	public static ContentValues toContentValues(ConsumerServiceMsgModel consumerServiceMsgModel) {
         // Only these nine msg_ columns are put, and _id is left out, so SQLite assigns the
         // autoincrement key on insert.
         ContentValues consumerServiceMsgValues = new ContentValues();
         consumerServiceMsgValues.put("msg_id", consumerServiceMsgModel.getMsgid());
         consumerServiceMsgValues.put("msg_type", consumerServiceMsgModel.getMsgtype());
         consumerServiceMsgValues.put("msg_content", consumerServiceMsgModel.getText());
         consumerServiceMsgValues.put("msg_thumb", consumerServiceMsgModel.getThumb());
         consumerServiceMsgValues.put("msg_imgurl", consumerServiceMsgModel.getImgurl());
         consumerServiceMsgValues.put("msg_is_sended", consumerServiceMsgModel.getIsSended());
         consumerServiceMsgValues.put("msg_is_readed", consumerServiceMsgModel.getIsReaded());
         consumerServiceMsgValues.put("msg_link", consumerServiceMsgModel.getLink());
         consumerServiceMsgValues.put("msg_send_time", consumerServiceMsgModel.getSendTime());
         return consumerServiceMsgValues;
    }
	
	/**
	 * read a message from the current cursor row
	 * @param cursor
	 * @return
	 */
	public static ConsumerServiceMsgModel fromCursor(Cursor cursor) {
		ConsumerServiceMsgModel consumerServiceMsgModel = new ConsumerServiceMsgModel();
		// The row id is read by position 0, so the query's projection must list _id as its first
		// column.
		consumerServiceMsgModel.set_id(cursor.getInt(0));
		// The other fields are found by column name, so every named column must be present in the
		// cursor's projection.
		consumerServiceMsgModel.setMsgid(cursor.getString(cursor.getColumnIndex("msg_id")));
		consumerServiceMsgModel.setMsgtype(cursor.getString(cursor.getColumnIndex("msg_type")));
		consumerServiceMsgModel.setText(cursor.getString(cursor.getColumnIndex("msg_content")));
		consumerServiceMsgModel.setThumb(cursor.getString(cursor.getColumnIndex("msg_thumb")));
		consumerServiceMsgModel.setImgurl(cursor.getString(cursor.getColumnIndex("msg_imgurl")));
		// The sent and read flags are stored as int columns, so they are read back with getInt.
		consumerServiceMsgModel.setIsSended(cursor.getInt(cursor.getColumnIndex("msg_is_sended")));
		consumerServiceMsgModel.setIsReaded(cursor.getInt(cursor.getColumnIndex("msg_is_readed")));
		consumerServiceMsgModel.setLink(cursor.getString(cursor.getColumnIndex("msg_link")));
		consumerServiceMsgModel.setSendTime(cursor.getString(cursor.getColumnIndex("msg_send_time")));
		return consumerServiceMsgModel;
	}
}
