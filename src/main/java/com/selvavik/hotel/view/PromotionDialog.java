/*
 * Dialog showing the promotion layout with a claim button. Tapping the button posts a
 * PromotionClickEvent on the default EventBus and dismisses the dialog, and tapping outside also
 * closes it. The button is looked up in onCreate, which runs on the first show, so it is null
 * before then.
 */
package com.selvavik.hotel.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.yibai.hotel.view.R;

import de.greenrobot.event.EventBus;

/**
 * 促销弹窗，点击领取按钮后发送事件并关闭
 */
public final class PromotionDialog extends Dialog implements View.OnClickListener
{
    View getButton; // 领取按钮
    
    /**
     * The constructor is protected, so only classes in this package or subclasses can create the
     * dialog.
     */
    protected PromotionDialog(Context context)
    {
        super(context);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.promotion_window_view);
        setCanceledOnTouchOutside(true);
        getButton = findViewById(R.id.get_btn);
        getButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.get_btn:
                // The event is posted before dismiss, so subscribers are notified of the claim
                // even though the dialog then closes.
                EventBus.getDefault().post(new PromotionClickEvent());                
                dismiss();
                break;
            default:
                break;
        }
    }
}
