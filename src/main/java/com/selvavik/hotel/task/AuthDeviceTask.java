/*
 * Gets a device token by repeated requests and, on success, stores the token and uid in AppConfig;
 * requestData just runs that loop.
 */
package com.selvavik.hotel.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selvavik.hotel.data.AppConfig;
import com.selvavik.hotel.model.UserAuthResult;
import com.selvavik.hotel.protocol.ProtocolRequests;

public final class AuthDeviceTask extends DialogAsyncTask {
    @Override
    protected final Object requestData() {
        return authDevice();
    }

    public AuthDeviceTask(Context context) {
        super(context, false);
    }


    /**
     * Sets checkActivityState and showDialog after the superclass constructor, so these values
     * override whatever it chose.
     */
    public AuthDeviceTask(Context context, String loadingHint) {
        super(context, loadingHint);
        checkActivityState = false;
        showDialog = false;
    }

    // 设备认证，最多尝试10次，失败时返回最后一次的结果
    private static UserAuthResult authDevice() {
        // The loop makes at most 10 tries. A token already in AppConfig ends it at once with null.
        // An exception skips the 200 ms pause and goes to the next try. For example, two failed
        // replies followed by a good one return the third reply.
        UserAuthResult result = null;
        for (int i = 0; i < 10; i++) {
            try {
                if (!TextUtils.isEmpty(AppConfig.token)) {
                    return null;
                }
                result = ProtocolRequests.authDevice();
                if (result != null && result.getStat() == 1 && !TextUtils.isEmpty(result.getToken())) {
                    AppConfig.setToken(result.getToken());
                    AppConfig.setUid(result.getUid());
                    return result;
                }
                Thread.sleep(200); //休眠200ms再登录
            } catch (Exception e) {
                Log.e("authDevice", "authDevice  ======  fail");
            }
        }
        return result;
    }
}
