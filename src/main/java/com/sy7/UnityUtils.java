package com.sy7;

import com.unity3d.player.UnityPlayer;

public class UnityUtils {

	/** The engine object and method that take every Lua event. */
	private static final String RECEIVER = "NativeManager";
	private static final String METHOD = "OnLuaEvent";

	/**
	 * Hands a Lua event to the engine as "event|data".
	 */
	public static void SendLuaEvent(String event, String data) {
		UnityPlayer.UnitySendMessage(RECEIVER, METHOD, event + "|" + data);
	}
}
