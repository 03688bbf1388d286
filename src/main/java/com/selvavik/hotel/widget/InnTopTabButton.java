/*
 * A FrameLayout that inflates inn_top_tab_button into itself, keeps the radio group and its list
 * and map buttons, and registers a TabCheckListener built with this view for the group's
 * checked-state changes.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.yibai.hotel.view.R;

public class InnTopTabButton extends FrameLayout {

	Context context = null;
	private RadioGroup radioGroup = null;
	RadioButton listButton = null;
	RadioButton mapButton = null;
	
	public InnTopTabButton(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public InnTopTabButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public InnTopTabButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	private void initView() {
		// Uses the Context that each constructor stores before calling initView. The inflated
		// views are attached to this layout, so findViewById finds them right away.
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        inflater.inflate(R.layout.inn_top_tab_button, this);
        radioGroup = (RadioGroup)findViewById(R.id.footer_radiogroup);
        listButton = (RadioButton)findViewById(R.id.list_btn);
        mapButton = (RadioButton)findViewById(R.id.map_btn);
        radioGroup.setOnCheckedChangeListener(new TabCheckListener(this));
	}
}
