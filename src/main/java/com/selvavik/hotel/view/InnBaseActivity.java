/*
 * Wraps each screen's layout in a shared frame that holds a title bar, a dimmable content layout
 * and a network status container. It switches between the screen's content, a loading indicator
 * and an error message with retry. loadData starts InnBaseTask and shows loading; showContent and
 * the error methods switch the view back.
 */
package com.selvavik.hotel.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.inject.ViewInjector;
import com.selvavik.hotel.widget.InnDimableLayout;
import com.selvavik.hotel.widget.NetBaseContainer;
import com.selvavik.hotel.widget.TitleBar;
import com.yibai.hotel.view.R;

public abstract class InnBaseActivity extends InnActivity{
	InnDimableLayout contentLayout;
	protected ViewGroup contentContainer;
	View inflatedContent;
	protected TitleBar titleBar;
	public NetBaseContainer netContainer;
	View.OnClickListener retryListener;
	
	@Override
	public void setContentView(int layoutResID) {
		// Passes false so injection waits until the screen's own layout is inflated below.
		// Injected fields can then resolve views from both the frame and the child layout.
		super.setContentViewInternal(R.layout.huoli_base_activity, false);
		contentLayout=(InnDimableLayout) findViewById(R.id.baseActivityContent);
		titleBar=(TitleBar) findViewById(R.id.titlebar);
		netContainer=(NetBaseContainer) findViewById(R.id.mNetBaseContainer);
		netContainer.hideError();
		contentContainer=(ViewGroup) findViewById(R.id.content_view);
		// With attachToRoot true, inflate returns the root. inflatedContent is therefore
		// contentContainer itself, and the show/hide methods toggle the whole container.
		inflatedContent=LayoutInflater.from(this).inflate(layoutResID, contentContainer, true);
		ViewInjector.inject(this, this, 0);
	}

	protected void loadData(){
		TaskExecutor.getInstance().execute(new InnBaseTask(this, this));
		hideContent();
	}

	public final void hideContent() {
		inflatedContent.setVisibility(View.GONE);
		netContainer.showLoading();
	}

	public final void showContent() {
		inflatedContent.setVisibility(View.VISIBLE);
		netContainer.setErrorVisible(false);
	}

	public final void showErrorMessage(final String message) {
		showErrorMessageWithListener(message, null);
	}

	public final void showErrorMessageWithListener(final String message,final View.OnClickListener listener) {
		inflatedContent.setVisibility(View.GONE);

		if (listener != null)
			netContainer.showError(message, listener);
		else {
			// A single retry listener is created on first use and reused for later errors that
			// pass no listener.
			if (retryListener == null)
				retryListener = new InnBaseActionClickListener(this);
			netContainer.showError(message, retryListener);
		}
	}
	
	protected final void setTitle(String title){
		titleBar.setCenterText((CharSequence)title);
	}
	
	protected final void setTitleBarListener(View.OnClickListener listener){
		// A null listener falls back to a new InnBaseClickListener bound to this activity; any
		// other listener replaces it.
		if(listener==null)
			titleBar.setLeftClickListener(new InnBaseClickListener(this));
		else
			titleBar.setLeftClickListener(listener);
	}
	
	public final void setContentPadding(int topPadding,int bottomPadding){
		contentLayout.setDimmed(true);
		contentLayout.setInsets(0, topPadding, 0, bottomPadding);
	}
	
	public final void clearContentPadding(){
		// Only removes the dim; the insets set by setContentPadding stay as they were.
		contentLayout.setDimmed(false);
	}
	
	protected final void setContentBackgroundWhite(){
		contentLayout.setBackgroundColor(Color.WHITE);
	}
	
	protected final void setTitleRightButton(String b,View.OnClickListener listener){
		titleBar.showRightText().setCurrentText(b).setCurrentClickListener(listener);
	}
}
