package com.lanvelor.fnsdk.core;

import android.app.Activity;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.UUID;

/**
 * Stand-in for the platform SDK and its voice server, which can't be had here. uploadVoice keeps
 * a copy of the clip under the activity's files dir under a new vcode; downloadVoice copies the
 * clip kept under a vcode to savePath. Callbacks come at once, code 0 on success.
 */
public class SsjjFNSDK {

	private static final SsjjFNSDK INSTANCE = new SsjjFNSDK();

	public static SsjjFNSDK getInstance() {
		return INSTANCE;
	}

	public boolean isSurportFunc(String name) {
		return "uploadVoice".equals(name) || "downloadVoice".equals(name);
	}

	public void invoke(Activity activity, String name, SsjjFNParams params, SsjjFNListener listener) {
		File store = new File(activity.getFilesDir(), "voice");
		SsjjFNParams result = new SsjjFNParams();
		try {
			if ("uploadVoice".equals(name)) {
				File clip = new File(params.get("voicePath"));
				if (clip.length() == 0) {
					listener.onCallback(1, "no voice recorded", result);
					return;
				}
				String vcode = UUID.randomUUID().toString();
				store.mkdirs();
				Files.copy(clip.toPath(), new File(store, vcode).toPath());
				result.add("vcode", vcode);
			} else if ("downloadVoice".equals(name)) {
				File kept = new File(store, params.get("vcode"));
				if (!kept.isFile()) {
					listener.onCallback(1, "unknown vcode", result);
					return;
				}
				File save = new File(params.get("savePath"));
				save.getParentFile().mkdirs();
				Files.copy(kept.toPath(), save.toPath(), StandardCopyOption.REPLACE_EXISTING);
				result.add("savePath", save.getPath());
			} else {
				listener.onCallback(1, "unsupported " + name, result);
				return;
			}
		} catch (IOException e) {
			listener.onCallback(1, e.getMessage(), result);
			return;
		}
		listener.onCallback(0, "success", result);
	}
}
