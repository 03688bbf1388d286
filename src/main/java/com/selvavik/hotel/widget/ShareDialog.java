/*
 * Shows a dialog whose content is built in code from a static array of share labels. The labels
 * are laid out two per row in a white panel held at the bottom of a transparent frame. setItems
 * must run before the dialog is first created, because onCreate reads the array at that point, and
 * since the array is static every instance uses the last one set. Tapping the frame dismisses the
 * dialog, and tapping a label reports its index to itemListener.
 */
package com.selvavik.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.ViewUtils;
import com.yibai.hotel.view.R;

//TODO 外部使用需完善new dialog的方式，因为setItems是static的
public final class ShareDialog extends Dialog implements View.OnClickListener {

    /**
     * Because this array is static, all instances share it and onCreate reads it.
     */
    public static String[] shareItems;
    DialogInterface.OnClickListener itemListener;

    public ShareDialog(Context context) {
        super(context, R.style.fullscreenDialog);
    }

    public final void setItems(String[] items, DialogInterface.OnClickListener listener) {
        ShareDialog.shareItems = items;
        itemListener = listener;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no items, no content view is set.
        if (GeneralUtil.lengthOf(shareItems) > 0) {

            // 背景布局
            FrameLayout flContent = new FrameLayout(getContext());
            flContent.setBackgroundResource(R.color.transparent);
            flContent.setOnClickListener(new ShareDialogDismissListener(this));

            // 内容布局
            LinearLayout llContent = new LinearLayout(getContext());
            llContent.setOrientation(LinearLayout.VERTICAL);
            llContent.setBackgroundColor(0xffffffff);
            llContent.setPadding(0, ViewUtils.dpToPx(getContext(), 10.0f), 0, ViewUtils.dpToPx(getContext(), 10.0f));

            int length = shareItems.length;
            // Each pass uses two labels, because i also advances inside the body. With five
            // labels, the rows hold 0 and 1, then 2 and 3, then 4 plus an empty filler.
            for (int i = 0; i < length; i++) {
                LinearLayout ll = new LinearLayout(getContext());
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.addView(createItemView(shareItems[i], i));
                i++;
                if (i < length) {
                    ll.addView(createItemView(shareItems[i], i));
                } else {
                    // The filler has tag -1 and no click listener, and it keeps the last row split
                    // into two columns.
                    ll.addView(createItemView("", -1));
                }
                llContent.addView(ll, ViewUtils.createMatchParentLayoutParams());
            }

            // 添加内容布局
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Bottom gravity holds the panel at the bottom of the frame.
            lp.gravity = Gravity.BOTTOM;
            flContent.addView(llContent, lp);
            setContentView(flContent);
        }
    }

    /**
     * Builds one weighted cell: centered text, with an icon above it only for the four labels
     * matched below.
     */
    private TextView createItemView(String text, int tag) {
        TextView tvItem = new TextView(getContext());

        Drawable d = null;
        if (TextUtils.equals("新浪微博", text)) {
            d = getContext().getResources().getDrawable(R.drawable.share_sina);
        } else if (TextUtils.equals("短信", text)) {
            d = getContext().getResources().getDrawable(R.drawable.share_sms);
        } else if (TextUtils.equals("微信好友", text)) {
            d = getContext().getResources().getDrawable(R.drawable.share_weixin);
        } else if (TextUtils.equals("微信朋友圈", text)) {
            d = getContext().getResources().getDrawable(R.drawable.share_pyq);
        }

        if (d != null) {
            // setCompoundDrawables draws with whatever bounds the drawable already has, so they
            // are set to its intrinsic size here.
            d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

        }
        tvItem.setCompoundDrawables(null, d, null, null);
        tvItem.setTextColor(getContext().getResources().getColor(R.color.blacktext));
        tvItem.setTextSize(14.0f);
        tvItem.setGravity(Gravity.CENTER);
        tvItem.setCompoundDrawablePadding(ViewUtils.dpToPx(getContext(), 10.0f));
        tvItem.setPadding(0, ViewUtils.dpToPx(getContext(), 10.0f), 0, ViewUtils.dpToPx(getContext(), 10.0f));
        // The index is stored as an Integer tag, which onClick later turns back into the position.
        tvItem.setTag(tag);
        tvItem.setText(text);
        if (tag >= 0) {
            tvItem.setOnClickListener(this);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Equal weights with wrap width make the two cells in a row share the row's extra width
        // equally.
        lp.weight = 1.0f;
        tvItem.setLayoutParams(lp);

        return tvItem;
    }

    @Override
    public final void onClick(View v) {
        if (v != null && itemListener != null) {
            // The tag text is parsed back to an int. Only cells with a non-negative tag get this
            // listener, so the filler never reaches this line.
            itemListener.onClick(this, Integer.valueOf(v.getTag().toString()));
        }
    }
}
