/*
 * Lets the user pick a comment tag and hands it back to the caller as an activity result. loadTags
 * starts TagsLoadTask, whose callback groups the tags by kind, calls bindGroups and builds the
 * history adapter. The search box shows the history list while it is empty. Tapping a tag or a
 * history entry, or confirming typed text, sets the result and goes back. The static mode is set
 * by launch and reset in finish; it decides whether leaving posts a CommentConstants event.
 */
package com.selvavik.hotel.view.comment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.selvavik.hotel.model.TagsListModel;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.view.InnBaseActivity;
import com.selvavik.hotel.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.selvavik.hotel.widget.FloatingGroupExpandableListView.WrapperExpandableListAdapter;
import com.yibai.hotel.view.R;
import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

/**
 * 点评标签列表界面
 */
public class TagListActivity extends InnBaseActivity implements View.OnClickListener, View.OnTouchListener {
	
	//标签搜索编辑View
	@InjectView(id=R.id.tag_et)
	AutoCompleteTextView tagEditText;
	//删除编辑框按钮
	@InjectView(id=R.id.delete_btn)
	private ImageButton deleteButton;
	@InjectView(id = R.id.transparentLayout)
	private View transparentView;
	//标签搜索结果View
	@InjectView(id=R.id.searchLayout)
	private View searchLayout;
	@InjectView(id = R.id.searchList)
	private ListView searchList;
	@InjectView(id = R.id.tag_list_view)
	private FloatingGroupExpandableListView tagListView;
	
	private TextWatcher textWatcher = new SearchTextWatcher(this);
	private AdapterView.OnItemClickListener historyItemClickListener = new HistoryItemClickListener(this);
	//为true时忽略下一次输入框文字变化
	boolean suppressTextChange;
	//标签map
	Map<String, List<TagsListModel.Tags>> tagsByKind;
	//生成的所有分组数据
	List<String> groupNames;
	//历史标签列表
	List<TagsListModel.TagU> userTags;
	//适配器
	WrapperExpandableListAdapter groupAdapter;
	TagHistoryAdapter historyAdapter;
	/**
	 * Static, so every instance shares it; launch sets it before the screen starts, and finish
	 * sets it back to 0.
	 */
	static int mode = 0;
	
	@Override
	protected final String getPageName() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_tag_list_activity);
		setTitle("标签列表");
		// The back and confirm buttons in the title bar both end in goBack; confirm also returns
		// the typed text.
		setTitleBarListener(new BackClickListener(this));
		setTitleRightButton("完成",new ConfirmClickListener(this));
		//初始化界面数据
		tagEditText.setOnTouchListener(this);
		tagEditText.addTextChangedListener(textWatcher);
		deleteButton.setOnClickListener(this);
		transparentView.setOnClickListener(this);
		tagListView.setChildDivider(getResources().getDrawable(R.drawable.sepline_horizon_grey));
		tagListView.setBackgroundColor(Color.WHITE);
		ChildTagClickListener l = new ChildTagClickListener(this, (byte) 0);
		tagListView.setOnChildClickListener(l);
		//group点击监听 直接返回
		tagListView.setOnGroupClickListener(new GroupClickListener(this));
		// Tags load asynchronously, so groupNames, groupAdapter and historyAdapter stay null until
		// TagsLoadCallback fills them.
		loadTags();
	}
	
	final void bindGroups(){
		// ChildTagClickListener casts the list adapter back to this wrapper to reach the
		// TagGroupAdapter.
		groupAdapter = new WrapperExpandableListAdapter(new TagGroupAdapter(this, tagsByKind, groupNames, (byte) 0));
		tagListView.setAdapter(groupAdapter);
		// Every group is expanded once here, and GroupClickListener then blocks taps from
		// collapsing any of them.
		for(int i = 0; i < groupAdapter.getGroupCount(); i++ ){
			tagListView.expandGroup(i);
		}
	}
	
	final void updateSearchView(){
        String trim = tagEditText.getText().toString().trim();
        // Empty text, or text made only of spaces, shows the history list; before the tags load,
        // historyAdapter is still null, so the list gets a null adapter.
        if (TextUtils.isEmpty(trim)) {
            deleteButton.setVisibility(View.GONE);
            searchList.setAdapter(historyAdapter);
            searchList.setOnItemClickListener(historyItemClickListener);
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            // Typed text only shows the delete button and the panel; the search list keeps
            // whatever adapter it already had.
            deleteButton.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
        }
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (v.getId() == R.id.tag_et) {
				tagEditText.requestFocus();
				updateSearchView();
			}
		}
		// Returning false lets the text box still handle the touch itself.
		return false;
	}

	@Override
	public void onClick(View v) {
		// Taps on disabled views are ignored.
		if (!v.isEnabled()) {
			return;
		}
		if (v.getId() == R.id.delete_btn) {// 删除输入框内容
			// setText(null) fires the text watcher, so updateSearchView runs and hides the delete
			// button before the panel is hidden on the next lines.
			tagEditText.setText(null);
			tagEditText.clearFocus();
			searchLayout.setVisibility(View.GONE);
		} else if (v.getId() == R.id.transparentLayout) {
			tagEditText.setText(null);
			tagEditText.clearFocus();
			if (searchLayout.getVisibility() != View.GONE) {
				searchLayout.setVisibility(View.GONE);
			}
		} else {
			// Any other view returns here, before the keyboard is hidden.
			return;
		}
		// Both handled views end by hiding the soft keyboard for the text box's window.
		InputMethodManager manager = (InputMethodManager) tagEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(tagEditText.getWindowToken(), 0);
	}

	@Override
	public final void goBack() {
		super.goBack();
		// Slides in from the right when leaving; launch slides in from the left when entering.
		ActivityTransition.slideInFromRight(this);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Reset so that mode does not carry over once this screen has finished.
		mode = 0;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Matches BackClickListener: the hardware back key also posts CommentConstants in mode 1,
		// then the default key handling runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (mode == 1) {
				EventBus.getDefault().post(new CommentConstants());
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public final static void launch(final Activity activity,final int mode) {
		TagListActivity.mode = mode;
		Intent intent = new Intent(activity, TagListActivity.class);
		// mode is also passed as the request code, so the caller's onActivityResult sees the same
		// value.
		activity.startActivityForResult(intent, mode);
		ActivityTransition.slideInFromLeft(activity);
	}

	private void loadTags(){
		TagsLoadTask tagsLoadTask = new TagsLoadTask(this, this);
		tagsLoadTask.setShowDialog(false);
		TaskExecutor.getInstance();
		TaskExecutor.execute(tagsLoadTask);
		tagsLoadTask.addResultCallback(new TagsLoadCallback(this));
	}
	
	@Override
	protected final void loadData() {
		// The retry path from TagsRetryClickListener reloads the same way onCreate does.
		loadTags();
	}
}
