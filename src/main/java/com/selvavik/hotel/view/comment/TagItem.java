package com.selvavik.hotel.view.comment;

import android.graphics.Rect;

/**
 * 标签属性
 */
public final class TagItem {
    public Rect bounds;//标签矩阵框边缘
    public String text;//标签框显示内容
    public String kind;//标签类别
    /**
     * Defaults are type 101 and rotated false, and bounds, text and kind stay null until set.
     */
    public int type = 101;
    public boolean rotated = false;//标签是否翻转(靠左对齐)
}
