package com.selvavik.hotel.utility;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Input setup shared by the search boxes.
 */
public final class EditTextUtils
{
	/**
	 * Search boxes take one line, and the input method keeps the list below visible (no
	 * full-screen extract view).
	 */
	public static void setup(EditText editText)
	{
		editText.setSingleLine(true);
		// The flag is ORed in, so IME options set earlier are kept.
		editText.setImeOptions(editText.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}
}
