/*
 * Tests SpeechManager through its Lua-facing methods, which take a JSONArray of arguments and
 * return "true" or "false" as strings. Results reach Lua as events, which the engine stub logs
 * under the "Unity" tag; events() reads them back in order. Each test builds a fresh activity and
 * manager first. talk runs startTalk, writes the clip, then runs stopTalk, and its upload result
 * feeds the download tests through the vcode.
 */
package com.zero.manager.speech;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SpeechManagerTest {

	/**
	 * Prefix of events whose data is only a phase and a result code, such as [1,0].
	 */
	private static final String IFLYTEK = "NativeDefine.EVENT_SPEECH_MANAGER_IFLYTEK_RETURN|";
	/**
	 * Prefix of events that carry a JSON array holding an SDK result.
	 */
	private static final String FN = "NativeDefine.EVENT_SPEECH_MANAGER_FN_RETURN|";
	/**
	 * Empty argument list for methods that take no arguments.
	 */
	private static final JSONArray NONE = new JSONArray();

	private SpeechManager speech;

	@Before
	public void constructAsTheEngineDoes() {
		UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
		speech = new SpeechManager();
	}

	/** The Lua events sent so far, each "event|data". */
	private List<String> events() {
		List<String> events = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			// Strips the "NativeManager.OnLuaEvent: " prefix, leaving "event|data".
			events.add(item.msg.substring(item.msg.indexOf(": ") + 2));
		}
		return events;
	}

	/** Talks, with clip as what the microphone records (null for nothing), and returns the FN event's data. */
	private JSONArray talk(byte[] clip) throws Exception {
		assertEquals("true", speech.startTalk(new JSONArray("[\"role1\",\"server1\"]")));
		if (clip != null) {
			// Robolectric's recorder writes nothing, so the test supplies the recording; with null
			// the path stays empty and the stub's upload sees zero length.
			Files.write(Paths.get(speech.getAudioPath(NONE)), clip);
		}
		assertEquals("true", speech.stopTalk(NONE));
		List<String> events = events();
		// Stopping gives an IFLYTEK [1,0] event first, then the FN upload event.
		assertEquals(IFLYTEK + "[1,0]", events.get(0));
		assertTrue(events.get(1).startsWith(FN));
		// Dropping the prefix leaves the upload array [0, code, vcode, message].
		return new JSONArray(events.get(1).substring(FN.length()));
	}

	@Test
	public void talkRecordsToTheVoiceFolderAndUploadsTheClip() throws Exception {
		JSONArray upload = talk(new byte[] {1, 2, 3});
		assertEquals(UnityPlayer.currentActivity.getExternalCacheDir() + "/UnityVoice/amrFile.amr", speech.getAudioPath(NONE));
		// A successful upload has code 0 and message "success"; element 2 is the vcode the stub
		// generated.
		assertEquals("[0,0,\"" + upload.getString(2) + "\",\"success\"]", upload.toString());
		assertEquals("", speech.getResultString(NONE));
		assertEquals("true", speech.cancelTalk(NONE));
	}

	@Test
	public void stopTalkWithNoClipRecordedReportsAnUploadError() throws Exception {
		// A missing clip has length 0, so the stub calls back with code 1 and the event reads
		// [0,1,...,"error"].
		JSONArray upload = talk(null);
		assertEquals(0, upload.getInt(0));
		assertEquals(1, upload.getInt(1));
		assertEquals("error", upload.getString(3));
	}

	@Test
	public void downloadFetchesAnUploadedClipIntoTheVoiceFolder() throws Exception {
		String vcode = talk(new byte[] {4, 5}).getString(2);
		assertEquals("true", speech.downloadMP3(new JSONArray().put("server1").put(vcode).put("got.amr")));
		String savePath = speech.getVoicePath() + "got.amr";
		// A download event has first element 2, then code 0, the save path and the vcode.
		assertEquals(FN + new JSONArray().put(2).put(0).put(savePath).put(vcode), events().get(2));
		// The bytes survive the round trip through the stub's store, {4,5} in and {4,5} out.
		assertArrayEquals(new byte[] {4, 5}, Files.readAllBytes(Paths.get(savePath)));
	}

	@Test
	public void downloadOfAnUnknownVcodeReportsAnError() throws Exception {
		assertEquals("true", speech.downloadMP3(new JSONArray("[\"server1\",\"nope\",\"got.amr\"]")));
		// The stub finds no stored clip named "nope" and returns code 1, which the event reports
		// as [2,1,...,"nope"].
		assertTrue(events().get(0).startsWith(FN + "[2,1,"));
		assertTrue(events().get(0).endsWith(",\"nope\"]"));
	}

	@Test
	public void playVoicePlaysToCompletionAndStopVoiceStopsOnlyWhatPlays() throws Exception {
		String clip = "/voice/clip.amr";
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(1000, 0));
		assertEquals("true", speech.playVoice(new JSONArray().put(clip)));
		// Stopping a clip that is still playing returns "true" and sends no event.
		assertEquals("true", speech.stopVoice(NONE));
		assertEquals("true", speech.playVoice(new JSONArray().put(clip)));
		// Running past the 1000 ms length completes the second play, which produces the only
		// event, [2,0].
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1001));
		assertEquals(List.of(IFLYTEK + "[2,0]"), events());
		// Once the clip has finished, nothing is playing, so stopVoice returns "false".
		assertEquals("false", speech.stopVoice(NONE));
	}

	@Test
	public void aClipThatFailsToLoadGivesFalseAndAFailedCompletion() throws Exception {
		String clip = "/voice/broken.amr";
		// The registered exception makes loading this path fail, which gives "false" and a [2,1]
		// completion event.
		ShadowMediaPlayer.addException(DataSource.toDataSource(clip), new IOException("cannot load"));
		assertEquals("false", speech.playVoice(new JSONArray().put(clip)));
		assertEquals(List.of(IFLYTEK + "[2,1]"), events());
	}

	@Test
	public void volumeChangedSendsTheVolume() {
		speech.volumeChanged(7);
		assertEquals(List.of("NativeDefine.EVENT_SPEECH_MANAGER_VOLUME_CHANGED|7"), events());
	}
}
