/*
 * Holds a list of customer-service messages with a timeline string that starts empty rather than
 * null, so it can be read safely before setTimeline.
 */
package com.selvavik.hotel.model;

import java.util.List;

public class ConsumerServiceMsgList extends BaseModel{

	private String timeline="";
	private List<ConsumerServiceMsgModel> msgs;
	
	public String getTimeline() {
		return timeline;
	}
	public void setTimeline(String timeline) {
		this.timeline = timeline;
	}
	public List<ConsumerServiceMsgModel> getMsgs() {
		return msgs;
	}
	public void setMsgs(List<ConsumerServiceMsgModel> msgs) {
		this.msgs = msgs;
	}
	

}
