/*
 * A FrameLayout row that inflates inn_text_item into itself and gets its child views through
 * ViewInjector, which fills the InjectView-annotated fields. The setters write straight to those
 * children, so they need initView to have run, and each constructor calls it. The arrow depends on
 * call order: setOnClickListener shows it unless hideArrow ran first, and hideArrow also hides an
 * arrow that is already shown.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.utility.inject.ViewInjector;
import com.yibai.hotel.view.R;

/**
 * 带左右小图标的文字
 */
public class InnTextItem extends FrameLayout {

	@InjectView(id = R.id.icon)
	RemoteImageView icon;
	@InjectView(id = R.id.text_tv)
	TextView text;
	@InjectView(id = R.id.arrow_view)
	View arrow;
	@InjectView(id = R.id.angleTv)
	TextView angleText;
	@InjectView(id = R.id.righttext_tv)
	TextView rightText;
	
	/**
	 * Only hideArrow changes this, and nothing sets it back, so once hidden the arrow stays hidden
	 * for later listeners.
	 */
	boolean showArrow = true;
	
	public InnTextItem(Context context){
		super(context);
		initView();
	}
	
	public InnTextItem(Context context, AttributeSet attrs){
		super(context, attrs);
		initView();
	}
	
	public InnTextItem(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.inn_text_item, this, true);
		ViewInjector.inject(this, this, 0);
	}
	
	public final void setIcon(String url){
		icon.setImageUrl(url);
	}
	public final void hideIcon(){
		icon.setVisibility(View.GONE);
	}
	
	public final void setText(String text){
		this.text.setText(text);
	}
	
	public final void setAngleText(String angleText){
		// Sets the angle text and shows it, or hides it when empty.
		if(!TextUtils.isEmpty(angleText)){
			this.angleText.setText(angleText);
			this.angleText.setVisibility(View.VISIBLE);
		}else{
			this.angleText.setVisibility(View.GONE);
		}
	}
	
	public final void setRightText(String text){
		// TextUtils.isEmpty treats null as empty, and in that case the old text stays in place and
		// is only hidden.
		if(!TextUtils.isEmpty(text)){
			this.rightText.setText(text);
			this.rightText.setVisibility(View.VISIBLE);
		}else{
			this.rightText.setVisibility(View.GONE);
		}
	}

	public final void setRightTextColor(int color){
		this.rightText.setTextColor(color);
	}
	
	public final void hideArrow(){
		this.showArrow = false;
		if(this.arrow.getVisibility()==View.VISIBLE){
			this.arrow.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		if(showArrow){
			this.arrow.setVisibility(View.VISIBLE);
			
		}
	}
}
