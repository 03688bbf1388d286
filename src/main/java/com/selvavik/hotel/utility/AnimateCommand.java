/*
 * Abstract pair of hooks that apply an Activity's transition on show and on finish; it is
 * Serializable.
 */
package com.selvavik.hotel.utility;

import android.app.Activity;

import java.io.Serializable;

public abstract class AnimateCommand 
implements Serializable
{	
	public abstract void show(Activity paramActivity);

	public abstract void finish(Activity paramActivity);
}
