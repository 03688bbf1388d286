/*
 * Receives the outcome of the web login started by ActionParamCallback. It checks the web session
 * for the hotel's channel again, using the saved login type. If the session is logged in, it
 * submits the order through OrderPreparer and logs whether the account was newly registered;
 * otherwise it shows an error toast and closes the progress dialog.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.log.AnalyticsLogger;
import com.selvavik.hotel.model.ActionParam;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.utility.HotelListUtils;
import com.selvavik.hotel.webhacker.TaskResponseListener;
import com.selvavik.hotel.webhacker.TypeUtils;
import com.selvavik.hotel.webhacker.WebSession;
import com.selvavik.hotel.widget.ToastUtils;

import java.util.Map;

final class LoginResultCallback
  implements TaskResponseListener
{
  final ActionParamCallback owner;
  final String loginType;
  final ActionParam param;

  LoginResultCallback(ActionParamCallback paramActionParamCallback, String paramString, ActionParam paramActionParam)
  {
    this.owner = paramActionParamCallback;
    this.loginType = paramString;
    this.param = paramActionParam;
  }

  @Override
  public final void onResponse(DialogAsyncTask paramDialogAsyncTask, Map paramMap, boolean paramBoolean, String paramString)
  {
    // owner.owner is the OrderPreparer; the channel comes from the hid prefix, as in
    // ActionParamCallback.
    WebSession localWebSession = WebSession.getInstance(this.owner.owner.activity, TypeUtils.getBindChannel(HotelListUtils.getHidPrefix(this.owner.owner.hotel)));
    String str1 = this.loginType;
    if (localWebSession.isLoggedIn(str1))
    {
      // Submission comes before the analytics block, so a bad client_newregister value can stop
      // the event but never the order.
      this.owner.owner.submitAction(this.param, paramDialogAsyncTask.getProgressDialog());
      try
      {
        if ((paramMap != null) && (paramMap.containsKey("client_newregister")))
        {
          Object localObject = paramMap.get("client_newregister");
          // A client_newregister value of 1 records one attribute, and any other value or a
          // missing key records the other; a value that cannot be parsed records nothing.
          if (Integer.parseInt(localObject.toString()) == 1)
          {
            AnalyticsLogger.putAttribute("bindWhether", "点预订后登录");
            AnalyticsLogger.trackEvent("ordervalidation");
            return;
          }
        }
        AnalyticsLogger.putAttribute("bindWhether", "注册登录");
        AnalyticsLogger.trackEvent("ordervalidation");
      }
      catch (Exception localException)
      {
      }
      return;
    }
    // The login's own message takes precedence, and the default is used only when the login type
    // is also empty. An empty message with a non-empty login type shows no toast. Debug builds
    // replace the default with a diagnostic text.
    String str2 = paramString;
    if (TextUtils.isEmpty(str2))
    {
      String str4 = this.loginType;
      if (TextUtils.isEmpty(str4))
      {
        str2 = "登录失败，您可以尝试其他房型或稍候重试~";
        if (AppConfig.debugMode)
          str2 = "翻译接口没返回logintype~";
      }
    }
    if (!TextUtils.isEmpty(str2))
      ToastUtils.makeToast(this.owner.owner.activity, str2, ToastUtils.durationLong).show();
    if (paramDialogAsyncTask.getProgressDialog() != null)
      paramDialogAsyncTask.getProgressDialog().dismiss();
  }
}
