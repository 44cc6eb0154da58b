/*
 * Supplies a do-nothing helper whose hooks mirror activity lifecycle events, report unsupported,
 * and return false from both message handlers. The paused, muted and active flags are static, so
 * every instance shares them.
 */
package com.vellelia.game7.android;

import android.os.Message;

public class AndroidLauncherHelper {
	AndroidLauncher7 launcher;
	/**
	 * Static, so the value set through any instance is what all instances see.
	 */
	protected static boolean paused;
	protected static boolean muted;
	protected static boolean active;
	AndroidLauncherHelper(AndroidLauncher7 launcher) {
		this.launcher = launcher;
	}
	boolean isSupported() {
		return false;
	}
	void onCreate() {
		
	}
	void onRestart() {
		
	}
	void onStart() {
		
	}
	void onResume() {
		
	}
	void onPause() {
		
	}
	void onStop() {
		
	}
	void onDestroy() {
		
	}
	void onWindowFocus() {
		
	}
	boolean handleMessage(Message msg) {
		return false;
	}
	void onLowMemory() {
		
	}
	boolean handleUiMessage(Message msg) {
		return false;
	}
	void setPaused(boolean paused) {
		AndroidLauncherHelper.paused = paused;
	}
	void setMuted(boolean isMuted) {
		AndroidLauncherHelper.muted = isMuted;		
	}
	void setActive(boolean isActive) {
		AndroidLauncherHelper.active = isActive;		
	}
	protected static void clearState() {
		
	}
	
}
