package com.privotec.mobile.services;

import android.media.MediaRecorder;
import android.util.Log;

import com.google.inject.Singleton;
import com.privotec.mobile.acs.services.PermissionsManager;
import com.privotec.mpandroid.MainActivity;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into one file under the app's files directory. Without the
 * RECORD_AUDIO permission, start asks for it with request code 2, and
 * MainActivity.onRequestPermissionsResult resumes through startAfterPermissions.
 */
@Singleton
public class AudioRecorder {

	private static final String TAG = "AudioRecorder";
	/**
	 * Must match the request code MainActivity checks before it calls startAfterPermissions.
	 */
	public static final int PERMISSION_REQUEST_CODE = 2;
	public static final String RECORDING_FILENAME = "recording.3gp";

	private MainActivity mMainActivity;
	private MediaRecorder mRecorder;

	public void setMainActivity(MainActivity mainActivity) {
		mMainActivity = mainActivity;
	}

	public String getFilePath() {
		// The path is the same on every call, so each recording overwrites the last.
		return new File(mMainActivity.getFilesDir(), RECORDING_FILENAME).getAbsolutePath();
	}

	public void start() throws IOException {
		PermissionsManager permissionsManager = PermissionsManager.getInstance();
		if (!permissionsManager.hasSelfPermission(mMainActivity.getApplicationContext(), android.Manifest.permission.RECORD_AUDIO, mMainActivity)) {
			permissionsManager.requestAllPermissions(mMainActivity,
					permissionsManager.asArray(android.Manifest.permission.RECORD_AUDIO), PERMISSION_REQUEST_CODE);
			// No recording starts here; the permission result decides whether one does.
			return;
		}
		startAfterPermissions();
	}

	/**
	 * Starts a new recording, replacing the file of the previous one. A recording still running
	 * is stopped first.
	 */
	public void startAfterPermissions() throws IOException {
		// Only one MediaRecorder exists at a time, because the previous one is stopped and
		// released.
		stop();
		MediaRecorder recorder = new MediaRecorder();
		// MediaRecorder needs the source, then the format, then the encoder and file, all before
		// prepare.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(getFilePath());
		try {
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			// A recorder that failed to prepare or start is released and never kept, so mRecorder
			// stays null.
			recorder.release();
			throw e;
		}
		mRecorder = recorder;
		Log.d(TAG, "recording to " + getFilePath());
	}

	/**
	 * Does nothing when no recording runs.
	 */
	public void stop() {
		if (mRecorder != null) {
			try {
				mRecorder.stop();
			} catch (RuntimeException e) {
				// Stopping right after start throws and leaves no usable file.
				Log.d(TAG, "stop failed: " + e.getMessage());
			}
			// Release runs even when stop threw, so the recorder is always freed.
			mRecorder.release();
			mRecorder = null;
		}
	}
}
