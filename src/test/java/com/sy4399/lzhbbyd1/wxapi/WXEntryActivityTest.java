/*
 * Checks that the two WeChat callback activities resolve by explicit component in package
 * com.sy4399.lzhbbyd1, are exported so WeChat can start them, and are already finishing once
 * onCreate has run.
 */
package com.sy4399.lzhbbyd1.wxapi;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Test
	public void wechatCallbacksResolveExportedAndFinish() {
		assertResolvesAndFinishes(WXEntryActivity.class);
		assertResolvesAndFinishes(WXPayEntryActivity.class);
	}

	private void assertResolvesAndFinishes(Class<? extends Activity> type) {
		Intent intent = new Intent().setComponent(new ComponentName("com.sy4399.lzhbbyd1", type.getName()));
		// resolveActivity returns null for a component the manifest does not declare, so a missing
		// entry fails on the next line with a NullPointerException.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		assertTrue(info.activityInfo.exported);
		assertTrue(Robolectric.buildActivity(type, intent).create().get().isFinishing());
	}
}
