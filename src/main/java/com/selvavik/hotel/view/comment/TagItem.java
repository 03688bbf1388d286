package com.selvavik.hotel.view.comment;

import android.graphics.Rect;

/**
 * 标签属性
 */
public final class TagItem {
    public Rect bounds;//标签矩阵框边缘
    public String label;//标签框显示内容
    public String value;//标签内容
    /**
     * Defaults are type 101 and selected false, and bounds, label and value stay null until set.
     */
    public int type = 101;
    public boolean selected = false;//标签是否标记选中
}
