/*
 * Handles the server response to an order-creation request on the confirm screen and picks one of
 * four outcomes: expired login, failed request, missing order id, or success. Each failure path
 * posts an OrderChangedEvent marked unsuccessful and dismisses the task's progress dialog. Success
 * logs the order and chains a query_order HttpTask. The two callbacks of that task reach the
 * confirm activity through this adapter.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskExecutor;
import com.selvavik.hotel.utility.DateUtil;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.webhacker.ErrorDialogs;
import com.selvavik.hotel.webhacker.HttpTask;
import com.selvavik.hotel.webhacker.ResponseHandler;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;
import com.selvavik.hotel.widget.ToastUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class CallbackAdapter implements ResponseHandler {

    /**
     * Read by OrderUploadCallback and OrderSuccessCallback through their reference to this
     * adapter.
     */
    final OrderConfirmActivity activity;

    private CallbackAdapter(OrderConfirmActivity a) {
        activity = a;
    }

    /**
     * Package-visible entry point; the byte argument only selects this overload and is passed
     * nowhere.
     */
    CallbackAdapter(OrderConfirmActivity a, byte b) {
        this(a);
    }

    @Override
    public final void handle(Map<String, Object> entry, DialogAsyncTask task, int code, String message) {
        // One event serves every outcome: failure branches post it with success false, while
        // success hands it to OrderSuccessCallback.
        OrderChangedEvent event = new OrderChangedEvent();
        event.hid = activity.order.getHid();
        Map params = AnalyticsLogger.buildParams("classification", activity.hotel.getBrand());
        
        try {
            // Analytics parameter: the days from now to the check-in date, parsed as yyyy-MM-dd,
            // followed by 天. If DateUtil.daysBetween returns 2, the value is "2天". A parse failure
            // only leaves the key out.
            String adYears = DateUtil.daysBetween(new Date(), new SimpleDateFormat("yyyy-MM-dd").parse(activity.order.getCheckIn())) + "天";
            params.put("advancedays", adYears);
        } catch (Exception ignore) {
        }
        
        // Checked before the code, so an expired login is handled whatever code the request
        // returned; the session bound to the hotel group's channel is logged out and the confirm
        // flow closed.
        if (entry != null && entry.containsKey("ErrorAction") && TextUtils.equals("Login", entry.get("ErrorAction").toString())) {
            // 未登录或登录已经失效
            ToastUtils.makeToast(activity, "长时间未操作，请求已过期，请重新预订~", ToastUtils.durationLong).show();
            WebSession.getInstance(InnmallApp.getInstance(), TypeUtils.getBindChannel(activity.hotel.getGroupId())).logout(false);
            OrderConfirmActivity.postCloseEvent();
            event.success = false;
            EventBus.getDefault().post(event);
            params.put("reason", "登录失效");
            AnalyticsLogger.onEvent("orderfailure");
            if (task.getProgressDialog() != null && task.getProgressDialog().isShowing()) {
                task.getProgressDialog().dismiss();
            }
            return;
        }
        // A failed request or an empty body raises activity.roomIndex; once it reaches 5, the user
        // gets a toast and the flow closes instead of showing another error dialog.
        if (code != 1 || entry == null) {
            event.success = false;
            EventBus.getDefault().post(event);
            activity.roomIndex++;
            if (task.getProgressDialog() != null && task.getProgressDialog().isShowing()) {
                task.getProgressDialog().dismiss();
            }
            if (activity.roomIndex >= 5) {
                ToastUtils.makeToast(activity, "订单出错了，请尝试重新预订~", ToastUtils.durationLong).show();
                OrderConfirmActivity.postCloseEvent();
            } else {
                // 错误提示
                ErrorDialogs.showError(activity, message, entry);

                params.put("reason", message);
                AnalyticsLogger.onEvent("orderfailure");
            }
            return;
        }
        // entry is known non-null here; a missing order_id key yields "", which the next check
        // treats as failure.
        String oid = (entry != null && entry.containsKey("order_id")) ? entry.get("order_id").toString() : "";
        if (TextUtils.isEmpty(oid)) {
            String errorMsg = "订单出错了，请尝试重新预订~";
            // With AppConfig.hotelFilterEnabled set, the toast carries extra diagnostic text.
            if (AppConfig.hotelFilterEnabled) {
                errorMsg += "没取到orderid，配置文件没有设置ErrorMsg,请检查是否预订成功";
            }
            ToastUtils.makeToast(activity, errorMsg, ToastUtils.durationLong).show();
            event.success = false;
            EventBus.getDefault().post(event);
            
            params.put("reason", "没有获取到orderid");
            AnalyticsLogger.onEvent("orderfailure");
            if (task.getProgressDialog() != null && task.getProgressDialog().isShowing()) {
                task.getProgressDialog().dismiss();
            }
            return;
        }
        
        // 订单成功
        AnalyticsLogger.onEvent("ordersuccess");

        // The query targets the channel of the hid prefix and takes over the current progress
        // dialog rather than opening a new one; OrderUploadCallback stamps and uploads the order,
        // and OrderSuccessCallback reports success.
        final HttpTask queryTask = HttpTask.createTask(activity, "query_order", TypeUtils.getBindChannel(HotelListUtils.getPrefix(activity.order.getHid())));
            queryTask.setProgressDialog(task.getProgressDialog());
            queryTask.putParams(activity.order.getWebOrderInfo());
            queryTask.setFinishListener(new OrderUploadCallback(this));
            queryTask.setResultListener(new OrderSuccessCallback(this, event));
            TaskExecutor.getInstance();
            TaskExecutor.execute(queryTask);
    }
}
