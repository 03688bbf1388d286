/*
 * Fetches the server's config version list by POST to /webcfg/v1/update?f=1 and returns the raw
 * response string, either as a dialog task or by a direct static call.
 */
package com.selvavik.hotel.webhacker;

import com.selvavik.hotel.protocol.BaseProtocol;
import com.selvavik.hotel.task.DialogAsyncTask;

final class ConfigUpdateTask extends DialogAsyncTask {

	@Override
	protected final Object requestData() {
		return fetchUpdateConfig();
	}

	public static String fetchUpdateConfig() {
		return (String) BaseProtocol.request(BaseProtocol.withBaseUrl("/webcfg/v1/update?f=1"), BaseProtocol.METHOD.POST, String.class).execute();
	}

	protected ConfigUpdateTask() {
		super(null);
	}

}
