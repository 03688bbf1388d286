/*
 * Handles the result of the order creation task. A null result hands the exception to the shared
 * error message lookup. A stat other than 1 shows the server message, or a fixed fallback, as a
 * long toast and stops. On success the activity's order takes the ids, status, pay info and tips
 * from the result, plus total price and user rank when basic info is present, and then the
 * activity's onOrderCreated runs.
 */
package com.selvavik.hotel.order;

import android.text.TextUtils;

import com.selvavik.hotel.http.exception.ExceptionMessages;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.OrderCreateInfo;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.task.TaskResultCallback;
import com.selvavik.hotel.widget.ToastUtils;

final class OrderCreateTaskCallback implements TaskResultCallback {
	final OrderConfirmActivity activity;
	
	OrderCreateTaskCallback(OrderConfirmActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onResult(Object result, DialogAsyncTask dialogAsyncTask, Exception e) {
    	OrderCreateInfo orderCreateInfo = (OrderCreateInfo)result;
        if(orderCreateInfo != null) {
            if(orderCreateInfo.getStat() != 1) {
                String errMsg = orderCreateInfo.getMsg();
                // An empty server message is replaced with a fixed fallback, so the toast never
                // shows blank text.
                if(TextUtils.isEmpty(errMsg))
                    errMsg = "\u521B\u5EFA\u8BA2\u5355\u5931\u8D25~";
                if(!TextUtils.isEmpty(orderCreateInfo.getMsg()));
                ToastUtils.makeToast(activity, errMsg, ToastUtils.durationLong).show();
                return;
            }
            Order m_order = activity.order;
            // With no order on the activity, the copying is skipped, but onOrderCreated still
            // receives the result.
            if(m_order != null && orderCreateInfo != null)
            {
            	m_order.setOutOid(orderCreateInfo.getOutId());
            	m_order.setOrderId(orderCreateInfo.getInnerId());
            	m_order.setStatus(orderCreateInfo.getStatus());
            	m_order.setStatusDesc(orderCreateInfo.getStatusDesc());
            	m_order.setPayInfo(orderCreateInfo.getPayInfo());
            	m_order.setTips(orderCreateInfo.getTips());
                if(orderCreateInfo.getBasicInfo() != null)
                {
                	m_order.setTotalPrice(orderCreateInfo.getBasicInfo().price_total);
                	m_order.setUserRank(orderCreateInfo.getBasicInfo().userrank);
                }
            }
            activity.onOrderCreated(orderCreateInfo);
        } else
        {
            ExceptionMessages.getErrorMessage(activity, e);
        }
    }
}
