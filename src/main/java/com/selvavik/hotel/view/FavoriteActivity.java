/*
 * Shows the user's favourite hotels in an expandable list with floating group headers, plus views
 * for retry, progress and the empty state. onCreate looks up and wires every view, then calls
 * loadFavorites, which submits a FavoriteLoadTask to the shared TaskExecutor. Removing a favourite
 * goes through a confirmation dialog built by showCancelDialog. A result from request 100 reloads
 * the list when the returned hotel is no longer a favourite.
 */
package com.selvavik.hotel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvavik.hotel.model.Hotel;
import com.selvavik.hotel.protocol.model.FavoriteBean;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.Logger;
import com.selvavik.hotel.widget.CustomAlertDialog;
import com.selvavik.hotel.widget.FloatingGroupExpandableListView.WrapperExpandableListAdapter;
import com.selvavik.hotel.widget.FloatingGroupExpandableListView.FloatingGroupExpandableListView;
import com.selvavik.hotel.widget.RemoteImageView;
import com.selvavik.hotel.widget.TitleBar;
import com.yibai.hotel.view.R;

public class FavoriteActivity extends InnActivity {

    TitleBar titleBar;
    View retryLayout, retryButton;
    TextView messageText;
    RelativeLayout progressLayout;
    View progressBar;
    FloatingGroupExpandableListView favoriteList;
    FavoriteListAdapter favoriteAdapter;
    CustomAlertDialog dialog;
    WrapperExpandableListAdapter favoriteListAdapter;
    FavoriteBean favoriteBean;
    FrameLayout noFavoriteFrame;
    LinearLayout emptyLayout;
    RemoteImageView hotelImage;
    Handler favoriteHandler = new FavoriteHandler(this);

    /**
     * Each call replaces activity.dialog with a new dialog bound to the given hotel. Confirming
     * goes to CancelFavoriteListener and cancelling to DismissFavoriteDialogListener.
     */
    static void showCancelDialog(FavoriteActivity activity, Hotel hotel) {
        activity.dialog = new CustomAlertDialog(activity);
        activity.dialog.setTitle("我的收藏");
        activity.dialog.setContent("您确认取消收藏吗？");
        activity.dialog.setPositiveButton("确认", new CancelFavoriteListener(activity, hotel));
        activity.dialog.setNegativeButton("取消", new DismissFavoriteDialogListener(activity));
        activity.dialog.show();
    }

    @Override
    protected final String getPageName() {

        return null;
    }

    /**
     * Starts the screen with no extras, then applies the slide-in transition.
     */
    public static final void start(Context context) {
        Intent intent = new Intent(context, FavoriteActivity.class);
        context.startActivity(intent);
        ActivityTransition.slideInFromLeftIfActivity(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        retryLayout = findViewById(R.id.retry_rl);
        retryButton = findViewById(R.id.retry_btn);
        messageText = (TextView) findViewById(R.id.text_tv);
        progressLayout = (RelativeLayout) findViewById(R.id.fav_progress_rl);
        progressBar = findViewById(R.id.progressBar_fav);
        titleBar = (TitleBar) findViewById(R.id.fav_titlebar);
        titleBar.setCenterText("我的收藏");
        // The title bar's left action goes to FavoriteRefreshListener rather than straight to
        // goBack.
        titleBar.setLeftClickListener(new FavoriteRefreshListener(this));
        retryButton.setOnClickListener(new FavoriteRetryListener(this));
        emptyLayout = (LinearLayout) findViewById(R.id.nofavorite);
        noFavoriteFrame = (FrameLayout) findViewById(R.id.nofavorite_fl);
        favoriteList = (FloatingGroupExpandableListView) findViewById(R.id.favorite_elv);
        favoriteList.setSelector(R.drawable.list_item_transparent_selector);
        favoriteList.setOnGroupClickListener(new FavoriteGroupClickListener(this));
        
        // Called last, after every view field has been assigned.
        loadFavorites();
    }

    /**
     * Submits a new FavoriteLoadTask on each call; onActivityResult also calls it to refresh.
     */
    final void loadFavorites() {
        TaskExecutor.getInstance().execute(new FavoriteLoadTask(this, this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 with RESULT_OK is handled, and data must then carry a Hotel under
        // "hotel", or the getIsFavorite call throws NullPointerException. An isFavorite of 0
        // reloads the list; any other value leaves it as it is.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            Hotel hotel = (Hotel) data.getSerializableExtra("hotel");
            Logger.debug("onActivityResult", hotel.getIsFavorite() + "");
            if (hotel.getIsFavorite() == 0) {
                loadFavorites();
            }
        }
    }

    @Override
    public final void goBack() {
        // Uses the slide-from-right transition after the base goBack.
        super.goBack();
        ActivityTransition.slideInFromRight(this);
    }

}
