/*
 * Runs one whole voice round trip and prints each SpeechManager return value, with the Lua events
 * appearing as log lines among them. The steps must come in this order: startTalk, then a clip
 * written to the audio path, then stopTalk uploads it. The vcode comes out of the upload event and
 * goes to downloadMP3, and the downloaded file is the one played.
 */
package com.zero.manager.speech;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The example: does the engine's part and calls SpeechManager as Lua would, printing each return
 * value and each Lua event. Robolectric stands in for the device. Run: mvn -q test -Dtest=SpeechExample
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechExample {

	@Test
	public void talkUploadDownloadAndPlay() throws Exception {
		// Sends Robolectric's log output, including the "Unity" lines the engine stub writes, to
		// the console.
		ShadowLog.stream = System.out;
		// The activity is set before SpeechManager is built, the same order SpeechManagerTest's
		// setup keeps.
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		SpeechManager speech = new SpeechManager();

		print("startTalk", speech.startTalk(new JSONArray("[\"role1\",\"server1\"]")));
		// The microphone's part: Robolectric's recorder writes no file.
		Files.write(Paths.get(speech.getAudioPath(new JSONArray())), "voice".getBytes());
		print("stopTalk", speech.stopTalk(new JSONArray()));

		List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("Unity");
		String upload = events.get(events.size() - 1).msg;
		// The last Unity log line reads "NativeManager.OnLuaEvent: event|[...]"; cutting it at the
		// first '[' leaves the upload array, whose element 2 is the vcode, as in
		// [0,0,vcode,"success"].
		String vcode = new JSONArray(upload.substring(upload.indexOf('['))).getString(2);
		print("downloadMP3", speech.downloadMP3(new JSONArray().put("server1").put(vcode).put("download.amr")));

		String path = speech.getVoicePath() + "download.amr";
		// Declares the file as 1000 ms long with no preparation delay, so the shadow player can
		// load it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		print("playVoice", speech.playVoice(new JSONArray().put(path)));
		// Advancing the main looper 1001 ms runs playback past its 1000 ms length, so completion
		// has fired before stopVoice is called.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
		print("stopVoice", speech.stopVoice(new JSONArray()));
	}

	private static void print(String method, String returned) {
		System.out.println(method + " returned " + returned);
	}
}
