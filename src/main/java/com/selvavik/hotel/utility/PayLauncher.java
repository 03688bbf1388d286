/*
 * Sends web-page, text and image shares and payment requests to the WeChat app through its Android
 * SDK. Each public method creates an IWXAPI for the shared appId and checks that WeChat is
 * installed. That check shows a toast when the app is absent. The method then registers the app
 * id, fills the SDK request object and sends it. No method returns a result. Share requests get a
 * transaction id made from a type prefix plus the current time in milliseconds.
 */
package com.selvavik.hotel.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.selvavik.hotel.model.WeixinPayParam;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.widget.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public final class PayLauncher {

    /**
     * The share methods use this value to create the API, and pay also copies it into
     * PayReq.appId. It is static and not final, so every call reads whatever value it holds at
     * that moment.
     */
    public static String appId = "YOUR_WECHAT_APP_ID";

    /**
     * 微信分享网页消息
     */
    public static void shareWebpage(Context context, String description, String title, byte[] avatarData, String webpageUrl, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);

        if (isWeixinInstalled(api)) {
            api.registerApp(appId);
            // 初始化一个WXWebpageObject对象
            WXWebpageObject textObj = new WXWebpageObject();
            textObj.webpageUrl = webpageUrl;

            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            msg.title = title;
            msg.description = description;
            // avatarData is passed through unchanged as the thumbnail bytes of the shared card.
            msg.thumbData = avatarData;
            // 构造一个Req
            String transaction = createTransactionId("webpage");
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = transaction;
            req.message = msg;
            // scene picks the WeChat destination, such as a chat or the moments timeline, and is
            // passed through unchanged from the caller.
            req.scene = scene;
            // 调用api接口发送数据到微信
            api.sendReq(req);
        }
    }

    /**
     * 微信分享文本消息
     */
    public static void shareText(Context context, String textContent, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        if (isWeixinInstalled(api)) {
            api.registerApp(appId);
            // 初始化一个WXTextObject对象
            WXTextObject textObj = new WXTextObject();
            textObj.text = textContent;

            // 用WXTextObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;
            // The same text fills the description field as well as the text object.
            msg.description = textContent;

            // 构造一个Req
            String transaction = createTransactionId("text");
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = transaction;
            req.message = msg;
            req.scene = scene;
            // 调用api接口发送数据到微信
            api.sendReq(req);
        }
    }

    /**
     * 微信分享图片消息<br/>
     */
    public static void shareImage(Context context, Bitmap image, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
        if (isWeixinInstalled(api)) {
            api.registerApp(appId);
            // 初始化一个WXImageObject对象
            WXImageObject imgObj = new WXImageObject(image);

            // 用WXImageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            // 设置缩略图
            Bitmap thumb = Bitmap.createScaledBitmap(image, 150, 150, true);
            image.recycle();
            msg.thumbData = GeneralUtil.compressBitmapToPng(thumb, 90);
            // 构造一个Req
            String transaction = createTransactionId("img");
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = transaction;
            req.message = msg;
            req.scene = scene;
            // 调用api接口发送数据到微信
            api.sendReq(req);
        }
    }

    /**
     * 微信支付
     */
    public static void pay(Activity activity, WeixinPayParam weixinPayParam) {


        // A null parameter returns silently, with no toast.
        if (weixinPayParam != null) {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(activity, appId);
            if (!isWeixinInstalled(msgApi)) {
                // When WeChat is missing, this short toast appears in addition to the long one
                // from isWeixinInstalled.
                ToastUtils.makeToast(activity, "当前微信版本不支持，请升级到微信最新版本~", ToastUtils.durationShort).show();
            } else {
                msgApi.registerApp(appId);
                PayReq request = new PayReq();
                request.appId = appId;
                // Each field is copied one-to-one from WeixinPayParam; wxpackage maps to
                // packageValue because package is a Java keyword.
                request.partnerId = weixinPayParam.partnerid;
                request.prepayId = weixinPayParam.prepay_id;
                request.nonceStr = weixinPayParam.noncestr;
                request.timeStamp = weixinPayParam.timestamp;
                request.packageValue = weixinPayParam.wxpackage;
                request.sign = weixinPayParam.sign;
                msgApi.sendReq(request);
            }
        }
    }

    /**
     * Returns false for a null api without a toast. When a non-null api reports that WeChat is
     * missing, it shows a long toast on the application instance, so no Activity is needed.
     */
    private static boolean isWeixinInstalled(IWXAPI api) {
        boolean isWeixinInstalled = false;
        if (api != null) {
            if (!api.isWXAppInstalled()) {
                ToastUtils.makeToast(InnmallApp.getInstance(), "您还没有安装微信~", ToastUtils.durationLong).show();
            } else {
                isWeixinInstalled = true;
            }
        }
        return isWeixinInstalled;
    }

    private static String createTransactionId(String type) {
        // The id is the prefix followed by epoch milliseconds, for example "img" plus the digits
        // of currentTimeMillis. Two calls of the same type in the same millisecond get identical
        // ids.
        return type + System.currentTimeMillis();
    }
}
