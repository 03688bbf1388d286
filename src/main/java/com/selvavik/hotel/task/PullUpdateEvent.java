/*
 * Posted by PullManager.postUpdate with its current shared pull result.
 */
package com.selvavik.hotel.task;

import com.selvavik.hotel.protocol.model.PullListResult;

public final class PullUpdateEvent
{
	public PullListResult result;
}
