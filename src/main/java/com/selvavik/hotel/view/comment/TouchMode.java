/*
 * Lists five touch states for a tag box: released, held, clicked, long-clicked and moving.
 */
package com.selvavik.hotel.view.comment;

/**
 * 评论图片显示界面标签框触摸状态模式
 */
enum TouchMode {
	Release, Hold, Click, LongClick, Move
}
