/*
 * Background task that calls MiPushClient with AppConfig.uid and logs the resulting list;
 * getPriority returns 1, which sends it to the serial executor, so two runs never overlap.
 */
package com.selvavik.hotel.task;

import android.text.TextUtils;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public final class PushAliasTask extends DialogAsyncTask
{
	public PushAliasTask()
	{
		super(InnmallApp.getInstance());
	}

	/**
	 * Removes every alias except the user's uid (AppConfig.setUid starts this task), sets that
	 * alias, then reads the list back only to log it.
	 */
	@Override
	protected final Object requestData()
	{
		InnmallApp innmallApp = InnmallApp.getInstance();
		// Each entry of this list that differs from AppConfig.uid is passed to MiPushClient.c, and
		// an entry equal to the uid is left alone.
		List<String> myTopicList = MiPushClient.b(innmallApp);
		if(GeneralUtil.sizeOf(myTopicList) > 0)
		{
			for(String alias : myTopicList)
			{
				if(!TextUtils.equals(alias, AppConfig.uid))
				{
					MiPushClient.c(innmallApp, alias);
				}
			}
		}
		MiPushClient.b(innmallApp, AppConfig.uid);

		Logger.debug("push", "register alias:" + AppConfig.uid);

		// 增加打印log
		List<String> tmpTopicList = MiPushClient.b(innmallApp);
		if(GeneralUtil.sizeOf(tmpTopicList) > 0)
		{
			for(String string : tmpTopicList)
			{
				Logger.debug("push", "\n" + "current alias:" + string);
			}
		}
		return null;
	}

	@Override
	public final int getPriority()
	{
		// 1 routes this task to TaskExecutor's serial executor instead of the pool.
		return 1;
	}
}
