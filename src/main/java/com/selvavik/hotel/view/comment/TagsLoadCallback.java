/*
 * Turns a successful tag response into grouped data on TagListActivity. The tags are split by kind
 * into a map, the map keys become the group names, the expandable list is bound, and then the
 * history adapter is built from the user tags.
 */
package com.selvavik.hotel.view.comment;

import com.selvavik.hotel.model.TagsListModel;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

final class TagsLoadCallback implements TaskResultCallback{
	
	final TagListActivity activity;
	
	TagsLoadCallback(TagListActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onResult(Object response, DialogAsyncTask asyncTask, Exception e) {
		TagsListModel model = (TagsListModel) response;
		activity.netContainer.hideLoading();
		// On a null model or a stat other than 1, this only hides the loading view; the error
		// message comes from TagsLoadTask.postResult.
		if(model !=null && model.getStat() == 1){
			//分组转换
			activity.tagsByKind = new HashMap<String, List<TagsListModel.Tags>>();
			List<TagsListModel.Tags> tags = model.getResult();
			//每次取出的标签都会从列表中移除, 因此下标不递增
			for(int i = 0; i < tags.size();){
				TagsListModel.Tags tag1 = tags.get(i);
				String kind = tag1.kind;
				tags.remove(tag1);
				//新建一个temp用来放置分组后的数据
	            List<TagsListModel.Tags> temp = new ArrayList<TagsListModel.Tags>();
	            temp.add(tag1);
	            // Tags of the same kind are removed in place, so j only moves past a tag of a
	            // different kind; for kinds A, B, A, the first pass gathers both A tags and leaves
	            // only B.
	            for(int j = 0; j < tags.size();) {
	            	TagsListModel.Tags tag2 = tags.get(j);
	            	if(tag2.kind.equals(tag1.kind)) {
	            		temp.add(tag2);
	            		tags.remove(tag2);
	            	}else {
	            		j ++;
	            	}
	            }
	            activity.tagsByKind.put(kind, temp);
			}
			Set<String> set = activity.tagsByKind.keySet();
			if (set != null) {
				// The HashMap's key order sets the group order, not the order in which the tags
				// arrived.
				activity.groupNames = Arrays.asList(set.toArray(new String[0]));
			}
			activity.bindGroups();
			
			//加载历史标签
			activity.userTags = model.getUsertags();
			// The history adapter is built here, so the search panel shows no history until a load
			// succeeds.
			activity.historyAdapter = new TagHistoryAdapter(activity, activity.userTags);
		}
	}
}
