/*
 * Runs when an animation ends: it makes bindContainer invisible and hides the fragment placed in
 * cardToBind_fm, if one is attached.
 */
package com.selvavik.hotel.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;

import com.selvavik.hotel.widget.AnimationListenerAdapter;
import com.yibai.hotel.view.R;

final class MemberCardFragmentAnimListener extends AnimationListenerAdapter {

	MemberCardFragmentAnimListener(MemberCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// INVISIBLE, rather than GONE, keeps the container's layout space.
		activity.bindContainer.setVisibility(View.INVISIBLE);
		FragmentManager fmm = activity.getSupportFragmentManager();
		Fragment fm = fmm.findFragmentById(R.id.cardToBind_fm);
		// If no fragment is in that slot, only the container is hidden.
		if (fm != null) {
			activity.hideFragment(fm);
		}

	}

	final MemberCardActivity activity;

}
