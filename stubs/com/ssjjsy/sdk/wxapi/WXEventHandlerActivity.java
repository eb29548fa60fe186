package com.ssjjsy.sdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the game platform SDK's WeChat sign-in result handler, which is not rebuilt here:
 * it takes the intent WeChat opens it with and finishes.
 */
public class WXEventHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
