/*
 * Checks the network-loss dialog on the splash and home screens. loseNetwork clears the shadowed
 * active network, broadcasts the connectivity change, drains the main looper and returns the
 * NetworkDialog it requires to be showing. Each test then clicks the dialog's setting or exit
 * button and checks the Settings start or that the screen is finishing.
 */
package com.dorravik.newvideotwo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dorravik.newvideotwo.module.main.MainActivity;
import com.dorravik.newvideotwo.module.welcome.WelcomeActivity;
import com.dorravik.newvideotwo.view.NetworkDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NetworkDialogTest extends AppTestBase {

    private static Dialog loseNetwork(Activity activity) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is cleared before the broadcast so that any check made when the
        // broadcast arrives finds no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered through the main looper, so no dialog exists until the looper
        // is idled.
        shadowOf(activity.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NetworkDialog && dialog.isShowing());
        return dialog;
    }

    @Test
    public void splashOffersSettingsWhenTheNetworkGoes() {
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        loseNetwork(splash).findViewById(R.id.setting).performClick();
        assertEquals("com.android.settings.Settings",
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screensOfferSettingsOnEveryLossAndExit() throws Exception {
        HomeTest.freshDatabase();
        signedIn();
        MainActivity home = HomeTest.startHome();
        // Two losses in a row check that a new dialog appears after the setting button has
        // dismissed the previous one.
        for (int loss = 0; loss < 2; loss++) {
            Dialog dialog = loseNetwork(home);
            dialog.findViewById(R.id.setting).performClick();
            assertEquals("com.android.settings.Settings", shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            assertFalse(dialog.isShowing());
        }
        // A third loss tests the exit button instead, which must finish the home screen.
        loseNetwork(home).findViewById(R.id.exit).performClick();
        assertTrue(home.isFinishing());
    }
}
