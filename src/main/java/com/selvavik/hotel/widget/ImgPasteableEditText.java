/*
 * EditText that, while a paste listener is set, intercepts the paste menu action and swallows it
 * when the clipboard text looks like an image: a path to an existing file, or text ending in .png,
 * .jpg or .jpeg in any case. Every other menu item, and every paste when no listener is set, goes
 * to the superclass.
 */
package com.selvavik.hotel.widget;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import java.io.File;

public class ImgPasteableEditText extends EditText {

    private static final String[] IMAGE_TYPES = {"PNG", "JPG", "JPEG"};

    private PasteListener pasteListener;

    public ImgPasteableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImgPasteableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImgPasteableEditText(Context context) {
        super(context);
    }


    @Override
    public boolean onTextContextMenuItem(int id) {
        if (pasteListener != null) {
            ClipboardManager clipboardManager = (ClipboardManager) getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (id == android.R.id.paste) {
                String text = clipboardManager.getText().toString();

                if (!TextUtils.isEmpty(text)) {
                    boolean isImage = false;
                    File file = new File(text);
                    if (file.exists()) {
                        isImage = true;
                    }
                    // With no dot, lastIndexOf gives -1, so the suffix is the whole text and plain
                    // "png" also counts; e.g. "a/b.JPG" yields "JPG", which matches.
                    String subfix = text.substring(text.lastIndexOf(".") + 1);
                    for (String type : IMAGE_TYPES) {
                        if (subfix.equalsIgnoreCase(type)) {
                            isImage = true;
                        }
                    }
                    // Returning true reports the paste as handled, so nothing is inserted.
                    if (isImage) {
                        return true;
                    }
                }
            }

        }
        return super.onTextContextMenuItem(id);
    }
}
