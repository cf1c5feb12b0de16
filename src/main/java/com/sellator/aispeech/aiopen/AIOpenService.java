/*
 * Turns a speech assistant's video commands into broadcasts inside this app. onCreate registers
 * the app and a receiver through AIOpenUtils, and onDestroy unregisters that receiver.
 * onStartCommand reads only the "common" extra of the video action: "search" sends the keyword as
 * "code" on the speaker input action, and "control" sends the action and PlayIndex extras on the
 * speaker play action. Binding is not offered.
 */
package com.sellator.aispeech.aiopen;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

public class AIOpenService extends Service {

	private String TAG = AIOpenService.class.getSimpleName();
	AIOpenReceiver aiOpenReceiver = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			String action = intent.getAction();

			if (!TextUtils.isEmpty(action)) {
				// Any other action, a missing bundle, or an unknown common value falls through
				// without sending anything.
				switch (action) {
					case "com.sellator.aispeech.action.video":

						if (bundle != null) {
							String common = bundle.getString("common");
							if (!TextUtils.isEmpty(common)) {
								if ("search".equals(common)) {
									String keyword = bundle.getString("keyword");
									Log.d(TAG, "receive :" + common + ", " + keyword);
									Intent broadcastIntent = new Intent("wonderfulvideohls.speaker.input");
									broadcastIntent.setAction("wonderfulvideohls.speaker.input");
									broadcastIntent.putExtra("code", keyword);
									// Restricts delivery to receivers in this app's own package.
									broadcastIntent.setPackage(this.getPackageName());
									sendBroadcast(broadcastIntent);
								} else if ("control".equals(common)) {
									String actionString = bundle.getString("action");
									String playIndex = bundle.getString("PlayIndex");
									Log.d(TAG, "receive :" + common + ", " + actionString + ", index " + playIndex);
									Intent broadcastIntent = new Intent("wonderfulvideohls.speaker.play");
									broadcastIntent.putExtra("PlayIndex", playIndex);
									broadcastIntent.putExtra("action", actionString);
									broadcastIntent.setPackage(this.getPackageName());
									sendBroadcast(broadcastIntent);
								}
							}
						}
						break;
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AIOpenUtils.registerVideoApp(this);
		aiOpenReceiver = AIOpenUtils.registerVideoReciver(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(aiOpenReceiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
