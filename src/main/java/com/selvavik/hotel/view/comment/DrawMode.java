/*
 * Lists three drawing states for the tag image view: None, NewTag and EditTag.
 */
package com.selvavik.hotel.view.comment;

/*
 * 点评图片显示绘制模式
 * 用来判断是否为添加还是编辑状态
 */
enum DrawMode {
	None, NewTag ,EditTag
}
