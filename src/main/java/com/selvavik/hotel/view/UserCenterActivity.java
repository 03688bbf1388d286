/*
 * Builds the user-center screen: a header that shows either a login prompt or the logged-in user's
 * name and rank, and a vertical list of items taken from a server result. A cached copy of that
 * result, kept under the key "usercenter", is drawn first while ConfigLoadTask fetches a fresh
 * one. onResult then rewrites the cache and rebuilds the list. Item clicks are routed by the
 * item's type string. Actions that need an account store pendingAction, and sometimes pendingItem,
 * then open the login screen; the LoginSuccessEvent handler replays the action and clears both
 * fields. Item badges come from PullManager and are redrawn on each PullUpdateEvent.
 */
package com.selvavik.hotel.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.model.PullModel;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.model.UserCenterItem;
import com.selvavik.hotel.order.OrderListActivity;
import com.selvavik.hotel.protocol.model.UserCenterResult;
import com.selvavik.hotel.task.ConfigLoadTask;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.PullManager;
import com.selvavik.hotel.task.PullUpdateEvent;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.task.UserInfoTask;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.view.consumerservice.ConsumerServiceActivity;
import com.selvavik.hotel.webhacker.storage.WebCacheManager;
import com.selvavik.hotel.widget.InnTextItem;
import com.selvavik.hotel.widget.NetBaseContainer;
import com.selvavik.hotel.widget.ToastUtils;
import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.yibai.hotel.view.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import de.greenrobot.event.EventBus;

/**
 * 我的客栈页面
 */
public class UserCenterActivity extends InnFragment implements View.OnClickListener, TaskResultCallback {

    @InjectView(id = R.id.mNetBaseContainer) NetBaseContainer containerView;
    @InjectView(id = R.id.content_view) View contentView2;
    @InjectView(id = R.id.userinfo_view) View userInfoView;
    @InjectView(id = R.id.name_tv) TextView nameText;
    @InjectView(id = R.id.login_view) View loginView;
    @InjectView(id = R.id.logined_view) View loggedInView;
    @InjectView(id = R.id.userrank_tv) TextView rankText;
    @InjectView(id = R.id.itemviewgroup) ViewGroup itemGroup;
    /**
     * Last result from cache or server; buildItemViews and refreshItemBadges do nothing while it
     * is null.
     */
    UserCenterResult result;
    /**
     * Set only for mykjinfo and logged-out wap items, and read after login to get the URL to open.
     */
    UserCenterItem pendingItem;// 挂起，记录上次的item信息
    String pendingAction;// 挂起，记录上次的动作

    /**
     * Handles ConfigLoadTask's reply. A result whose stat is not 1 only shows its message and
     * leaves the current list untouched. A good result is serialized into the web cache before it
     * becomes the shown result, so the next loadUserCenter can draw it at once.
     */
    @Override
    public final void onResult(Object resultObject, DialogAsyncTask dialogAsyncTask, Exception exception) {
        UserCenterResult userCenterResult = (UserCenterResult) resultObject;
        if (userCenterResult != null) {
            if (userCenterResult.getStat() != 1) {
                ToastUtils.showToast(getActivity(),
                        userCenterResult.getMsg());
                return;
            }
            try {
                // A failed cache write is ignored; the fresh result is still shown below.
                WebCacheManager.getInstance(getActivity()).save("usercenter", new ByteArrayInputStream(
                        GeneralUtil.serialize(userCenterResult)));
            } catch (Exception localException1) {
            }
            this.result = userCenterResult;
            buildItemViews();
            refreshItemBadges();
        } else {// 没有加载到数据且没有缓存，则显示错误界面
            // An empty itemGroup means nothing has been drawn yet. A list already drawn from cache
            // or an earlier load stays on screen after a failed refresh, instead of being replaced
            // by the error view.
            if (itemGroup == null || itemGroup.getChildCount() <= 0) {
                String str = ExceptionMessages.getErrorMessageSilently(getActivity(),
                        exception);
                this.containerView.showError(
                        str, new UserCenterClickListener(this, (byte) 0));
            }
        }
    }

