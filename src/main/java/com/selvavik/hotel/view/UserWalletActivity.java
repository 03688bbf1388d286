/*
 * Shows the wallet screen: a header with avatar and display name, and a list of wallet entries
 * fetched by a task. onCreate fills the header from stored user data, registers with EventBus and
 * starts a load; showWalletItems and refreshCardCount then work from the wallet field. Each row
 * built is tagged with its ItemModel, and both the click handler and the card badge refresh use
 * that tag to find the row. A balance-change event reloads the list, while a pull-update event
 * only refreshes the badge on the card row.
 */
package com.selvavik.hotel.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvavik.hotel.event.BalanceChangedEvent;
import com.selvavik.hotel.model.ItemModel;
import com.selvavik.hotel.model.PullModel;
import com.selvavik.hotel.model.User;
import com.selvavik.hotel.model.UserWallet;
import com.selvavik.hotel.task.PullManager;
import com.selvavik.hotel.task.PullUpdateEvent;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.ActivityTransition;
import com.selvavik.hotel.utility.ViewUtils;
import com.selvavik.hotel.utility.GeneralUtil;
import com.selvavik.hotel.utility.UserPrefs;
import com.selvavik.hotel.utility.inject.InjectView;
import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.widget.InnTextItem;
import com.selvavik.hotel.widget.NetBaseContainer;
import com.selvavik.hotel.widget.RemoteImageView;
import com.selvavik.hotel.widget.TitleBar;
import com.yibai.hotel.view.R;

import de.greenrobot.event.EventBus;

public class UserWalletActivity extends InnActivity implements View.OnClickListener
{
    @InjectView(id = R.id.titlebar)
    TitleBar mTitleBar;

    @InjectView(id = R.id.mNetBaseContainer)
    NetBaseContainer netContainer;

    @InjectView(id = R.id.content_view)
    View contentView;

    @InjectView(id = R.id.head_icon)
    RemoteImageView headIcon;

    @InjectView(id = R.id.name_tv)
    TextView nameText;

    @InjectView(id = R.id.itemviewgroup)
    ViewGroup itemContainer;

    /**
     * Latest wallet data, or null until set; showWalletItems and refreshCardCount both check it
     * before use.
     */
    UserWallet wallet;

