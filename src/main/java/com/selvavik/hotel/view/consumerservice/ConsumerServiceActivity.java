/*
 * Runs the customer-service chat screen. On creation it starts LoadHistoryThread to read a page of
 * stored messages, using lastMsgId as the cursor, and that thread then starts polling.
 * PollRunnable fetches messages newer than the saved timeline, and the callbacks persist them,
 * append them and schedule the next poll ten seconds later while the screen is not paused.
 * Outgoing text and image messages get a random id recorded in uploadingMsgIds, are appended and
 * saved locally, and are passed to the adapter's resendMessage. Scrolling to the top row loads the
 * next older page. The handler, timeline, lastMsgId, paused, scrollPosition and uploadingMsgIds
 * are shared with the helper classes in this package.
 */
package com.selvavik.hotel.view.consumerservice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;

import com.selvavik.hotel.data.ConsumerServiceDao;
import com.selvavik.hotel.model.ConsumerServiceMsgList;
import com.selvavik.hotel.model.ConsumerServiceMsgModel;
import com.selvavik.hotel.task.BackgroundResultCallback;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.view.InnActivity;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.widget.ImgPasteableEditText;
import com.selvavik.hotel.widget.TitleBar;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

import java.util.ArrayList;
import java.util.UUID;

/**
 * 客服与反馈
 */
public class ConsumerServiceActivity extends InnActivity
{
    /**
     * Bundle keys that keep the camera output path and the pending upload ids across activity
     * recreation.
     */
    private static final String BUNDLE_CAMERA_FILE = "BUNDLE_CAMERA_FILE";
    private static final String BUNDLE_UPLOADING_MSG_IDS = "BUNDLE_UPLOADING_MSG_IDS";
    /**
     * Request codes matched in onActivityResult: one for the album picker and one for the camera.
     */
    private static final int ACTION_SELECT_PHOTOS = 0;
    private static final int ACTION_TAKE_PHOTO = 1;
    /**
     * A history query that returns at least this many rows is taken to mean that older pages may
     * remain.
     */
    static final int PAGE_SIZE = 20;

    private TitleBar titleBar;
    /**
     * Progress row shown as a list header while older history can still be loaded; it is removed
     * once a short page arrives.
     */
    View progressHeader;

    private View cameraButton;
    private View photoButton;
    ListView listView;
    ImgPasteableEditText inputEditText;
    View addPanel;
    ServiceCenterAdapter adapter;
    /**
     * Created on the main thread, so runnables posted to it from LoadHistoryThread run on the UI
     * thread.
     */
    Handler handler = new Handler();

    /**
     * Server cursor passed to each poll; it is loaded from and saved to the FIELD_TIMELINE user
     * setting and is empty by default.
     */
    String timeline;
    /**
     * True between onPause and onResume; the poll callbacks skip rescheduling while it is set.
     */
    boolean paused = false;
    /**
     * List position that ScrollToBottomRunnable selects; it is set just before each scroll
     * request.
     */
    int scrollPosition = 0;
    /**
     * Cursor for the local history query. It starts at Integer.MAX_VALUE and is replaced by the
     * _id of the last message inserted from each page.
     */
    int lastMsgId = Integer.MAX_VALUE;
    /**
     * Guards loadMessages so that only one LoadHistoryThread runs at a time; the thread clears it
     * when done.
     */
    boolean loadingHistory = false;
    /**
     * Lets onResume restart polling only after a real pause; on the first resume, polling is
     * started by LoadHistoryThread instead.
     */
    private boolean pendingResume = false;
    private boolean launchedFromPersonalCenter = false;
    /**
     * Text from the textToSend extra, sent automatically shortly after creation when it is
     * non-empty.
     */
    String initialText;
    /**
     * Path the camera writes to, kept until the ACTION_TAKE_PHOTO result arrives.
     */
    String cameraFilePath;
    /**
     * Ids of messages sent from this screen; history loading uses it to leave these messages'
     * isSended value untouched.
     */
    ArrayList<String> uploadingMsgIds = new ArrayList<String>();

