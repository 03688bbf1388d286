/*
 * Dialog-backed task that uploads an order through ProtocolRequests and retries when the upload
 * throws.
 */
package com.selvavik.hotel.order;

import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.UploadOrderResult;
import com.selvavik.hotel.protocol.ProtocolRequests;
import com.selvavik.hotel.task.DialogAsyncTask;
import com.selvavik.hotel.utility.Logger;

public final class UploadOrderTask extends DialogAsyncTask {
	Order order;

	@Override
	protected Object requestData() {
		return uploadOrder(order);
	}

	/**
	 * 上传订单数据，异常时最多重试3次，每次间隔300毫秒
	 */
	public static UploadOrderResult uploadOrder(Order order)
	{
	    // At most three attempts are made. Each exception is logged and followed by a 300 ms
	    // sleep, so three failures return null after about 900 ms of waiting.
	    int i = 0;
        while (i < 3) {
            try {
                return ProtocolRequests.uploadOrder(order);
            } catch (Exception e) {
                Logger.error("UploadOrderTask", e.toString());
                try {
                    Thread.sleep(300L);
                } catch (InterruptedException ie) {
                    ie.printStackTrace();
                }
            }
            i++;
        }

        return null;
	}

	protected UploadOrderTask() {
		super(null);
	}
}
