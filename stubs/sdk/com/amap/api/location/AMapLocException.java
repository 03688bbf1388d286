// Stand-in for the AMap location SDK (pre-2.0 API): the error state that goes with each AMapLocation.
// Code 0 means the fix is valid. Written from the app's callers.
package com.amap.api.location;

public class AMapLocException extends Exception {
	static final int ERROR_CODE_NONE = 0;

	private final int errorCode;

	public AMapLocException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
