package com.sy4399.lzhbbyd1.wxapi;

import com.ssjjsy.sdk.wxapi.WXEventHandlerActivity;

/**
 * WeChat finds this callback by its exact package and class name.
 */
public class WXEntryActivity extends WXEventHandlerActivity{

	/** 微信回调入口，逻辑由 sdk 中的 WXEventHandlerActivity 实现 */
	
}
