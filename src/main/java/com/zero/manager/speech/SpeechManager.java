/*
 * Records microphone audio into one AMR-WB file under the external cache, uploads it through the
 * SDK, downloads voice clips by code and plays local audio files, and reports each outcome to Lua
 * as a JSON array event. Script calls arrive through the JSONArray wrappers, which return "true"
 * or "false" as strings. A talk runs startTalk, which stores the role and server ids and starts
 * the recorder, then stopTalk, which stops it, sends ONRESULT and uploads with the stored ids. The
 * upload's vcode returns as fnServerReturn type 0, downloads as type 2.
 */
package com.zero.manager.speech;

import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.lanvelor.fnsdk.core.SsjjFNListener;
import com.lanvelor.fnsdk.core.SsjjFNParams;
import com.lanvelor.fnsdk.core.SsjjFNSDK;
import com.sy7.UnityUtils;
import com.unity3d.player.UnityPlayer;
import com.zero.main.BaseManager;
import com.zero.tools.ZLogger;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeechManager extends BaseManager {

	/**
	 * Type codes sent as the first element of a speechReturn event: ONRESULT when recording stops,
	 * PLAYCOMPLETION when playback ends (status 0) or fails to start (status 1).
	 */
	public static int INIT = 0;
	public static int ONRESULT = 1;
	public static int PLAYCOMPLETION = 2;

	/**
	 * Cleared to an empty string by startTalk and read by getResultString.
	 */
	private String resultsText;
	/**
	 * Set by startTalk and read by uploadMP3 when the recording stops; both are empty until the
	 * first startTalk.
	 */
	private String mRoleId = "";
	private String mServerId = "";

	/**
	 * Evaluated when the object is built, so UnityPlayer.currentActivity must already be set; the
	 * trailing slash lets file names be appended directly, as downloadMP3 does.
	 */
	private String voicePath = UnityPlayer.currentActivity.getExternalCacheDir() + "/UnityVoice/";
	/**
	 * A single fixed file, so each recording replaces the previous one.
	 */
	private String voicefilePath = voicePath + "amrFile.amr";

	// 记录播放相关
	private MediaPlayer mp;

	/**
	 * Expects [serverId, vcode, fileName]; vcode is echoed as the last element of each type 2
	 * event so Lua can match replies to requests.
	 */
	public String downloadMP3(JSONArray ja) throws JSONException {
		String serverId = ja.getString(0);
		String vcode = ja.getString(1);
		String fileName = ja.getString(2);
		String savePath = getVoicePath() + fileName;
		if (SsjjFNSDK.getInstance().isSurportFunc("downloadVoice")) {
			SsjjFNParams params = new SsjjFNParams();
			params.add("serverId", serverId);
			params.add("vcode", vcode);
			params.add("savePath", savePath);
			SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "downloadVoice", params,
					new SsjjFNListener() {

						@Override
						public void onCallback(int code, String message, SsjjFNParams params) {
							if (code == 0) {
								// On success the path is read back from the SDK's callback params
								// rather than reusing the requested savePath.
								String savePath = params.get("savePath");
								fnServerReturn(2, 0, savePath, vcode);
							} else {
								fnServerReturn(2, 1, message, vcode);
							}
						}
					});
		} else {
			fnServerReturn(2, 1, "downloadVoice unsupported", vcode);
		}
		// The outcome arrives through fnServerReturn type 2, at once when "downloadVoice" is
		// unsupported.
		return "true";
	}

	public String startTalk(JSONArray ja) throws JSONException {
		String roleId = ja.getString(0);
		String serverId = ja.getString(1);
		return startTalk(roleId, serverId) ? "true" : "false";
	}

	public String stopTalk(JSONArray ja) throws JSONException {
		return stopTalk() ? "true" : "false";
	}

	public String cancelTalk(JSONArray ja) throws JSONException {
		return cancelTalk() ? "true" : "false";
	}

	public String playVoice(JSONArray ja) throws JSONException {
		String path = ja.getString(0);
		return playVoice(path) ? "true" : "false";
	}

	public String stopVoice(JSONArray ja) throws JSONException {
		return stopVoice() ? "true" : "false";
	}

	public String getResultString(JSONArray ja) throws JSONException {
		return getResultsText();
	}

	public String getAudioPath(JSONArray ja) throws JSONException {
		return getAudioFile();
	}

	/**
	 * Replaced with a fresh instance before every recording and set to null by StopRecord.
	 */
	private MediaRecorder mMediaRecorder;

	private MediaPlayer mMediaPlayer;

	public SpeechManager() {
		initMediaRecorder();
		initMediaplayer();
	}

	public void initMediaplayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

		mMediaPlayer = new MediaPlayer();
	}

	/**
	 * stop() throws a RuntimeException when the recorder never started or captured no data; the
	 * catch still resets and releases it so the native recorder is freed before a new one is made.
	 */
	public void initMediaRecorder() {
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
				mMediaRecorder.reset();
				mMediaRecorder.release();
				mMediaRecorder = null;
			}catch (RuntimeException ex){
				mMediaRecorder.reset();
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
		}

		mMediaRecorder = new MediaRecorder();
	}

	public void startRecord() {
		// Deleting the old file first means a failed prepare or start leaves no earlier recording
		// for StopRecord to upload.
		File voicefile = new File(voicefilePath);
		if (!voicefile.getParentFile().exists()){
			voicefile.getParentFile().mkdirs();
		}
		if (voicefile.exists()){
			voicefile.delete();
		}

		initMediaRecorder();
		try {
			// MediaRecorder needs the audio source before the output format, the format before the
			// encoder, and every setting before prepare().
			mMediaRecorder.setAudioChannels(1);// 1单声道，2双声道
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 音频源麦克风
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_WB);// 录制文件的封装格式
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);// 音频处理使用的编码器
			mMediaRecorder.setAudioEncodingBitRate(16000);// 音频采样比特率
			mMediaRecorder.setAudioSamplingRate(16000);// 音频编码的采样率
			// After 10000 ms the recorder stops by itself; the info listener only logs, so
			// ONRESULT and the upload still wait for stopTalk.
			mMediaRecorder.setMaxDuration(10000);// 录制的音频时间，单位毫秒
			mMediaRecorder.setOutputFile(voicefilePath);// 输出文件
			mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

				@Override
				public void onError(MediaRecorder mediaRecorder, int code, int extra) {
					ZLogger.Error("record exception={0}", String.format("code:%d, extra:%d", code, extra));
				}
			});

			mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {

				@Override
				public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
					if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
						ZLogger.Error("record out of time");
					}
				}
			});
			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (IllegalStateException e) {
			ZLogger.Error("record exception={0}", e.getMessage());
		} catch (IOException e) {
			ZLogger.Error("record exception={0}", e.getMessage());
		}
	}

	/**
	 * ONRESULT with status 0 is sent and the upload attempted even when the recorder was null or
	 * stop() threw.
	 */
	public void StopRecord() {
		if (mMediaRecorder != null) {
			try {
				mMediaRecorder.stop();
				mMediaRecorder.reset();
				mMediaRecorder.release();
				mMediaRecorder = null;
			}catch (RuntimeException ex){
				mMediaRecorder.reset();
				mMediaRecorder.release();
				mMediaRecorder = null;
			}
		}

		speechReturn(ONRESULT, 0);
		uploadMP3(voicefilePath);
	}

	public boolean startTalk(String roleId, String serverId) {
		mRoleId = roleId;
		mServerId = serverId;
		resultsText = "";
		startRecord();
		return true;
	}

	public boolean stopTalk() {
		StopRecord();
		return true;
	}

	/**
	 * Returns true without touching the recorder or starting an upload.
	 */
	public boolean cancelTalk() {
		return true;
	}

	public String getResultsText() {
		return resultsText;
	}

	public String getAudioFile() {
		return voicefilePath;
	}

	public boolean playVoice(String filepath) {
		// The player and its completion listener are made once; the listener resets it and reports
		// PLAYCOMPLETION with status 0.
		if (mp == null) {
			mp = new MediaPlayer();
			mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer m) {
					m.reset();
					speechReturn(PLAYCOMPLETION, 0);
				}
			});
		}
		try {
			// Resetting first lets the same player take a new source whatever state the last play
			// left it in.
			mp.reset();
			mp.setDataSource(filepath);
			// prepare() is synchronous, so the file is loaded before start.
			mp.prepare();
			mp.setVolume(100, 100);
			mp.start();
		} catch (IOException e) {
			// A missing or unreadable file reports PLAYCOMPLETION with status 1 and returns false.
			speechReturn(PLAYCOMPLETION, 1);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public boolean stopVoice() {
		boolean result = false;
		// Returns false when no player exists or nothing is playing; a stopped player is reset
		// again by the next playVoice.
		if (mp != null && mp.isPlaying()) {
			mp.stop();
			result = true;
		}
		return result;
	}

	public String getServerId() {
		return mServerId;
	}

	public String getRoleId() {
		return mRoleId;
	}

	public String getVoicePath() {
		return voicePath;
	}

	/**
	 * If the SDK lacks "uploadVoice", an upload error is sent back to Lua at once.
	 */
	public void uploadMP3(String filepath) {
		String roleId = getRoleId();
		String serverId = getServerId();

		if (SsjjFNSDK.getInstance().isSurportFunc("uploadVoice")) {
			SsjjFNParams params = new SsjjFNParams();
			params.add("roleId", roleId);
			params.add("serverId", serverId);
			params.add("voicePath", filepath);
			SsjjFNSDK.getInstance().invoke(UnityPlayer.currentActivity, "uploadVoice", params,
					new SsjjFNListener() {

						@Override
						public void onCallback(int code, String message, SsjjFNParams params) {
							if (code == 0) {
								String vcode = params.get("vcode");
								fnServerReturn(0, 0, vcode, "success");
							} else {
								fnServerReturn(0, 1, message, "error");
							}
						}
					});
		} else {
			fnServerReturn(0, 1, "uploadVoice unsupported", "error");
		}
	}

	public void speechReturn(int type,int status) {
		// The payload is the bare array, for example type 1, status 0 gives "[1,0]".
		UnityUtils.SendLuaEvent("NativeDefine.EVENT_SPEECH_MANAGER_IFLYTEK_RETURN", "[" + type + "," + status + "]");
	}

	public void fnServerReturn(int type,int status,String value,String message) {
		// Builds a JSON array by hand, for example type 2, status 0, path "a.amr", vcode "v1"
		// gives [2,0,"a.amr","v1"]; quote() escapes the strings.
		UnityUtils.SendLuaEvent("NativeDefine.EVENT_SPEECH_MANAGER_FN_RETURN", "[" + type + "," + status + "," + JSONObject.quote(value) + "," + JSONObject.quote(message) + "]");
	}

	public void volumeChanged(int volume) {
		// The volume is sent as a plain number string, not inside an array.
		UnityUtils.SendLuaEvent("NativeDefine.EVENT_SPEECH_MANAGER_VOLUME_CHANGED", volume + "");
	}
}
