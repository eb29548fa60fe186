/*
 * Static, non-final settings for the 4399 platform: game and platform identifiers, login client
 * credentials, and display options for the switch button, logo and login toast.
 */
package com.lanvelor.fnsdk.platform;

public class FNConfig4399 {
	
	/**
	 * Starts with the same value as CLIENT_ID, but the two are separate fields.
	 */
	public static String fn_gameId = "YOUR_GAME_ID";
	public static String fn_platformId = "1";
	public static String fn_platformTag = "4399";
	
    // 平台登录参数
	public static String CLIENT_ID = "YOUR_GAME_ID";    			//游戏ID
    public static String CLIENT_KEY = "YOUR_CLIENT_KEY"; //游戏密钥

    // 图标位置
	public static String SWITCH_BTN_POSTION = "2";
	public static String BAN_SHOW_ASSI = "";
    // 隐藏 logo 的渠道
	public static String HIDE_LOGO_CHANNELS = "all";
    // 显示登录toast
	public static boolean SHOW_LOGIN_TOAST = true;

}
