package com.ssjjsy.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the game platform SDK's WeChat pay result handler, which is not rebuilt here:
 * it takes the intent WeChat opens it with, reports no payment and finishes.
 */
public class WXPayEventHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
