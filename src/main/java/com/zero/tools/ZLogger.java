package com.zero.tools;

import android.util.Log;

import java.text.MessageFormat;

public class ZLogger {

	private static final String TAG = "ZLogger";

	/**
	 * Fills the {0}, {1}... placeholders of format with args and logs it as an error.
	 */
	public static void Error(String format, Object... args) {
		Log.e(TAG, MessageFormat.format(format, args));
	}
}
