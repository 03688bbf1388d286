package com.selvavik.hotel.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.yibai.hotel.view.R;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map.Entry;

public class MessageReceiver extends PushMessageReceiver {

	@Override
	public final void a(Context context, MiPushMessage miPushMessage) {
		if (miPushMessage != null) {
			Logger.debug("push", "receive msg : " + (miPushMessage != null ? miPushMessage.getContent() : "null"));

			StringBuffer sb = new StringBuffer();
			sb.append("innmall://inmall?");
			if (miPushMessage != null && miPushMessage.getExtra() != null) {
				int count = 0;
				Iterator<Entry<String, String>> itor = miPushMessage.getExtra().entrySet().iterator();
				while (itor.hasNext()) {
					Entry<String, String> en = itor.next();
					if (en != null && !TextUtils.isEmpty(en.getKey()) && !TextUtils.isEmpty(en.getValue())) {
						if (count != 0) {
							sb.append("&");
						}
						sb.append(en.getKey()).append("=").append(URLEncoder.encode(en.getValue()));
						count++;
					}
				}
			} else {
				Logger.debug("push", "miPushMessage.getExtra() == null");
			}

			String uri = sb.toString();

			Logger.debug("push", "build message:" + uri);

			try {
				// The fixed prefix keeps uri non-empty, so with no usable extras the bare prefix
				// is still opened.
				if (!TextUtils.isEmpty(uri)) {
					Intent intent2 = new Intent();
					intent2.setAction(Intent.ACTION_VIEW);
					intent2.setData(Uri.parse(uri));
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (miPushMessage.isNotified()) {
						context.startActivity(intent2);
					} else {
						Logger.debug("push", "message, title:"+miPushMessage.getTitle()+", content:"+miPushMessage.getContent());

						NotificationManager manager = (NotificationManager) InnmallApp.getInstance().getSystemService(
								Context.NOTIFICATION_SERVICE);
						// Android 12+ (the target SDK) requires the mutability flag.
						PendingIntent contentIntent = PendingIntent.getActivity(InnmallApp.getInstance(), 0, intent2, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

						// Fallbacks: an empty title becomes the app name, and an empty description
						// is replaced by the message content for both the ticker and the body
						// text.
						String ticker = miPushMessage.getDescription();
						String title = miPushMessage.getTitle();
						if (TextUtils.isEmpty(title)) {
							title = InnmallApp.getInstance().getString(R.string.app_name);
						}
						if (TextUtils.isEmpty(ticker)) {
							ticker = miPushMessage.getContent();
						}

						Notification notification;
						// Below API 16 the Notification fields are set by hand, because
						// Notification.Builder.build() is not available there.
						if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							notification = new Notification();
							notification.icon = R.drawable.logo;
							notification.when = System.currentTimeMillis();
							notification.flags |= Notification.FLAG_AUTO_CANCEL;
							notification.defaults |= Notification.DEFAULT_VIBRATE;
							notification.defaults |= Notification.DEFAULT_SOUND;
							notification.tickerText = ticker;
							notification.setLatestEventInfo(InnmallApp.getInstance(), title, ticker, contentIntent);
						} else {
							Notification.Builder builder = new Notification.Builder(context).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.logo)
									.setTicker(ticker).setContentTitle(title).setContentIntent(contentIntent).setPriority(Notification.PRIORITY_HIGH)
									.setDefaults(Notification.DEFAULT_ALL).setStyle(new Notification.BigTextStyle().bigText(ticker)).setAutoCancel(true);
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
								// Android 8+ shows a notification only on a channel of the app
								manager.createNotificationChannel(new NotificationChannel("push", InnmallApp.getInstance().getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
								// Must match the id of the channel created just above.
								builder.setChannelId("push");
							}
							notification = builder.build();
						}

						// Using the current time as the id gives each message its own notification
						// instead of replacing the previous one; the long value is truncated to
						// int.
						manager.notify((int) System.currentTimeMillis(), notification);
					}
				}
			} catch (Exception e) {

			}
			// Reached even when building or showing the notification threw, because the catch
			// above swallows every exception.
			MiPushClient.a(context, miPushMessage.getMessageId());
		}
	}

	@Override
	public final void a(MiPushCommandMessage miPushCommandMessage) {
		// Command results from the SDK are only logged, with an empty string for null.
		Logger.debug("push", miPushCommandMessage != null ? miPushCommandMessage.toString() : "");
	}

}
