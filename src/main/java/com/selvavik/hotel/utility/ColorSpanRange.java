/*
 * Holds one CharacterStyle and the start/end character offsets it covers; linkifyHtml passes these
 * values straight to setSpan.
 */
package com.selvavik.hotel.utility;

import android.text.style.CharacterStyle;

/**
 * 提供字体样式区间的配置项<br>
 */
public final class ColorSpanRange {
    public CharacterStyle style;
    public int start;
    public int end;

    public ColorSpanRange(CharacterStyle style, int start, int end) {
        this.style = style;
        this.start = start;
        this.end = end;
    }
}
