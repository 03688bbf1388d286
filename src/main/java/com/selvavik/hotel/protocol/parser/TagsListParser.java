/*
 * Builds a TagsListModel from a tags response with fastjson. The results field is an array of
 * arrays; each inner element is bound to Tags, and all of them are flattened into one list. The
 * usertags array is bound directly to TagU.
 */
package com.selvavik.hotel.protocol.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.TagsListModel;
import com.selvavik.hotel.model.TagsListModel.TagU;
import com.selvavik.hotel.model.TagsListModel.Tags;

import java.util.ArrayList;
import java.util.List;

public final class TagsListParser extends BasicJsonParser {
    /**
     * Parses the corresponding result from the given JSONObject and return it.
     */
    @Override
    protected final BaseModel parseResult(JSONObject jsonObject) {
        TagsListModel mTagsListModel = new TagsListModel();
        if(jsonObject != null) {
            JSONArray JArry =  jsonObject.getJSONArray("results");
            if(JArry != null && JArry.size() > 0){
                List<TagsListModel.Tags> tags = new ArrayList<TagsListModel.Tags>();
                for (int i = 0; i < JArry.size(); i++) {
                    // Each element of results must itself be an array. Its entries are appended in
                    // order, so tags from every group end up in one flat list.
                    JSONArray jsonArray = JArry.getJSONArray(i);
                    List<TagsListModel.Tags> t = JSON.parseArray(jsonArray.toString(), TagsListModel.Tags.class);
                    tags.addAll(t);
                }
                mTagsListModel.setResult(tags);
            }
            // The same variable is reused for usertags; an absent or empty array leaves the
            // model's user tags unset.
            JArry =  jsonObject.getJSONArray("usertags");
            if(JArry != null && JArry.size() > 0){
                List<TagsListModel.TagU> tagUs;
                tagUs = JSON.parseArray(JArry.toString(),TagsListModel.TagU.class);
                mTagsListModel.setUsertags(tagUs);
            }
        }
        return mTagsListModel;
    }
}