    // 根据钱包数据生成条目列表
    final void showWalletItems()
    {
        // Does nothing when there is no wallet or the list is empty, leaving the loading state as
        // it is.
        if (wallet != null && GeneralUtil.sizeOf(wallet.walletList) > 0)
        {
            netContainer.hideLoading();
            contentView.setVisibility(View.VISIBLE);
            int count = GeneralUtil.sizeOf(wallet.walletList);
            if (count > 0)
            {
                // Rebuilds the list from scratch, so a reload does not append duplicate rows.
                itemContainer.removeAllViews();
                itemContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < count; i++)
                {
                    ItemModel model = wallet.walletList.get(i);
                    // Entries that fail isTypeSuitable get no row.
                    if (model.isTypeSuitable())
                    {
                        InnTextItem textItem = new InnTextItem(this);
                        textItem.setText(model.name);
                        textItem.setOnClickListener(this);
                        textItem.setIcon(model.icon);
                        if (model.note != null)
                        {
                            textItem.setRightText(model.note.name);
                            // An unparseable colour string makes Color.parseColor throw; the row
                            // is still added and keeps the default right-text colour.
                            try
                            {
                                textItem.setRightTextColor(Color.parseColor(model.note.color));
                            } catch (Exception e)
                            {
                                // 颜色格式无效时忽略
                            }
                        }
                        // The model is stored as the tag so onClick can read it back and
                        // refreshCardCount can find this row with findViewWithTag.
                        textItem.setTag(model);
                        itemContainer.addView(textItem, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // A separator follows each row shown unless its index is the last in the
                        // list, inset 53dp from the left.
                        if (i != count - 1)
                        {
                            View line = LayoutInflater.from(this).inflate(R.layout.sepline_view, itemContainer, false);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.leftMargin = ViewUtils.dpToPx(this, 53.0f);
                            itemContainer.addView(line, params);
                        }
                    }
                }
            } else
            {
                itemContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userwallet_actiivty);

        mTitleBar.showLeftView();
        mTitleBar.setLeftClickListener(new WalletClickListener(this));
        headIcon.reset();
        User user = UserPrefs.loadUser();
        if (AppConfig.isLoggedIn())
        {
            // Display name priority is a profile-completion prompt when both name and phone are
            // empty, then the name, then the masked phone. For example, with no name and a phone
            // number set, the masked phone is shown.
            if (TextUtils.isEmpty(user.getName()) && TextUtils.isEmpty(user.getPhone()))
            {
                nameText.setVisibility(View.VISIBLE);
                nameText.setText("完善资料");
            } else if (!TextUtils.isEmpty(user.getName()))
            {
                nameText.setVisibility(View.VISIBLE);
                nameText.setText(user.getName());
            } else if (!TextUtils.isEmpty(user.getPhone()))
            {
                nameText.setVisibility(View.VISIBLE);
                nameText.setText(GeneralUtil.maskPhoneNumber(user.getPhone()));
            } else
                nameText.setVisibility(View.GONE);
            headIcon.setImageResource(R.drawable.usercenter_head);
        } else
        {
            // When not logged in, the name line shows a login prompt.
            nameText.setVisibility(View.VISIBLE);
            nameText.setText("登录");
            headIcon.setImageResource(R.drawable.usercenter_head);
        }

        // Registering lets the two onEventMainThread methods below receive events on the main
        // thread.
        EventBus.getDefault().register(this);
        loadWallet(true);
    }

    @Override
    protected final String getPageName()
    {
        return null;
    }

    public void onEventMainThread(final BalanceChangedEvent event)
    {
        // A balance change reloads with isShowLoading false.
        loadWallet(false);
    }

    public void onEventMainThread(final PullUpdateEvent event)
    {
        refreshCardCount();
    }

    final void refreshCardCount()
    {
        // Runs only after a wallet with a list has been set.
        if (wallet == null || wallet.walletList == null) { return; }

        // Finds the first entry whose type matches "card" through the comparator, then looks up
        // the pending "sharecard" pull item.
        ItemModel item = GeneralUtil.findFirst(wallet.walletList, new WalletTypeComparator(this), "card");

        if (item == null) { return; }

        PullModel pullCard = PullManager.getInstance().getItem("sharecard");

        // findViewWithTag compares tags with equals, so this finds the row built for that model.
        // It is null if the row was filtered out or has not been built yet.
        InnTextItem cardItem = (InnTextItem) itemContainer.findViewWithTag(item);

        if (cardItem == null) { return; }

        // A positive count becomes the corner badge, so 3 shows "3"; a zero count or a missing
        // pull item clears the badge.
        if (pullCard != null && pullCard.getCount() > 0)
        {
            cardItem.setAngleText(String.valueOf(pullCard.getCount()));
        } else
        {
            cardItem.setAngleText("");
        }
    }

    final void loadWallet(final boolean isShowLoading)
    {
        // The flag is only handed to the callback; this method itself always shows the loading
        // view and hides the content.
        WalletFetchTask task = new WalletFetchTask(this);
        task.addResultCallback(new WalletLoadCallback(this, isShowLoading));
        TaskExecutor.getInstance().execute(task);
        netContainer.showLoading();
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(final View v)
    {
        final ItemModel item = (ItemModel) v.getTag();
        if (item != null)
        {
            // Routes by entry type: "wallet" opens the balance screen, while "card" and "url" open
            // the entry's url in a web view. Other types and untagged views do nothing.
            if (TextUtils.equals(item.type, "wallet"))
            {
                UserBalanceActivity.start((Context) this);
            } else if (TextUtils.equals(item.type, "card"))
            {
                WebViewActivity.start(this, item.url);
                // Opening the card page removes the "sharecard" pull item, which is where the card
                // badge count comes from.
                PullManager.getInstance().removeItem("sharecard");
            } else if (TextUtils.equals(item.type, "url"))
            {
                WebViewActivity.start(this, item.url);
            }
        }
    }

    @Override
    public final void goBack()
    {
        super.goBack();
        // Applies the slide transition after the default back handling.
        ActivityTransition.slideInFromRight(this);
    }

    public static void launch(final Context context)
    {
        // Static entry point that starts this screen from any Context and then applies the slide
        // transition.
        context.startActivity(new Intent(context, UserWalletActivity.class));
        ActivityTransition.slideInFromLeftIfActivity(context);
    }

}
