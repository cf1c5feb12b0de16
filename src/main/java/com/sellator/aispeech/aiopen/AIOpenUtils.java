package com.sellator.aispeech.aiopen;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

public class AIOpenUtils {

	private static final String TAG = AIOpenUtils.class.getSimpleName();
	private static final String ACTION_VIDEO = "com.sellator.aispeech.action.video";

	/**
	 * The assistant finds this app through AIOpenService's intent filter (ACTION_VIDEO); no further
	 * announcement is sent, so this only logs.
	 */
	public static void registerVideoApp(Context context) {
		Log.d(TAG, "video app " + context.getPackageName());
	}

	/** Listens for the assistant's video broadcasts; the caller unregisters the returned receiver. */
	public static AIOpenReceiver registerVideoReciver(Context context) {
		AIOpenReceiver receiver = new AIOpenReceiver();
		// The same context has to unregister the receiver, or it leaks with that context.
		context.registerReceiver(receiver, new IntentFilter(ACTION_VIDEO));
		return receiver;
	}
}
