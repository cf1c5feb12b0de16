package com.sellator.aispeech.aiopen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the assistant's video broadcast and hands it, action and extras unchanged, to
 * AIOpenService.onStartCommand.
 */
public class AIOpenReceiver extends BroadcastReceiver {

	private static final String TAG = AIOpenReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "receive " + intent.getAction());
		// The copy keeps action, data and extras; setClass then makes it an explicit intent for
		// AIOpenService.
		Intent service = new Intent(intent);
		service.setClass(context, AIOpenService.class);
		context.startService(service);
	}
}
