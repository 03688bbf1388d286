package com.selvavik.hotel.view.comment;

/**
 * Event posted when the tag list is left with back in mode 1 (a new tag): the half-made tag is then
 * deleted from the picture. Carries no data.
 */
public final class CommentConstants {
}
