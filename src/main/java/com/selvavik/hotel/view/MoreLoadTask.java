/*
 * Background task for the More screen that fetches the user about data and parses the JSON text
 * into a MoreBean, which DialogAsyncTask delivers as the task result. processMessage is handed to
 * the base class unchanged.
 */
package com.selvavik.hotel.view;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.protocol.model.MoreBean;
import com.selvavik.hotel.task.DialogAsyncTask;

public final class MoreLoadTask extends DialogAsyncTask
{
    final MoreActivity activity;
    
    public MoreLoadTask(MoreActivity activity, Context context, String processMessage)
    {
        super(context, processMessage);
        this.activity=activity;
    }
    
    /**
     * 读取「关于」数据并解析成 MoreBean
     * @return
     */
    @Override
    protected Object requestData()
    {
        // If the response cannot be parsed, fastjson throws, and handling that is left to
        // DialogAsyncTask.
        return JSON.parseObject(ProtocolRequests.getUserAbout(), MoreBean.class);
    }
}
