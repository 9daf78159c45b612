/*
 * Gson model for one history entry. The event name, attempt timestamp and description are each
 * kept as the raw string from their JSON keys.
 */
package com.pellezo.power.pojos.txn_history;

import com.google.gson.annotations.SerializedName;

public class TransanctionItem{

	@SerializedName("event_name")
	private String eventName;

	@SerializedName("attempt_timestamp")
	private String attemptTimestamp;

	@SerializedName("event_desc")
	private String event_desc;

	public String getEventName(){
		return eventName;
	}

	public String getAttemptTimestamp(){
		return attemptTimestamp;
	}

	public String getEvent_desc() {
		return event_desc;
	}
}
