/*
 * Base for interstitial ad helpers. Subclasses report readiness and a state constant, and this
 * class decides when the caller's pending action runs relative to the ad. show stores the action
 * and runs it before showing, at once when the ad isn't ready or is in the AFTER_SHOW state, or
 * later when a subclass calls onShowFinished or onHideFinished. Both of those callbacks always
 * notify AdManager. The static fields hold audio pause state shared with the nested receiver.
 */
package com.mivorio.dev685316.app779934;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
	boolean enabled = true;
	static boolean audioPaused;
	static Context appContext;

	private Runnable pendingAction;
	static AudioItem pendingAudio;
	static AudioServiceReceiver audioReceiver;

	protected abstract boolean isLoaded();

	protected abstract boolean isReady();

	protected abstract int getState();

	protected void onReset() {
	}

	protected abstract void load();

	protected abstract boolean canShowFor(Activity activity);

	/**
	 * In the BEFORE_SHOW state the action runs before readiness is checked. If the ad then turns
	 * out not to be ready, the second run call does nothing because the action was already
	 * cleared. The method returns whether the ad was ready.
	 */
	public final boolean show(Runnable pendingAction) {
		this.pendingAction = pendingAction;
		if (getState() == InterstitialState.BEFORE_SHOW) {
			runPendingAction();
		}
		boolean result = isReady();
		if (!result || getState() == InterstitialState.AFTER_SHOW) {
			runPendingAction();
			AdManager.onInterstitialFinished();
		}
		return result;
	}

	protected final void onShowFinished() {
		if (getState() == InterstitialState.ON_SHOW_FINISHED || getState() == InterstitialState.ON_SHOW_OR_HIDE_FINISHED) {
			runPendingAction();
		}
		AdManager.onInterstitialFinished();
	}

	protected final void onHideFinished() {
		if (getState() == InterstitialState.ON_SHOW_OR_HIDE_FINISHED) {
			runPendingAction();
		}
		AdManager.onInterstitialFinished();
	}

	private void runPendingAction() {
		if (pendingAction != null) {
			pendingAction.run();
			// Cleared after running so each stored action runs at most once.
			pendingAction = null;
		}
	}

	/**
	 * Stores the audio item carried by a Paused broadcast only while audioPaused is set, then
	 * clears the flag so later pauses are ignored.
	 */
	public static class AudioServiceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent requestIntent) {
			if (requestIntent != null && "".equals(requestIntent.getAction())) {
				String state = requestIntent.getStringExtra("");
				switch (AudioPlayer.State.valueOf(state)) {
				case Paused:
					if (audioPaused) {
						pendingAudio = (AudioItem) requestIntent.getParcelableExtra("");
						audioPaused = false;
					}
					break;
				default:
					break;
				}
			}
		}
	}
}