    @Override
    protected final String getPageName() {
        return "personalcenter";
    }

    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentLayout(R.layout.usercenter_activity);
        // Registration lets EventBus deliver PullUpdateEvent and LoginSuccessEvent to the
        // onEventMainThread handlers below.
        EventBus.getDefault().register(this);
        // The item list loads once per creation; onResume only redraws the header.
        loadUserCenter();
    }

    /**
     * Draws the cached result synchronously if one can be read, then starts the network loads.
     * buildItemViews makes the content visible again when the cache draw succeeds.
     */
    final void loadUserCenter() {
        // The content stays hidden until buildItemViews has a result to
        // show.
        this.contentView2.setVisibility(View.GONE);// 隐藏下面的内容
        this.containerView.showLoading();// 显示加载中
        // Any failure to open, read or deserialize the cache is swallowed, leaving the loading
        // state until the network reply arrives.
        try {
            InputStream stream = WebCacheManager.getInstance(getActivity()).open(
                    "usercenter");
            if (stream != null) {
                UserCenterResult result = (UserCenterResult) GeneralUtil
                        .deserialize(GeneralUtil.streamToBytes(stream));
                if (result != null) {
                    this.result = result;
                    buildItemViews();
                    refreshItemBadges();
                }
            }
        } catch (Exception ignored) {
        }

        // 调接口，加载配置
        ConfigLoadTask configLoadTask = new ConfigLoadTask(getActivity());
        // The reply comes back to this fragment's onResult.
        configLoadTask.addResultCallback(this);
        TaskExecutor.getInstance();
        TaskExecutor.execute(configLoadTask);

        // 已经登陆用户，再调用查询用户接口
        if (AppConfig.isLoggedIn()) {
            UserInfoTask userInfoTask = new UserInfoTask(getActivity());
            userInfoTask.setShowDialog(false);
            userInfoTask.addResultCallback(new UserCenterCallback(this));
            TaskExecutor.getInstance();
            TaskExecutor.execute(userInfoTask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The header is redrawn on every resume, so a login or logout done in another screen shows
        // on return.
        refreshUserInfo();
    }

    /**
     * Picks one of the two header views from AppConfig.isLoggedIn and fills the logged-in one from
     * the user saved in UserPrefs. The rank line is built from the VIP name, a full-width colon
     * and the card number. The header click listener is set in both cases.
     */
    final void refreshUserInfo() {
        User localUser = UserPrefs.loadUser();
        if (AppConfig.isLoggedIn()) {
            loggedInView.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.GONE);
            nameText.setText(localUser.getName());
            rankText.setText(GeneralUtil.concat(localUser.getVipName(),
                    "：", localUser.getCardno()));
        } else {
            loggedInView.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);
        }
        userInfoView.setOnClickListener(this);
    }

    /**
     * Rebuilds the item list from scratch. Each item becomes an InnTextItem tagged with its
     * UserCenterItem; that tag is how onClick and refreshItemBadges find the data behind a view.
     */
    private void buildItemViews() {
        if (this.result != null) {
            this.containerView.hideError();
            this.contentView2.setVisibility(View.VISIBLE);
            ArrayList<UserCenterItem> itemList = this.result
                    .getItems();
            int num = GeneralUtil.sizeOf(itemList);
            if (num > 0) {
                // Clearing first keeps repeated calls, such as a cache draw followed by a network
                // draw, from doubling the list.
                this.itemGroup.removeAllViews();
                this.itemGroup.setVisibility(View.VISIBLE);
                for (int i = 0; i < num; i++) {
                    UserCenterItem item = itemList.get(i);
                    InnTextItem itemTextView = new InnTextItem(getActivity());
                    itemTextView.setText(item.getName());
                    itemTextView.hideArrow();
                    itemTextView.setOnClickListener(this);
                    itemTextView.setIcon(item.getLogo());
                    itemTextView.setTag(item);
                    this.itemGroup.addView(itemTextView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Separators go only between neighbours, so three items give three rows and
                    // two lines.
                    if (i != num - 1) {
                        View sepLine = LayoutInflater.from(getActivity()).inflate(
                                R.layout.sepline_view, this.itemGroup, false);
                        LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The separator is indented by 53dp; the pixel value depends on screen
                        // density.
                        params.leftMargin = ViewUtils.dpToPx(getActivity(), 53.0F);
                        this.itemGroup.addView(sepLine, params);
                    }
                }
            } else {
                // With no items, the group is hidden but the header stays visible.
                this.itemGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Walks the items and sets the corner badge on each item's view, found by its tag. Types not
     * matched below, and items whose view is not an InnTextItem, keep whatever badge they already
     * had.
     */
    private void refreshItemBadges() {
        if (this.result != null) {

            if (GeneralUtil.sizeOf(this.result.getItems()) > 0 && this.itemGroup != null) {
                Iterator<UserCenterItem> i = this.result.getItems()
                        .iterator();
                while (true) {
                    if (!i.hasNext())
                        return;
                    UserCenterItem item = i.next();
                    View v = this.itemGroup.findViewWithTag(item);
                    if (!(v instanceof InnTextItem))
                        continue;
                    InnTextItem itemTextView = (InnTextItem) v;
                    // mycards and wallet take their badge text straight from PullManager.
                    // mycoupons and feedback show the count of the pulled "coupon" and
                    // "customservice" entries: a count of 3 shows "3", while a missing entry or a
                    // count of 0 clears the badge with "".
                    if (TextUtils.equals(item.getType(), "mycards")) {
                        itemTextView.setAngleText(PullManager.getInstance().getCouponBadge());
                        continue;
                    }
                    // The other type never gets a badge.
                    if (TextUtils.equals(item.getType(), "other"))
                        continue;
                    if (TextUtils.equals(item.getType(), "mycoupons")) {
                        PullModel localPullModel = PullManager.getInstance().getItem("coupon");
                        if (localPullModel != null && localPullModel.getCount() > 0) {
                            itemTextView.setAngleText(String.valueOf(localPullModel
                                    .getCount()));
                            continue;
                        }
                        itemTextView.setAngleText("");
                        continue;
                    }
                    if (TextUtils.equals(item.getType(), "feedback")) {
                        PullModel localPullModel = PullManager.getInstance().getItem("customservice");
                        if (localPullModel != null && localPullModel.getCount() > 0) {
                            itemTextView.setAngleText(String.valueOf(localPullModel
                                    .getCount()));
                            continue;
                        }
                        itemTextView.setAngleText("");
                        continue;
                    }
                    if (!TextUtils.equals(item.getType(), "wallet"))
                        continue;
                    itemTextView.setAngleText(PullManager.getInstance().getShareCardBadge());
                }
            }
        }
    }

    /**
     * 数字角标信息更新
     */
    public void onEventMainThread(PullUpdateEvent paramPullUpdateEvent) {
        // EventBus calls this on the main thread, so the views can be touched directly.
        refreshItemBadges();
    }

    /**
     * Replays the action that gogoToLogin saved. For "userinfo" it loads user details with a
     * progress dialog through UserCenterInfoCallback. For any other action it refreshes user
     * details silently and opens the screen that matches pendingAction. Both pending fields are
     * cleared whenever the fragment is added, even when the event reports no login, so a cancelled
     * login is never replayed later.
     */
    public void onEventMainThread(LoginSuccessEvent paramLoginEvent) {
        if (isAdded()) {
            if ((paramLoginEvent != null) && (paramLoginEvent.loggedIn)) {
                refreshUserInfo();
                if (TextUtils.equals(this.pendingAction, "userinfo")) {
                    UserInfoTask localUserInfoTask = new UserInfoTask(getActivity());
                    localUserInfoTask.setMessage("正在加载您的信息...");
                    localUserInfoTask.setShowDialog(true);
                    localUserInfoTask.addResultCallback(new UserCenterInfoCallback(this));
                    TaskExecutor.getInstance();
                    TaskExecutor.execute(localUserInfoTask);
                } else {
                    UserInfoTask localUserInfoTask = new UserInfoTask(getActivity());
                    localUserInfoTask.setShowDialog(false);
                    localUserInfoTask.addResultCallback(new UserCenterRefreshCallback(this));
                    TaskExecutor.getInstance();
                    TaskExecutor.execute(localUserInfoTask);
                    // An empty pendingAction still triggers the silent refresh but opens nothing.
                    if (TextUtils.equals(this.pendingAction, "mycards")) {
                        MemberCardActivity.start(getActivity());
                    } else if (TextUtils.equals(this.pendingAction, "myorders")) {
                        OrderListActivity.launch(getActivity());
                    } else if (TextUtils.equals(this.pendingAction, "myhotels")) {
                        FavoriteActivity.start(getActivity());
                    } else if (TextUtils.equals(this.pendingAction, "mykjinfo")) {
                        // The saved item opens only if it is still of type mykjinfo.
                        if ((this.pendingItem != null) && (TextUtils.equals(this.pendingItem.getType(), "mykjinfo")))
                            WebViewActivity.start(getActivity(), this.pendingItem.getUrl());
                    } else if (TextUtils.equals(this.pendingAction, "wallet")) {
                        UserWalletActivity.launch(getActivity());
                    } else if ((TextUtils.equals(this.pendingAction, "mycoupons")) && (this.pendingItem != null)) {
                        WebViewActivity.start(getActivity(), this.pendingItem.getUrl());
                    }
                }
            }
            this.pendingAction = "";
            this.pendingItem = null;
        }
    }

    /**
     * Stores which action to replay and opens the phone login screen; the replay happens in the
     * LoginSuccessEvent handler.
     */
    private void goToLogin(String paramString) {
        this.pendingAction = paramString;
        PhoneLoginCommitActivity.launch(getActivity());
    }

    @Override
    public void onClick(View paramView) {
        // The header is recognised by its id. Every other click comes from an item row, whose tag
        // carries its UserCenterItem.
        if (paramView.getId() == R.id.userinfo_view) {
            //  已登陆，去个人信息页
            if (AppConfig.isLoggedIn()) {
                UserInfoActivity.start(getActivity());
            } else {
                goToLogin("userinfo");
            }
        } else {
            UserCenterItem item = null;
            // 获取当前点击的的item的数据
            if (paramView.getTag() == null) {
                item = null;
            } else {
                item = (UserCenterItem) paramView.getTag();
            }

            // A view without a tag is ignored.
            if (item != null) {
                // 会员卡
                if (TextUtils.equals(item.getType(), "mycards")) {
                    if (AppConfig.isLoggedIn()) {
                        MemberCardActivity.start(getActivity());
                        // Badges are redrawn right after member cards are opened.
                        refreshItemBadges();
                    } else {
                        goToLogin("mycards");
                    }
                    // 酒店订单
                } else if (TextUtils.equals(item.getType(), "myorders")) {
                    if (AppConfig.isLoggedIn()) {
                        OrderListActivity.launch(getActivity());
                    } else {
                        goToLogin("myorders");
                    }
                    // 我的常住酒店
                } else if (TextUtils.equals(item.getType(), "myhotels")) {
                    if (AppConfig.isLoggedIn()) {
                        FavoriteActivity.start(getActivity());
                    } else {
                        goToLogin("myhotels");
                    }
                    // 更多
                } else if (TextUtils.equals(item.getType(), "other")) {
                    MoreActivity.start(getActivity());
                } else if (TextUtils.equals(item.getType(), "feedback")) {
                    ConsumerServiceActivity.start(getActivity());
                    // Removing the pulled customservice entry clears the feedback badge on the
                    // next refresh.
                    PullManager.getInstance().removeItem("customservice");
                } else if (TextUtils.equals(item.getType(), "mykjinfo")) {
                    // mykjinfo always goes through the login screen, even when the user is already
                    // logged in.
                    UserPrefs.loadUser();
                    this.pendingItem = item;
                    goToLogin("mykjinfo");
                    // 去我的钱包
                } else if (TextUtils.equals(item.getType(), "wallet")) {
                    if (AppConfig.isLoggedIn()) {
                        UserWalletActivity.launch(getActivity());
                    } else {
                        goToLogin("wallet");
                    }
                } else if (TextUtils.equals(item.getType(), "phone")) {
                    // phone items dial the number carried by the item.
                    ViewUtils.callPhone(getActivity(), item.getPhone());
                    // 处理WebView内部逻辑
                } else if (TextUtils.equals(item.getItemtype(), "wap")) {
                    // 关于
                    if (TextUtils.equals(item.getType(), "about")) {
                        // about is the one wap item that opens without login.
                        WebViewActivity.start(getActivity(), item.getUrl()
                                + "?channel=018");
                    } else if (AppConfig.isLoggedIn()) {

                        // 优惠券
                        if (TextUtils.equals(item.getType(), "mycoupons")) {
                            WebViewActivity.startWithPageName(
                                    getActivity(), item.getUrl() + "?channel=018", "Coupon");

                            // Removing the pulled coupon entry clears the mycoupons badge on the
                            // next refresh.
                            PullManager.getInstance().removeItem("coupon");

                        } else {
                            WebViewActivity.start(getActivity(), item.getUrl()
                                    + "?channel=018");
                        }
                    } else {
                        this.pendingItem = item;
                        // Every logged-out wap item is queued as "mycoupons". After login, the
                        // LoginSuccessEvent handler opens pendingItem's URL with no channel suffix.
                        goToLogin("mycoupons");
                    }

                } else {
                    // Any other type or itemtype only shows a toast asking the user to upgrade.
                    ToastUtils.makeToast(getActivity(), "当前版本暂不支持该操作，请升级版本~", ToastUtils.durationShort).show();
                }
            }
        }
    }
}
