/*
 * Provides static data access to consumer_service_table in the shared HotelCacheDatabase: reads a
 * page of rows, inserts rows after a duplicate check, saves batches inside a transaction, and
 * updates or deletes rows by msg_id. Each method fetches the singleton through InnmallApp and uses
 * its helper's writable database, reads included. saveAll and saveMessage are static synchronized,
 * so saveAll holds the class lock while it calls saveMessage, and the existsMessage check and its
 * insert cannot interleave with another saver.
 */
package com.selvavik.hotel.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvavik.hotel.model.ConsumerServiceMsgModel;
import com.selvavik.hotel.view.InnmallApp;

import java.util.ArrayList;
import java.util.List;

public final class ConsumerServiceDao
{
    /**
     * Returns at most 20 rows whose _id is below the given value, newest _id first; e.g. 100
     * yields ids 99 down to 80 if all exist. Returns null, not an empty list, when nothing matches
     * or the query throws.
     */
    public static ArrayList<ConsumerServiceMsgModel> queryMessages(int type)
    {
    	ArrayList<ConsumerServiceMsgModel> messges = null;
        Cursor cursor = null;
        try
        {
        	InnmallApp app = InnmallApp.getInstance();
        	HotelCacheDatabase dbUtil = HotelCacheDatabase.getInstance(app);
        	cursor = dbUtil.dbHelper.getWritableDatabase().query(
    					"consumer_service_table", null, "_id < ?", new String[] { String.valueOf(type) },
    					null, null, "_id desc", "20");
        	if (cursor != null && cursor.getCount() > 0)
        	{
        		cursor.moveToFirst();
        		messges = new ArrayList<ConsumerServiceMsgModel>();
        		while (!cursor.isAfterLast())
				{
        			ConsumerServiceMsgModel message = ConsumerServiceMsgTable.fromCursor(cursor);
					cursor.moveToNext();
					messges.add(message);
				}
        	}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
			if (cursor != null) 
				cursor.close();
        }
        
        return messges;
    }
    
    /**
     * Begins the helper's safe transaction, saves each non-null message through saveMessage, then
     * ends the transaction; null or empty input returns before any database work.
     */
    public static synchronized void saveAll(List<ConsumerServiceMsgModel> messages)
    {
        if (null == messages || messages.isEmpty())
            return;
        
        InnmallApp app = InnmallApp.getInstance();
        HotelCacheDatabase dbUtil = HotelCacheDatabase.getInstance(app);
        
        SQLiteDatabase sqdb = dbUtil.dbHelper.getWritableDatabase();
        HotelCacheDatabase.getInstance(InnmallApp.getInstance());
        InnmallDbHelper.beginSafeTransaction(sqdb);
        for (ConsumerServiceMsgModel message : messages)
        {
            if (message != null)
                saveMessage(message);
        }
        HotelCacheDatabase.getInstance(InnmallApp.getInstance());
        InnmallDbHelper.endSafeTransaction(sqdb);
    }
    
    public static synchronized void saveMessage(ConsumerServiceMsgModel message)
    {
        if (message == null) 
        	return;
        // Skips the insert when a row with the same msg_id already exists, so saving one message
        // twice leaves a single row.
        if (existsMessage( message.getMsgid()) == false)
        {
        	ContentValues values = ConsumerServiceMsgTable.toContentValues(message);
            HotelCacheDatabase.getInstance(InnmallApp.getInstance()).dbHelper.getWritableDatabase().insert("consumer_service_table", null, values);
        }
    }
    
    /**
     * Checks only whether at least one row matches. A query exception is printed and counts as not
     * existing, which lets the insert go ahead.
     */
    private static boolean existsMessage(String msgid)
    {
    	Cursor cursor = null;
    	boolean exist = false;
        try
        {
            InnmallApp app = InnmallApp.getInstance();
        	HotelCacheDatabase dbUtil = HotelCacheDatabase.getInstance(app);
        	cursor = dbUtil.dbHelper.getWritableDatabase().query(
            					"consumer_service_table", null, "msg_id = ?", 
            					new String[] { msgid }, null, null, null, "1");
        	if (cursor != null)
            {
				if (cursor.getCount() > 0)
					exist = true;
			}
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
			if (cursor != null) 
				cursor.close();
        }
        
        return exist;
    }
    
    /**
     * Rewrites both msg_id and msg_is_sended on the rows matched by oldMsgId, so afterwards those
     * rows are found by msgId instead.
     */
    public static void updateSendState(String oldMsgId, String msgId, int isSended)
    {
    	ContentValues values = new ContentValues();
    	values.put("msg_id", msgId);
    	values.put("msg_is_sended", isSended);
        HotelCacheDatabase.getInstance(InnmallApp.getInstance()).dbHelper.getWritableDatabase().update(
                "consumer_service_table", values, "msg_id = ?",
                new String[]
                { oldMsgId });
    }
    
    public static void deleteMessage(String msgId)
    {
        HotelCacheDatabase dbUtil = HotelCacheDatabase.getInstance(InnmallApp.getInstance());
        dbUtil.dbHelper.getWritableDatabase().delete("consumer_service_table",
        		"msg_id = ?", new String[] { msgId });
    }
}
