/*
 * Caches hotel detail records in the hoteldetails table and room groups in the hotelrooms table of
 * the shared HotelCacheDatabase, converting rows through HotelDetailTable and RoomGroupTable.
 * Saves delete any row with the same key before inserting, then prune the table once it passes a
 * row limit; reads return the first matching row or null. The read, save, update and favorite
 * methods are static synchronized, so setFavorite chains getHotelDetail and updateHotelDetail
 * under one lock. Those methods catch exceptions, and callers see a failure only as null or -1.
 */
package com.selvavik.hotel.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.selvavik.hotel.protocol.model.HotelDetailResult.HotelInfo;
import com.selvavik.hotel.protocol.model.HotelDetailResult.RoomGroup;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;

public final class HotelDetailDao
{
    /**
     * Returns the first row whose hid matches, or null when none exists or the query throws; the
     * error is only logged.
     */
    public static synchronized HotelInfo getHotelDetail(String hotelId)
    {
        Cursor cursor = null;
        try
        {
            HotelCacheDatabase dbUtil = HotelCacheDatabase.getInstance(InnmallApp.getInstance());
            String where = GeneralUtil.concat("hid", " = ?");
            cursor = dbUtil.dbHelper.getReadableDatabase().query("hoteldetails", HotelDetailTable.projection, where, new String[] { hotelId }, null, null, null);
            
            if (cursor.moveToFirst())
                return HotelDetailTable.readHotelInfo(cursor);
        }
        catch (Exception e)
        {
            Logger.debug("HotelDetailDBUtil", "getHotelDetailInfo() ERROR" + e);
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }
    
    /**
     * Deleting by hid first keeps a single cached row per hotel. The result is the new row id, or
     * -1 if the delete or insert threw; pruning runs in finally after every save attempt.
     */
    public static synchronized long saveHotelDetail(String hotelId, HotelInfo info)
    {
        long rowId = -1;
        try
        {
            HotelCacheDatabase dbUtil = HotelCacheDatabase.getInstance(InnmallApp.getInstance());
            String where = GeneralUtil.concat("hid", " = ?");
            dbUtil.dbHelper.getWritableDatabase().delete("hoteldetails", where, new String[] { hotelId });
            rowId = dbUtil.dbHelper.getWritableDatabase().insert("hoteldetails", "", HotelDetailTable.buildDetailValues(hotelId, info));
        }
        catch (Exception e)
        {
        }
        finally
        {
            trimHotelDetails();
        }
        return rowId;
    }
    
    // 记录数超过上限时删除较旧的缓存
    private static void trimHotelDetails()
    {
        Cursor cursor = null;
        HotelCacheDatabase dbUtil = HotelCacheDatabase.getInstance(InnmallApp.getInstance());
        int totalRows = dbUtil.countRows("hoteldetails");
        Logger.debug("HotelDetailDBUtil", "======clearHotelDetailInfo()发现酒店数据:" + totalRows + "");
        int maxNum = 70;
        int clearNum = 40;
        // Nothing is pruned until the table holds more than 70 rows; the row count is taken again
        // on each save.
        if (totalRows > maxNum)
        {
            try
            {
                String[] projection =
                { "" };
                cursor = dbUtil.dbHelper.getWritableDatabase().query("hoteldetails", projection, null, null, null, null,
                        "");
                if (cursor.moveToPosition(clearNum))
                {
                    long oldestRid = cursor.getLong(cursor.getColumnIndex(""));
                    String whereClause = "" + oldestRid + "'";
                    int deleteCount = dbUtil.dbHelper.getWritableDatabase().delete("hoteldetails", whereClause, null);
                    Logger.debug("HotelDetailDBUtil", "" + deleteCount + "");
                }
            }
            catch (Exception e)
            {
            }
            finally
            {
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
    }
    
    /**
     * update returns the number of rows changed, not a row id, so the result is 0 when no row has
     * this hid and -1 only when an exception was caught. Nothing is inserted here.
     */
    public static synchronized long updateHotelDetail(String hotelId, HotelInfo info)
    {
        long rowId = -1;
        try
        {
            HotelCacheDatabase dbUtil = HotelCacheDatabase.getInstance(InnmallApp.getInstance());
            String where = GeneralUtil.concat("hid", " = ?");
            ContentValues values = HotelDetailTable.buildDetailValues(hotelId, info);
            rowId = dbUtil.dbHelper.getWritableDatabase().update("hoteldetails", values, where, new String[] { hotelId });
            Logger.debug("HotelDetailDBUtil", "" + rowId + "");
        }
        catch (Exception e)
        {
        }
        return rowId;
    }
    
    /**
     * Read-modify-write of the cached detail: with no cached row nothing changes, and the flag is
     * stored as 1 or 0.
     */
    public static synchronized void setFavorite(String hotelId, boolean isFavorite)
    {
        HotelInfo old = getHotelDetail(hotelId);
        if (old != null)
        {
            old.setIsFavorite(isFavorite ? 1 : 0);
            HotelDetailDao.updateHotelDetail(hotelId, old);
        }
    }
    
	/**
	 * A room group is keyed by hotel id plus check-in and check-out, so the same hotel with other
	 * dates is a separate row. Returns null when none matches or the query throws.
	 */
	public static synchronized RoomGroup getRoomGroup(String pHotelid, String pCheckin, String pCheckout) 
	{
		Cursor cursor = null;
		try
		{
			HotelCacheDatabase dbUtil = HotelCacheDatabase.getInstance(InnmallApp.getInstance());
			
			String whereClause = 
		            GeneralUtil.concat(
		                    "(", "hid", " = ?) AND (",
		                    "checkin", " = ?) AND (",
		                    "checkout", " = ?)");
			
			cursor = dbUtil.dbHelper.getReadableDatabase().query(
					"hotelrooms", RoomGroupTable.roomGroupProjection,
					whereClause, new String[] { pHotelid, pCheckin, pCheckout }, 
					null, null, null);
			if (cursor.moveToFirst())
			{
				return 	RoomGroupTable.fromCursor(cursor);
			}
		}
		catch (final Exception e)
		{
		}
		finally
		{
			if (cursor != null)
				cursor.close();
		}
		
		return null;
	}
    
    /**
     * The delete uses the check-in and check-out held in roomGroup, so a save replaces only the
     * row for those dates before inserting. Pruning runs afterwards in finally.
     */
    public static synchronized long saveRoomGroup(String hotelId, RoomGroup roomGroup)
    {
    	long rowId = -1;
    	try
    	{
			HotelCacheDatabase dbUtil = HotelCacheDatabase.getInstance(InnmallApp.getInstance());
			
			String whereClause =
	            GeneralUtil.concat(
	                    "(", "hid", " = ?) AND (",
	                    "checkin", " = ?) AND (",
	                    "checkout", " = ?)");
			int delete = dbUtil.dbHelper.getWritableDatabase().delete("hotelrooms", whereClause,
					new String[] { hotelId, roomGroup.getCheckIn(), roomGroup.getCheckOut() });
			ContentValues values = RoomGroupTable.toContentValues(hotelId, roomGroup);
			rowId = dbUtil.dbHelper.getWritableDatabase().insert("hotelrooms", "", values);
    	}
    	catch (final Exception e)
    	{
    	}
        finally
        {
            trimRoomGroups();
        }
    	
    	return rowId;
    }
    
    /**
     * Rows are matched by the given checkIn and checkOut, while the new values come from
     * roomGroup. The result is the changed-row count, or -1 on an exception.
     */
    public static synchronized long updateRoomGroup(String hotelId, String checkIn, String checkOut, RoomGroup roomGroup)
    {
        long rowId = -1;
        try
        {
            HotelCacheDatabase dbUtil = HotelCacheDatabase.getInstance(InnmallApp.getInstance());
            String whereClause =
		            GeneralUtil.concat(
		                    "(", "hid", " = ?) AND (",
		                    "checkin", " = ?) AND (",
		                    "checkout", " = ?)");
            ContentValues values = RoomGroupTable.toContentValues(hotelId, roomGroup);
            rowId = dbUtil.dbHelper.getWritableDatabase().update(
                    "hotelrooms", values, whereClause, new String[] { hotelId, checkIn, checkOut });
        }
        catch (Exception e)
        {
        }
        return rowId;
    }
    
    // 记录数超过上限时删除较旧的房型缓存
    private static void trimRoomGroups()
    {
        Cursor cursor = null;
        HotelCacheDatabase dbUtil = HotelCacheDatabase.getInstance(InnmallApp.getInstance());
        int totalRows = dbUtil.countRows("hotelrooms");
        Logger.debug("HotelDetailDBUtil", "======clearHotelDetailRooms()发现酒店数据:" + totalRows + "");
        int maxNum = 50;
        int clearNum = 40;
        if (totalRows > maxNum)
        {
        	try
        	{
        		String[] projection =
                		{"_id"};
        		cursor = dbUtil.dbHelper.getWritableDatabase().query(
        				"hotelrooms", projection, null, null, null, null,
        				"_id");
        		// With more than 50 rows, the _id at position 40 of the ascending list becomes the
        		// cutoff and every row below it is deleted, which removes the 40 oldest ids; e.g.
        		// 55 rows with ids 1 to 55 give cutoff 41 and leave ids 41 to 55.
        		if (cursor.moveToPosition(clearNum))
        		{
        			long oldestRid = cursor.getLong(cursor.getColumnIndex("_id"));
        			String whereClause =  "_id < ?";
        			int deleteCount = dbUtil.dbHelper.getWritableDatabase().delete("hotelrooms", whereClause, new String[] { String.valueOf(oldestRid) });
        			Logger.debug("HotelDetailDBUtil", "" + deleteCount + "");
        		}
        	}
        	catch (Exception e)
        	{
        	}
        	finally
        	{
        		cursor.close();
        	}
        }
    }
    
    /**
     * Matches hid with LIKE and a trailing %, so every hotel id that begins with pHotelId is
     * removed; e.g. "12" also clears the rooms of "123". This method is not synchronized and lets
     * exceptions reach the caller.
     */
    public static void deleteRoomGroups(String pHotelId)
    {
        HotelCacheDatabase dbUtil = HotelCacheDatabase.getInstance(InnmallApp.getInstance());
        String whereClause =
                GeneralUtil.concat("hid", " like ?");
        int deleteCount = dbUtil.dbHelper.getWritableDatabase().delete("hotelrooms", whereClause,
                new String[] { pHotelId + "%" });
        Logger.debug("HotelDetailDBUtil", "" + deleteCount + "");
    }
    
    /**
     * Empties the whole detail cache; the deleted count is only logged.
     */
    public static void clearHotelDetails()
    {
        HotelCacheDatabase dbUtil = HotelCacheDatabase.getInstance(InnmallApp.getInstance());
        int deleteCount = dbUtil.dbHelper.getWritableDatabase().delete("hoteldetails", null, null);
        Logger.debug("HotelDetailDBUtil", "" + deleteCount + "");
    }
    
    public static void clearRoomGroups()
    {
        HotelCacheDatabase dbUtil = HotelCacheDatabase.getInstance(InnmallApp.getInstance());
        int deleteCount = dbUtil.dbHelper.getWritableDatabase().delete("hotelrooms", null, null);
        Logger.debug("HotelDetailDBUtil", "" + deleteCount + "");
    }
}
