/*
 * Adds side, nickname, head image URL and a private tag list to CommentItem's public fields.
 */
package com.selvavik.hotel.model;

import java.util.List;

public class CommentSummar extends CommentItem{

    private String side;
    private String nickname;//用户昵称
    private String headimgurl;

    public String getSide() {
        return side;
    }

    public void setSide(String side) {
        this.side = side;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public List<CommentTag> getTags() {
        return tags;
    }

    public void setTags(List<CommentTag> tags) {
        this.tags = tags;
    }

    /**
     * This private field is separate from Comment's public tags; the two are sibling subclasses of
     * CommentItem.
     */
    private List<CommentTag> tags;
}
