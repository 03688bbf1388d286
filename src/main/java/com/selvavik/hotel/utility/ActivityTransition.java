/*
 * Applies enter and exit animations to an Activity switch through
 * Activity.overridePendingTransition, skipping it on API levels below 5 and only logging any
 * failure. The slide presets pass paired anim resources to that wrapper. The Context overload
 * applies the left slide only when it is given an Activity.
 */
package com.selvavik.hotel.utility;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.yibai.hotel.view.R;

public final class ActivityTransition {

    public static void overridePendingTransitionCompat(Activity activity, int showAnimate, int dismissAnimate) {
        // overridePendingTransition first appeared in API 5, so older devices keep the system's
        // default transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            try {
                activity.overridePendingTransition(showAnimate, dismissAnimate); // Android 系统版本 2.0 或以上才可用
            } catch (Exception e) {
                // A failure only drops the animation; the Activity switch the caller started still
                // happens.
                Logger.debug("ActivityAnimate", e.toString());
            }
        }
    }

    /**
     * 使用 activity_right_show / activity_right_dismiss 作为 Activity 切换动画
     */
    public static void slideInFromRight(Activity activity) {
        ActivityTransition.overridePendingTransitionCompat(activity, R.anim.activity_right_show, R.anim.activity_right_dismiss);
    }

    /**
     * 与{@link #slideInFromRight(Activity)}相对，使用 activity_left_show / activity_left_dismiss 作为 Activity 切换动画
     */
    public static void slideInFromLeft(Activity activity) {
        ActivityTransition.overridePendingTransitionCompat(activity, R.anim.activity_left_show, R.anim.activity_left_dismiss);
    }

    public static void slideInFromLeftIfActivity(Context activity) {
        // A non-Activity Context, such as the application context, is ignored without any message.
        if (activity instanceof Activity) {
            ActivityTransition.slideInFromLeft((Activity) activity);
        }
    }
}
