/*
 * Main-thread handler for the hotel list fragment that slides its toolbar in and out and sets its
 * title line. Messages are ignored unless the fragment is added. What 2 shows the toolbar, what 3
 * hides it, what 4 updates the title from a ContentValues payload, and other codes do nothing.
 * Both animations are built on first use, cached on the fragment and reused, and the Show and Hide
 * animation listeners set the final visibility when each animation ends.
 */
package com.selvavik.hotel.view;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.selvavik.hotel.utility.GeneralUtil;

final class HotelListHandler extends Handler {
    final HotelListFragment fragment;

    HotelListHandler(HotelListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        if (fragment.isAdded()) {
            switch (paramMessage.what) {
            case 2:
                // The start offset is the toolbar height read when this first runs, so a later
                // change in height is not picked up by the cached animation.
                if (fragment.outAnimation == null) {
                    fragment.outAnimation = new TranslateAnimation(0.0F, 0.0F,
                            fragment.toolbar.getHeight(), 0F);
                    fragment.outAnimation.setDuration(250L);
                    fragment.outAnimation
                            .setAnimationListener(new ShowAnimationListener(
                                    this));
                }
                // Only starts when the toolbar is not already visible, so repeated show messages
                // don't replay the slide.
                if (fragment.toolbar.getVisibility() != View.VISIBLE)
                    fragment.toolbar.startAnimation(fragment.outAnimation);
                break;
            case 3:
                if (fragment.inAnimation == null) {
                    fragment.inAnimation = new TranslateAnimation(0.0F, 0.0F,
                            0F, fragment.toolbar.getHeight());
                    fragment.inAnimation.setDuration(250L);
                    fragment.inAnimation
                            .setAnimationListener(new HideAnimationListener(
                                    this));
                }
                // Only a visible toolbar is hidden; repeated what 3 messages are ignored.
                if (fragment.toolbar.getVisibility() == View.VISIBLE)
                    fragment.toolbar.startAnimation(fragment.inAnimation);
                break;
            case 4:
                Object obj = paramMessage.obj;
                if (fragment.tileTv != null) {
                    if (obj != null) {
                        if (obj instanceof ContentValues) {
                            ContentValues values = (ContentValues) obj;
                            String name = "";
                            try {
                                // getAsBoolean returns a Boolean, so a missing "update" key throws
                                // on unboxing. The catch below swallows it, name stays empty and
                                // the fallback message is shown.
                                if (values.getAsBoolean("update")) {
                                    if (!TextUtils.isEmpty(fragment.tileTv
                                            .getText())
                                            && !TextUtils.isEmpty(values
                                                    .getAsString("city"))) {
                                        // Keeps whatever follows the last 」 in the current title
                                        // and puts the new city in front, e.g. title 「A」12 with
                                        // city B becomes 「B」12. With no 」, lastIndexOf gives -1,
                                        // so the whole title is kept as the suffix.
                                        String str = fragment.tileTv.getText()
                                                .toString()
                                                .substring(
                                                        fragment.tileTv.getText()
                                                                .toString()
                                                                .lastIndexOf("」") + 1);
                                        name = GeneralUtil.concat("「",
                                                values.getAsString("city"), "」", str);
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(values
                                            .getAsString("city")))
                                        name = GeneralUtil.concat("「",
                                                values.getAsString("city"), "」");
                                    // In the non-update case the num value is appended straight
                                    // after the bracketed city, or stands alone when city is
                                    // empty.
                                    if (!TextUtils.isEmpty(values
                                            .getAsString("num")))
                                        name = GeneralUtil
                                                .concat(new Object[] {
                                                        name,
                                                        values.getAsString("num"),
                                                });
                                }
                            } catch (Exception e) {
                                System.out.print(e.toString());
                            }
                            if (!TextUtils.isEmpty(name)) {
                                fragment.tileTv.setText(name);
                            } else {
                                fragment.tileTv
                                        .setText("附近没有酒店信息~");
                            }
                        }
                    } else {
                        // A null payload leaves the title alone while the adapter still has rows,
                        // and shows the fixed no-hotels text only for an empty or missing adapter.
                        if (fragment.adapter != null
                                && fragment.adapter.getCount() > 0)
                            break;
                        fragment.tileTv
                                .setText("附近没有酒店信息~");
                    }
                }
                break;
            default:
                break;
            }
        }
    }
}
