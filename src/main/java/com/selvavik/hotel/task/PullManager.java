/*
 * Keeps the latest list of subject/count items polled from the server and sums their counts into
 * badge strings. refresh posts PullStartRunnable to the main thread, which sets running and starts
 * a PullTask that polls every 30 s while running stays true. Each successful poll replaces
 * pullResult under this object's lock and posts a PullUpdateEvent; the readers and removeItem take
 * the same lock. Subscribers receive the shared pullResult itself, so a later removeItem change is
 * visible to them.
 */
package com.selvavik.hotel.task;

import android.text.TextUtils;

import com.selvavik.hotel.model.PullModel;
import com.selvavik.hotel.protocol.model.PullListResult;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.view.InnmallApp;
import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PullManager
{
	/**
	 * Loop flag that PullTask reads before each poll; clearing it ends the loop after the current
	 * sleep.
	 */
	AtomicBoolean running = new AtomicBoolean(false);
	PullTask pullTask;
	PullListResult pullResult;

	private static PullManager instance;

	private PullManager()
	{
	}

	/**
	 * Lazily creates the single instance on the first call.
	 */
	public static PullManager getInstance()
	{
		if(instance == null)
		{
			instance = new PullManager();
		}
		return instance;
	}

	private Runnable stopRunnable = new PullStopRunnable(this);

	private Runnable startRunnable = new PullStartRunnable(this);

	/**
	 * Starts the 30 s poll loop on the main thread unless it is already running.
	 */
	public final void refresh()
	{
		InnmallApp.getInstance().postToMainThread(startRunnable);
	}

	/**
	 * 获取支付相关未读数
	 */
	public final String getPaymentBadge()
	{
		// Sums the counts of balance, coupon and customservice items: counts of 2 and 1 give "3",
		// while a total of 0, or no list, gives an empty string.
		synchronized(this)
		{
			String badge = "";
			if(pullResult != null && GeneralUtil.sizeOf(pullResult.getItems()) > 0)
			{
				int count = 0;
				for(PullModel item : pullResult.getItems())
				{
					if(TextUtils.equals(item.getSubject(), "balance"))
					{
						count += item.getCount();
					}
					else if(TextUtils.equals(item.getSubject(), "coupon"))
					{
						count += item.getCount();

					}
					else if(TextUtils.equals(item.getSubject(), "balance"))
					{
						count += item.getCount();

					}
					else if(TextUtils.equals(item.getSubject(), "customservice"))
					{
						count += item.getCount();
					}
				}
				if(count > 0)
				{
					badge = String.valueOf(count);
				}
			}
			return badge;
		}
	}

	/**
	 * 获取优惠券相关未读数
	 */
	public final String getCouponBadge()
	{
		// Works like the payment badge but counts only balance and coupon items.
		synchronized(this)
		{
			String badge = "";
			if(pullResult != null && GeneralUtil.sizeOf(pullResult.getItems()) > 0)
			{
				int count = 0;
				for(PullModel item : pullResult.getItems())
				{
					if(TextUtils.equals(item.getSubject(), "balance"))
					{
						count += item.getCount();
					}
					else if(TextUtils.equals(item.getSubject(), "coupon"))
					{
						count += item.getCount();

					}
					else if(TextUtils.equals(item.getSubject(), "balance"))
					{
						count += item.getCount();

					}
				}
				if(count > 0)
				{
					badge = String.valueOf(count);
				}
			}
			return badge;
		}
	}

	/**
	 * 获取分享卡相关未读总数
	 */
	public final String getShareCardBadge()
	{
		synchronized(this)
		{
			String badge = "";
			if(pullResult != null && GeneralUtil.sizeOf(pullResult.getItems()) > 0)
			{
				int count = 0;
				for(PullModel item : pullResult.getItems())
				{
					if(TextUtils.equals(item.getSubject(), "sharecard"))
					{
						count += item.getCount();
					}
				}
				if(count > 0)
				{
					badge = String.valueOf(count);
				}
			}
			return badge;
		}
	}

	/**
	 * Removes only the first item whose subject matches and posts an update while still holding
	 * the lock; returns null when nothing matches.
	 */
	public final PullModel removeItem(String subject)
	{
		synchronized(this)
		{
			if(pullResult != null && GeneralUtil.sizeOf(pullResult.getItems()) > 0)
			{
				for(int i = 0, c = pullResult.getItems().size(); i < c; i++)
				{
					if(TextUtils.equals(subject, pullResult.getItems().get(i).getSubject()))
					{
						PullModel tmp = pullResult.getItems().remove(i);
						postUpdate();
						return tmp;
					}
				}
			}
			return null;
		}
	}

	/**
	 * Returns the live item from the shared list, or null if no subject matches.
	 */
	public final PullModel getItem(String subject)
	{
		synchronized(this)
		{
			if(pullResult != null && GeneralUtil.sizeOf(pullResult.getItems()) > 0)
			{
				for(int i = 0, c = pullResult.getItems().size(); i < c; i++)
				{
					if(TextUtils.equals(subject, pullResult.getItems().get(i).getSubject()))
					{
						return pullResult.getItems().get(i);
					}
				}
			}
			return null;
		}
	}

	/**
	 * Called by PullTask outside the lock and by removeItem inside it; the event carries the
	 * current pullResult reference.
	 */
	final void postUpdate()
	{
		PullUpdateEvent event = new PullUpdateEvent();
		event.result = pullResult;
		EventBus.getDefault().post(event);
	}
}
