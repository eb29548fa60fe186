package com.sy4399.lzhbbyd1.wxapi;

import com.ssjjsy.sdk.wxapi.WXPayEventHandlerActivity;

/**
 * WeChat Pay results arrive at this exact package and class name.
 */
public class WXPayEntryActivity extends WXPayEventHandlerActivity {

	/** 微信支付回调入口，逻辑由 sdk 中的 WXPayEventHandlerActivity 实现 */
	
}
