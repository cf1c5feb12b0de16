/*
 * Runs the splash screen and checks where it leads: first activation and registration, a stored
 * uid, leaving the screen during sign-in, and a uid that is refused. startWelcome waits for either
 * the next started activity or a newly shown error dialog from Utils. It returns the intent, or
 * null when the dialog ended the wait.
 */
package com.dorravik.newvideotwo;

import android.content.Intent;
import android.os.AsyncTask;

import com.branenor.helper.VKNetBossUtils;
import com.dorravik.newvideotwo.module.main.MainActivity;
import com.dorravik.newvideotwo.module.welcome.WelcomeActivity;
import com.dorravik.newvideotwo.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    private Intent startWelcome() throws Exception {
        // Utils may still hold a dialog from an earlier test, so only a different dialog that is
        // showing counts as this start's error.
        final Object oldDialog = Utils.getToastDialog();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = app.getNextStartedActivity()) != null
                || (Utils.getToastDialog() != oldDialog && Utils.getToastDialog().isShowing()));
        return next[0];
    }

    @Test
    public void firstRunActivatesRegistersAndOpensHome() throws Exception {
        Intent next = startWelcome();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stored uid is encrypted with the same key, and decrypting it must give UID.
        assertEquals(UID, VKNetBossUtils.decrypt(NewDTVApp.sharedPre.getString("uid", ""), "YOUR_KEY"));

        // a new process reads the token and the portal list back from the stored preferences
        NewDTVApp.getApp().setToken(null);
        NewDTVApp.mEpgServerList = null;
        NewDTVApp.mEpgServer = "";
        NewDTVApp.getApp().onCreate();
        assertEquals(token(), NewDTVApp.getApp().getToken());
        // The restored portal must be the one given in the PORTAL_ADDR environment variable.
        assertEquals(System.getenv("PORTAL_ADDR"), NewDTVApp.getmEpgServer());
    }

    @Test
    public void storedUidGoesStraightToRegistration() throws Exception {
        NewDTVApp.sharedPre.edit().putString("uid", VKNetBossUtils.encrypt(UID, "YOUR_KEY")).commit();
        Intent next = startWelcome();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // An empty atime is how this test tells that the activation step was skipped.
        assertTrue(NewDTVApp.sharedPre.getString("atime", "").isEmpty());
    }

    @Test
    public void leavingTheSplashWhileSigningInSignsInOnReturn() throws Exception {
        final CountDownLatch signingIn = new CountDownLatch(1);
        // Tasks still run on the real thread pool. The latch only records that the first task was
        // submitted, so the splash is left while it is under way.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            signingIn.countDown();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        });
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).create().start().resume();
        assertTrue(signingIn.await(60, TimeUnit.SECONDS)); // its answer waits for the main thread
        splash.pause().stop(); // e.g. Settings from the network dialog
        // The answer arrives while the screen is stopped, yet returning to it must still lead to
        // the home screen.
        splash.restart().resume();
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] next = new Intent[1];
        await(() -> (next[0] = app.getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void refusedUidEndsInErrorDialogAndIsForgotten() throws Exception {
        NewDTVApp.sharedPre.edit().putString("uid", VKNetBossUtils.encrypt("uid_other", "YOUR_KEY")).commit();
        Intent next = startWelcome();
        // No activity was started, so startWelcome returned because the error dialog showed.
        assertEquals(null, next);
        assertTrue(Utils.getToastDialog().isShowing());
        // The default "x" tells an emptied uid apart from a removed key: the uid must be kept, but
        // as an empty string.
        assertEquals("", NewDTVApp.sharedPre.getString("uid", "x"));
    }
}
