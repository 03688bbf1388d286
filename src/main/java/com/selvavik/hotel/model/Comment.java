/*
 * Adds picture bytes, a local image path and a tag list to CommentItem, and turns a comment into a
 * fastjson JSONObject for submission. createCommitText copies the inherited fields and stores the
 * Base64 text of picdata under pic. It then writes each tag's align, kind, name and x/y
 * percentages into a JSONArray.
 */
package com.selvavik.hotel.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.utility.Base64Util;

import java.util.List;

public class Comment extends CommentItem{

    public byte[] picdata;
    public String localImgFile;
    public List<CommentTag> tags;

    public Object createCommitText() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", this.content);
        // The Base64 bytes are turned into text with new String, which uses the platform default
        // charset.
        jsonObject.put("pic",new String(Base64Util.encode(this.picdata)));
        jsonObject.put("vated",this.vated);
        jsonObject.put("created_time", this.created_time);
        jsonObject.put("chamber", this.chamber);
        jsonObject.put("hid", this.hid);
        jsonObject.put("share_id",share_id);
        jsonObject.put("order_id",this.order_id);
        JSONArray tagsJsonArray = new JSONArray();
        // With null or empty tags the payload still gets an empty tags array, so the key is always
        // present.
        if (tags != null && tags.size() > 0) {
            for (CommentTag commentTag : tags) {
                JSONObject tagObject = new JSONObject();
                tagObject.put("align", commentTag.align);
                tagObject.put("kind", commentTag.kind);
                tagObject.put("name", commentTag.name);
                tagObject.put("x_percent", commentTag.x_percent);
                tagObject.put("y_percent", commentTag.y_percent);
                tagsJsonArray.add(tagObject);
            }
        }
        jsonObject.put("tags",tagsJsonArray);
        return jsonObject;
    }
}
