/*
 * Routes a deep-link URI to a screen and then closes itself. The "t" query parameter picks the
 * destination and "v" carries its argument after URL decoding. Each branch builds at most one
 * intent, which is tagged with its origin and started. Unknown types open the splash screen only
 * when no activities have been started yet.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.model.HotelCard;
import com.selvavik.hotel.order.OrderDetailActivity;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.consumerservice.ConsumerServiceActivity;

import java.net.URLDecoder;

public class SwitchActivity extends Activity {
    boolean appRunning = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent mIntent = getIntent();
        Uri uri = mIntent.getData();
        appRunning = getIntent().getBooleanExtra("isAppRunning", false);
        if (uri != null) {
            Intent intentActivity = null;
            Logger.debug("SwitchActivity", "uri:" + uri);
            // For example, ?t=hoteldetail&v=123 opens HotelDetailActivity for a Hotel whose hid is
            // "123".
            String type = uri.getQueryParameter("t");
            String value = uri.getQueryParameter("v");
            try {
                // If decoding throws, including when "v" is absent and value is null, the empty
                // catch leaves value exactly as read from the URI.
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
            }
            if (TextUtils.equals(type, "url")) {
                // A link from outside opens only pages of the trusted hosts.
                if (WebViewFragment.isTrustedUrl(value)) {
                    intentActivity = new Intent(SwitchActivity.this, WebViewActivity.class);
                    intentActivity.putExtra("url", value);
                }
            } else if (TextUtils.equals(type, "hoteldetail")) {
                // A missing or empty hid builds no intent, so nothing is launched and the activity
                // just closes.
                if (!TextUtils.isEmpty(value)) {
                    Hotel hotel = new Hotel();
                    hotel.setHid(value);
                    intentActivity = new Intent(SwitchActivity.this, HotelDetailActivity.class);
                    intentActivity.putExtra("hotel", hotel);
                }
            } else if (TextUtils.equals("carddetail", type)) {
                HotelCard hotelCard = new HotelCard();
                hotelCard.setBrandType(value);
                intentActivity = new Intent(SwitchActivity.this, MemberCardDetailActivity.class);
                intentActivity.putExtra("oldCard", hotelCard);
            } else if (TextUtils.equals("orderdetail", type)) {
                intentActivity = new Intent(SwitchActivity.this, OrderDetailActivity.class);
                intentActivity.putExtra("oid", value);
            } else  if (TextUtils.equals("customservice", type)) {

                intentActivity = new Intent(SwitchActivity.this, ConsumerServiceActivity.class);
            }else{
                // With an unknown or missing type, finishing here returns the user to already
                // started activities; otherwise the splash screen starts the app.
                if(InnmallApp.getInstance().startedActivities.size() >0){
                    finish();
                    return;
                }
                intentActivity = new Intent(SwitchActivity.this, SplashActivity.class);
            }

            if (intentActivity != null) {
                // Marks the launched screen as opened from a push, whichever branch built it.
                intentActivity.putExtra("HUOLIACTIVITY_FROM_EXTRA", "push");
                startActivity(intentActivity);
            }
        }
        // Also reached when there is no data URI, so this activity closes without showing
        // anything.
        finish();
    }
}
