/*
 * Hooks a HostSwitchTextWatcher onto an edit text to enable its typed debug commands.
 */
package com.selvavik.hotel.utility;

import android.widget.EditText;

/**
 * 用于附加Android环境选择功能
 * 
 */
public final class TextWatcherAttacher {

	public static void attach(EditText editText) {
		editText.addTextChangedListener(new HostSwitchTextWatcher(editText));
	}
}