    BroadcastReceiver sendMsgReceiver = new SendMsgReceiver(this);

    @Override
    protected final String getPageName()
    {
        return "CustomerService";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the receiver is active for the
        // activity's lifetime.
        registerReceiver(sendMsgReceiver, new IntentFilter("com.selvavik.hotel.view.consumerservice.ConsumerServiceActivity.sendmsg"));
        initialText = getIntent().getStringExtra("textToSend");
        setContentView(R.layout.consumer_service_center_activity);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        titleBar.setCenterText("客服与反馈");
        titleBar.showLeftReturn(new BackClickListener(this));
        listView = (ListView) findViewById(R.id.lv_service_center);
        inputEditText = (ImgPasteableEditText) findViewById(R.id.edt_service_center_input);
        addPanel = findViewById(R.id.addview);
        photoButton = findViewById(R.id.selphoto);
        cameraButton = findViewById(R.id.addCamera);
        photoButton.setOnClickListener(clickListener);
        cameraButton.setOnClickListener(clickListener);
        findViewById(R.id.btn_service_center_extra).setOnClickListener(clickListener);
        inputEditText.setOnClickListener(clickListener);
        inputEditText.setOnEditorActionListener(new EditorActionListener(this));
        // The adapter starts empty; history and poll results are added to it later.
        adapter = new ServiceCenterAdapter(this, new ArrayList<ConsumerServiceMsgModel>(), listView);
        progressHeader = LayoutInflater.from(this).inflate(R.layout.consumerservice_progressbar, null);
        // The header goes in before setAdapter, which older Android versions require for ListView
        // headers.
        listView.addHeaderView(progressHeader);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(new HideKeyboardTouchListener(this));
        // The timeline must be loaded before loadMessages, because the history thread starts
        // polling with it.
        timeline = UserPrefs.getSetting(this, "FIELD_TIMELINE", "");
        // Passing fromStart as true makes the first page scroll to the bottom once it is inserted.
        loadMessages(true);
        launchedFromPersonalCenter = getIntent().getBooleanExtra("INTENT_IS_LAUNCHED_FROM_PERSONAL_CENTER", false);

        if (!TextUtils.isEmpty(initialText))
        {
            // Posted with a 500 ms delay rather than sent inline, so the message is appended after
            // onCreate has returned.
            InnmallApp.getInstance().postToMainThreadDelayed(new SendInitialTextRunnable(this), 500L);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Replaces the list built at construction with the saved one.
        cameraFilePath = savedInstanceState.getString(BUNDLE_CAMERA_FILE);
        uploadingMsgIds = savedInstanceState.getStringArrayList(BUNDLE_UPLOADING_MSG_IDS);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putString(BUNDLE_CAMERA_FILE, cameraFilePath);
        outState.putStringArrayList(BUNDLE_UPLOADING_MSG_IDS, uploadingMsgIds);
        super.onSaveInstanceState(outState);
    }

    /**
     * Synchronized because it checks and then sets loadingHistory. The scroll listener is removed
     * first, so further scrolling cannot request another page until LoadHistoryThread posts
     * RestoreScrollListenerRunnable.
     */
    synchronized void loadMessages(boolean fromStart)
    {
        listView.setOnScrollListener(null);

        if (!loadingHistory)
        {
            loadingHistory = true;
            new LoadHistoryThread(this, fromStart).start();
        }
    }

    final void scrollToBottom()
    {
        // Cancels any pending scroll and reposts it 100 ms later, so several adds in a row end in
        // one setSelection after the list has updated.
        handler.removeCallbacks(scrollToBottomTask);
        handler.postDelayed(scrollToBottomTask, 100L);
    }

    private Runnable scrollToBottomTask = new ScrollToBottomRunnable(this);

    private View.OnClickListener clickListener = new ServiceCenterClickListener(this);

    AbsListView.OnScrollListener scrollListener = new LoadMoreScrollListener(this);

    @Override
    public final void goBack()
    {
        // The keyboard is hidden before finish, while the window token is still valid.
        hideKeyboard();
        finish();
        ActivityTransition.slideInFromRight(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only successful results are handled here; everything else goes to the superclass.
        if (resultCode == Activity.RESULT_OK)
        {
            switch (requestCode)
            {
            case ACTION_SELECT_PHOTOS:
                if (data != null)
                {
                    // The album picker returns a list of file paths under the albums extra; each
                    // path becomes its own image message, in list order.
                    ArrayList<String> result = (ArrayList<String>) data.getSerializableExtra("albums");

                    if (result.size() > 0)
                    {
                        for (String path : result)
                        {
                            sendImageMessage(path);
                        }
                    }

                    // Returning skips the superclass call; a null data intent breaks to it
                    // instead.
                    return;
                }

                break;

            case ACTION_TAKE_PHOTO:

                // cameraFilePath survives recreation through onSaveInstanceState. Clearing it
                // after sending means a later result without a new path shows the failure toast.
                if (cameraFilePath != null)
                {
                    sendImageMessage(cameraFilePath);
                    cameraFilePath = null;
                }
                else
                {
                    ToastUtils.makeToast(this, "获取图片失败~", ToastUtils.durationShort).show();
                }

                return;

            default:
                break;
            }

            super.onActivityResult(requestCode, resultCode, data);
        }
        else
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    final void hideKeyboard()
    {
	InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
    }

    private void sendImageMessage(String filePath)
    {
        // The local file path is stored as the message text, with isSended 0 and isReaded 1; its
        // random id goes into uploadingMsgIds before the message is appended.
        ConsumerServiceMsgModel newMsg = new ConsumerServiceMsgModel("user_image", filePath);
        newMsg.setSendTime(DateUtil.nowDateTime());
        newMsg.setIsSended(0);
        newMsg.setIsReaded(1);
        newMsg.setMsgid(UUID.randomUUID().toString());
        uploadingMsgIds.add(newMsg.getMsgid());
        appendMessage(newMsg);
    }

    void appendMessage(ConsumerServiceMsgModel msg)
    {
        // scrollPosition is taken from the count before the add, and the delayed scroll then runs
        // after the add has happened.
        scrollPosition = adapter.getCount() - 1;
        scrollToBottom();
        adapter.add(msg);
        // Saved locally before the adapter starts the upload through resendMessage.
        ConsumerServiceDao.saveMessage(msg);
        adapter.resendMessage(msg);
    }

    public final void startPolling()
    {
        // Removing first keeps at most one poll queued from this path.
        handler.removeCallbacks(pollTask);
        handler.post(pollTask);
    }

    Runnable pollTask = new PollRunnable(this);

    TaskResultCallback<ConsumerServiceMsgList> pollCallback = new FetchResultCallback(this);

    BackgroundResultCallback<ConsumerServiceMsgList> saveCallback = new SaveMsgCallback(this);

    @Override
    protected void onResume()
    {
        // pendingResume is only set by onPause, so the initial resume posts nothing.
        if (pendingResume)
        {
            pendingResume = false;
            paused = false;
            handler.post(pollTask);
        }
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        pendingResume = true;
        paused = true;
        // Stops queued polls. A fetch already in flight still completes, but its callback sees
        // paused and does not reschedule.
        handler.removeCallbacks(pollTask);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(sendMsgReceiver != null){
            unregisterReceiver(sendMsgReceiver);
        }
    }

    public static final void start(Context context)
    {
        // Launches the screen without extras, so no initial text is sent and the personal-center
        // flag stays false.
        Intent intent = new Intent(context, ConsumerServiceActivity.class);
        context.startActivity(intent);
        ActivityTransition.slideInFromLeftIfActivity(context);
    }
}
