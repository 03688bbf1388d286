/*
 * Builds a dialog from one of two inflated layouts: centered for type 0 and bottom for any other
 * type. Setters reveal the title, message, list and button sections as they are needed. A list
 * comes either from a String array or from a ChoiceProvider, and both paths install a
 * ChoiceAdapter that reads this dialog's mode, items and choiceProvider fields. A tapped row goes
 * to itemListener with its position. Button taps reach a DialogChoiceListener with which 0 for
 * positive and 1 for negative, and tapping the background view dismisses the dialog unless
 * setCancelable(false) has removed that listener.
 */
package com.selvavik.hotel.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.view.InnmallApp;
import com.yibai.hotel.view.R;

public class CustomAlertDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    int type = 0;// 0-Center, 1-Bottom
    /**
     * This is the tap target that dismisses the dialog through onClick, and setCancelable attaches
     * or detaches its listener.
     */
    View backgroundView;
    TextView titleView;
    View titleSeparator;
    ViewGroup contentView;
    ListView listView;
    TextView contentText;
    View buttonBar;
    View buttonSeparator;
    TextView positiveButton;
    TextView negativeButton;
    int mode = 0;// 0-字符串数组, 1-ChoiceProvider
    String[] items;
    /**
     * Receives the dialog and the tapped row position, and is shared by both list setters.
     */
    DialogInterface.OnClickListener itemListener;
    ChoiceProvider choiceProvider;


    public CustomAlertDialog(Context context) {
        this(context, 0);
    }


    public CustomAlertDialog(Context context, int type) {
        // The type chooses both the window style and, below, the layout: type 0 uses the center
        // pair and any other value the bottom pair.
        super(context, type == 0 ? R.style.customDialog : R.style.customBottomDialog);
        this.type = type;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogContent = null;
        if (type == 0) {
            dialogContent = LayoutInflater.from(context).inflate(R.layout.custom_dialog_view, null);
        } else {
            dialogContent = LayoutInflater.from(context).inflate(R.layout.custom_bottomdialog_view, null);
        }
        // 背景
        backgroundView = dialogContent.findViewById(R.id.backbg);
        // 标题
        titleView = (TextView) dialogContent.findViewById(R.id.title_tv);
        // Scrolling movement lets a long title scroll within its view.
        titleView.setMovementMethod(ScrollingMovementMethod.getInstance());
        titleSeparator = dialogContent.findViewById(R.id.title_sepLine);
        // 内容
        contentView = (ViewGroup) dialogContent.findViewById(R.id.content_view);
        contentText = (TextView) dialogContent.findViewById(R.id.content_tv);
        listView = (ListView) dialogContent.findViewById(R.id.listview);
        // 按钮
        buttonBar = dialogContent.findViewById(R.id.btn_view);
        positiveButton = (TextView) dialogContent.findViewById(R.id.positive_btn);
        buttonSeparator = dialogContent.findViewById(R.id.btn_sepLine);
        negativeButton = (TextView) dialogContent.findViewById(R.id.negtive_btn);
        // Background taps dismiss by default, until setCancelable(false) removes this listener.
        backgroundView.setOnClickListener(this);
        setContentView(dialogContent);
        setCanceledOnTouchOutside(true);
    }


    @Override
    public void setCancelable(boolean cancelable) {
        // The platform flag is forced off on every call, so the back key does not cancel the
        // dialog. The argument only decides whether background taps dismiss it.
        super.setCancelable(false);
        if (cancelable) {
            backgroundView.setOnClickListener(this);
        } else {
            backgroundView.setOnClickListener(null);
        }
    }


    @Override
    public void setTitle(int titleId) {
        // The text id is resolved through the application instance, not through this dialog's
        // context.
        titleView.setText(InnmallApp.getInstance().getText(titleId));
        titleView.setVisibility(android.view.View.VISIBLE);
        titleSeparator.setVisibility(android.view.View.VISIBLE);
    }


    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(android.view.View.VISIBLE);
        titleSeparator.setVisibility(android.view.View.VISIBLE);
    }


    public final void setContent(CharSequence content) {
        // A later list setter hides this container again, because list and content are shown one
        // at a time.
        contentView.setVisibility(android.view.View.VISIBLE);
        contentText.setText(content);
    }


    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }


    public final void setPositiveButton(CharSequence text, DialogChoiceListener listener) {
        buttonBar.setVisibility(android.view.View.VISIBLE);
        positiveButton.setVisibility(android.view.View.VISIBLE);
        // The separator is shown only once the other button is already visible, so whichever
        // button setter runs second turns it on.
        if (negativeButton.getVisibility() == android.view.View.VISIBLE) {
            buttonSeparator.setVisibility(android.view.View.VISIBLE);
        }
        positiveButton.setText(text);
        // Each call installs a new listener. That listener only reports which 0 and does not
        // dismiss the dialog, so the given listener must dismiss it if needed.
        positiveButton.setOnClickListener(new PositiveClickListener(this, listener));
    }


    public final void setNegativeButton(CharSequence text, DialogChoiceListener listener) {
        buttonBar.setVisibility(android.view.View.VISIBLE);
        negativeButton.setVisibility(android.view.View.VISIBLE);
        if (positiveButton.getVisibility() == android.view.View.VISIBLE) {
            buttonSeparator.setVisibility(android.view.View.VISIBLE);
        }
        negativeButton.setText(text);
        // Like the positive button, this listener only reports which 1 and leaves dismissal to the
        // given listener.
        negativeButton.setOnClickListener(new NegativeClickListener(this, listener));
    }


    public final void setCustomView(View view) {
        if (type == 1) {
            // 只支持底部弹出的dialog添加CustomView
            contentView.removeAllViews();
            // Existing children are removed first, so repeated calls keep only the last view,
            // sized at full width and wrapped height. For type 0 the call does nothing at all.
            contentView.addView(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    public void show() {
        // Any exception from showing is logged at debug level and swallowed, so the caller gets no
        // signal that the dialog did not appear.
        try {
            super.show();
        } catch (Exception e) {
            Logger.debug("CustomAlertDialog", e.toString());
        }
    }


    @Override
    public void dismiss() {
        // As in show, a failure to dismiss is only logged.
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.debug("CustomAlertDialog", e.toString());
        }
    }


    @Override
    public boolean isShowing() {
        return super.isShowing();
    }


    /**
     * 以字符串数组设置列表条目，数组为空时不做处理
     *
     * @param items
     * @param itemListener
     */
    public final void setChoiceItems(String[] items, android.content.DialogInterface.OnClickListener itemListener) {
        // When the array is skipped, mode, items and itemListener all keep their earlier values.
        if (GeneralUtil.lengthOf(items) > 0) {
            this.items = items;
            this.itemListener = itemListener;
            listView.setVisibility(android.view.View.VISIBLE);
            contentView.setVisibility(android.view.View.GONE);
            listView.setAdapter(new ChoiceAdapter(this));
            listView.setOnItemClickListener(this);
            // Mode 0 makes the adapter read rows from items rather than from a provider.
            mode = 0;
        }

    }


    /**
     * 以ChoiceProvider设置列表条目
     *
     * @param provider
     * @param itemListener
     */
    public final void setAdapterChoices(ChoiceProvider provider, DialogInterface.OnClickListener itemListener) {
        // There is no empty check here, and a null provider gives a list with zero rows, since the
        // adapter treats it as count 0.
        choiceProvider = provider;
        this.itemListener = itemListener;
        listView.setVisibility(android.view.View.VISIBLE);
        contentView.setVisibility(android.view.View.GONE);
        // mode is set before the adapter, which reads it for its first count.
        mode = 1;
        listView.setAdapter(new ChoiceAdapter(this));
        listView.setOnItemClickListener(this);
    }


    /**
     * 处理条目的点击
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position becomes the which argument.
        itemListener.onClick(this, position);
    }


    @Override
    public void onClick(View v) {
        // Only the background id is handled here, because the buttons carry their own listeners.
        switch (v.getId()) {
            case R.id.backbg:
                this.dismiss();
                break;
        }
    }
}
