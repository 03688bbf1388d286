/*
 * Base fragment that turns resume, pause and hide changes into onFragmentShown and
 * onFragmentHidden callbacks. It logs a page view when its view is requested and unregisters from
 * EventBus on destroy. Subclasses must call setContentLayout before onCreateView runs, because
 * onCreateView returns the view built there.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.utility.inject.ViewInjector;

import de.greenrobot.event.EventBus;

public abstract class InnFragment extends Fragment {
	
	View contentView;
	
	ResultCallback hostCallback;

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug("fragment", "onResume");
		// A fragment resumed while hidden gets no shown callback here; it gets one later from
		// onHiddenChanged(false).
		if(!isHidden())
			onFragmentShown();
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.debug("fragment", "onPause");
		// Called on every pause even when the fragment is already hidden, so subclasses may see
		// onFragmentHidden twice in a row.
		onFragmentHidden();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Logger.debug("fragment", "onHiddenChanged:"+hidden);
		if(hidden){
			onFragmentHidden();
		}else{
			onFragmentShown();
		}
	}
	
	protected void onFragmentShown() {
	}
	
	protected void onFragmentHidden() {
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	protected final void setContentLayout(final int layoutId){
		// Inflated with no parent, so the root element's layout params are not resolved against
		// any container.
		contentView=LayoutInflater.from(getActivity()).inflate(layoutId, null);
		ViewInjector.inject(this, contentView, 0);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// hostCallback stays null when the activity does not implement ResultCallback.
			if (activity instanceof ResultCallback)
			hostCallback = (ResultCallback) activity;
		} catch (Exception e) {

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Activity activity=getActivity();
		final String testPage=getPageName();
		AnalyticsLogger.logPage(testPage);
		return contentView;
	}
	
	protected final View findViewByIdInFragment(final int id){
		return contentView.findViewById(id);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	protected abstract String getPageName();
	
	protected void goBack(){
		// Goes through InnActivity.goBack so that activity overrides of back handling apply.
		if(getActivity() instanceof InnActivity)
			((InnActivity)getActivity()).goBack();
		else
			getActivity().finish();
	}
}
