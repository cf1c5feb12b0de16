/*
 * Keeps one shared error code and message for the whole process; all accessors lock the single
 * instance, so setMessage writes both fields as one step.
 */
package com.branenor.helper;

/**
 * Holds the last AAA error code and message.
 */
public class VKErrorMessage {

	private static final VKErrorMessage instance = new VKErrorMessage();

	private int errorCode;
	private String errorMsg = "";

	private VKErrorMessage() {
	}

	public static VKErrorMessage getInstace() {
		return instance;
	}

	public synchronized void clearMessage() {
		errorCode = 0;
		errorMsg = "";
	}

	public synchronized void setMessage(int code, String msg) {
		errorCode = code;
		errorMsg = msg;
	}

	/**
	 * Changes only the code; the earlier message stays.
	 */
	public synchronized void setErrorCode(int code) {
		errorCode = code;
	}

	public synchronized int getErrorCode() {
		return errorCode;
	}

	public synchronized String getErrorMsg() {
		return errorMsg;
	}
}
