/*
 * A clickable text span with a fixed colour and no underline that opens its url when tapped.
 * openUrl chooses the action by prefix: the in-app scheme, a message broadcast, the dialer, or
 * otherwise a web view.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.selvavik.hotel.view.WebViewActivity;
import com.selvavik.hotel.webhacker.NetworkUtils;

public final class UrlOpener extends ClickableSpan {
    String url;

    public UrlOpener(String url) {
        this.url = url;
    }

    @Override public final void updateDrawState(TextPaint paint) {
        paint.setColor(-16278299);
        paint.setUnderlineText(false);
    }

    @Override public final void onClick(View widget) {
        openUrl(widget.getContext(), url);
    }

    public static void openUrl(Context context, String url) {
        // An empty or null url does nothing; the prefixes are checked in order and the first match
        // returns.
        if (! TextUtils.isEmpty(url)) {
            // 站内跳转
            if (url.startsWith( "kjgj://")) {
                Intent bannerIntent = new Intent();
                bannerIntent.setAction(Intent.ACTION_VIEW);
                bannerIntent.setData(Uri.parse(url));
                bannerIntent.putExtra("isAppRunning", true);
                context.startActivity(bannerIntent);
                return;
            }
            if (url.startsWith("sendmsg://")) {
                String message = NetworkUtils.regexGroup(url, ".*msg=([^&]*).*", 1);
                Intent sendMsgIntent = new Intent("com.selvavik.hotel.view.consumerservice.ConsumerServiceActivity.sendmsg");
                sendMsgIntent.putExtra("msg", message);
                context.sendBroadcast(sendMsgIntent);
                return;
            }
            if (url.startsWith("tel:")) {
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                return;
            }
            // Any other url opens in WebViewActivity.
            WebViewActivity.start(context, url);
        }
    }
}
