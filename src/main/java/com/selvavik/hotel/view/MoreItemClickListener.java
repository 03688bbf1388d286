/*
 * Handles a tap on one entry of the More list by switching on the entry's type string: share,
 * review, feedback or link. Every branch works from fields of the MoreItems object captured at
 * construction. Share fills a ShareHelper from the entry's weixin, sms and weibo data; review
 * opens the app's store listing; feedback opens customer service and clears its marker; link opens
 * the entry's param in the web view. Any other type does nothing.
 */
package com.selvavik.hotel.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.selvavik.hotel.protocol.model.MoreBean;
import com.selvavik.hotel.task.PullManager;
import com.selvavik.hotel.utility.ShareHelper;
import com.selvavik.hotel.view.consumerservice.ConsumerServiceActivity;
import com.selvavik.hotel.widget.ToastUtils;
import com.yibai.hotel.view.R;

/**
 * 「更多」 模块列表 type项目点击
 */
final class MoreItemClickListener implements View.OnClickListener
{
    final MoreActivity activity;
    
    /**
     * The list entry whose type and data decide what onClick does; it is assigned only in the
     * constructor.
     */
    MoreBean.MoreResult.MoreItems item;
    
    public MoreItemClickListener(MoreActivity activity, MoreBean.MoreResult.MoreItems item)
    {
        this.activity = activity;
        this.item = item;
    }
    
    @Override
    public void onClick(View v)
    {
        // 无type 则不处理
        if (TextUtils.isEmpty(item.type))
        {
            return;
        }
        
        String type = item.type;
        // Types are compared case-sensitively, so "Share" would not match and would fall through
        // to doing nothing.
        if ("share".equals(type))
        {
            // 分享
            ShareHelper shareHelper = new ShareHelper(activity);
            shareHelper.setChannels(new String[]{"新浪微博", "短信"});
            // Each share source is optional; a null field leaves that part of the ShareHelper at
            // its default, and the logo image and share type 0 are set only together with the
            // weixin data.
            if (item.weixin != null)
            {
                shareHelper.shareDescription = item.weixin.data;
                shareHelper.shareTitle = item.weixin.title;
                shareHelper.shareUrl = item.weixin.url;
                shareHelper.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo));
                shareHelper.shareType = 0;
            }
            if (item.sms != null)
            {
                shareHelper.smsBody = item.sms;
            }
            if (item.weibo != null)
            {
                shareHelper.weiboText = item.weibo;
            }
            shareHelper.setShowDialog(false);
        }
        else if ("review".equals(type))
        {
        	// 好评：先尝试应用市场，失败再打开网页
            String appUrl = "market://details" 
                    + "?id=" + activity.getPackageName();
            // startActivity throws ActivityNotFoundException when no installed app handles the
            // market URI; that sends control to the web fallback below.
            try
            {
                Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse(appUrl));
                activity.startActivity(marketIntent);
            }
            catch (Exception e)
            {
                // The fallback opens the store's web page for the same package name in a browser.
                String webUrl = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
                try
                {
                    Uri webUri = Uri.parse(webUrl);
                    
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
                    activity.startActivity(webIntent);
                }
                catch (ActivityNotFoundException ex) 
                {
                    // Reached only when no app can open a web URL either.
                    ToastUtils.makeToast(activity, "您还没有安装浏览器，不能查看网页~", ToastUtils.durationLong).show();
                }
                catch (Exception ex) 
                {
                }
            }
        }
        else if ("feedback".equals(type))
        {
	        // 点击客服
	        ConsumerServiceActivity.start(activity);
	        // The customservice entry is removed from PullManager before refreshFeedbackItem runs,
	        // so the refresh already sees it gone.
	        PullManager.getInstance().removeItem("customservice");
	        activity.refreshFeedbackItem();
        }
        else if ("link".equals(type))
        {
            // type普通链接
            WebViewActivity.start(activity, item.param);
        }
    }
}
