package com.lanvelor.fnsdk.core;

/**
 * Stand-in for the platform SDK's callback: code 0 is success.
 */
public interface SsjjFNListener {

	void onCallback(int code, String message, SsjjFNParams params);
}
