package com.selvavik.hotel.task;

import android.content.Context;

import com.selvavik.hotel.http.HttpClient;
import com.selvavik.hotel.log.ErrorReporter;
import com.selvavik.hotel.model.Order;
import com.selvavik.hotel.model.UploadOrderResult;
import com.selvavik.hotel.order.OrderDataHelper;
import com.selvavik.hotel.protocol.BaseProtocol;

import java.io.UnsupportedEncodingException;

/**
 * 上传订单日志
 */
public final class UploadOrderLogTask extends DialogAsyncTask
{
	Order order;
	UploadOrderResult uploadResult;

	public UploadOrderLogTask(Context context, Order order, UploadOrderResult result)
	{
		super(context, false);
		this.order = order;
		this.uploadResult = result;
	}

	/**
	 * Sends the order once more to the upload URL with the same parameters (as a form), then reports the previous upload result
	 * together with the raw response to ErrorReporter. It returns null.
	 */
	@Override
	protected final Object requestData() throws UnsupportedEncodingException
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("\n");
		buffer.append(uploadResult == null ? "uploadOrderResult == null" : uploadResult.toString()).append("============\n");
		String response = HttpClient.getInstance().post(BaseProtocol.withBaseUrl("/order/v1/upload"),
				HttpClient.buildQuery(OrderDataHelper.buildNameValues(order), "utf-8")).readString();
		buffer.append(response);
		ErrorReporter.report(buffer.toString());
		return null;
	}
}
