/*
 * Drives the settings and About screens with key events on focused rows. It checks the saved
 * picture ratio, the records each clear choice removes from VodDao, the About text, and the update
 * check. The tests steer the version and status the update server is expected to answer with
 * through the properties portal.apk.versioncode and portal.apk.status. freshProcess resets these
 * and BaseActivity's static download state before each test, and serverDefaults clears them
 * afterwards.
 */
package com.dorravik.newvideotwo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.dorravik.newvideotwo.base.BaseActivity;
import com.dorravik.newvideotwo.db.Links;
import com.dorravik.newvideotwo.db.Record;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.module.setting.AboutActivity;
import com.dorravik.newvideotwo.module.setting.NewSettingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (picture ratio, clearing, update check, About) and the forced update of every BaseActivity screen. */
public class SettingsTest extends AppTestBase {
    /**
     * Shadow of the application, whose queue of started activities the tests drain to see which
     * screen or installer was launched.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void freshProcess() {
        // BaseActivity keeps its download state in static fields that outlive a test within one
        // JVM, so each test resets them as a new process would start.
        BaseActivity.mDownloadStatus = 0;
        BaseActivity.mDownloadVersion = 0;
        BaseActivity.bDownloadDone = false;
        // Version 1 is treated as equal to the installed one, so no update is offered unless a
        // test raises it to 2.
        System.setProperty("portal.apk.versioncode", "1");
    }

    @After
    public void serverDefaults() {
        System.clearProperty("portal.apk.versioncode");
        System.clearProperty("portal.apk.status");
    }

    /**
     * Focuses the row, sends a full down and up pair as a remote would, and drains the main looper
     * so the row's handling is done before the caller checks.
     */
    private static void press(Activity a, int id, int keyCode) {
        a.findViewById(id).requestFocus();
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void ratioChosenIsSavedOnBackAndReadBack() {
        NewSettingActivity s = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        String[] ratios = s.getResources().getStringArray(R.array.play_setting_playratio);
        // Index 3 is shown first. Right moves forward and wraps, so two presses go 3 to 0 to 1,
        // and BACK stores index 1 as play_ratio.
        assertEquals(ratios[3], text(s, R.id.setting_play_rr_text));
        press(s, R.id.setting_play_re, KeyEvent.KEYCODE_DPAD_RIGHT); // default wraps round to 4:3
        press(s, R.id.setting_play_re, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(s, R.id.setting_play_re, KeyEvent.KEYCODE_BACK);
        assertTrue(s.isFinishing());
        assertEquals(1, s.getSharedPreferences("yuevideo", 0).getInt("play_ratio", -1));

        // A new screen showing ratios[1] proves the stored value is read back on create.
        NewSettingActivity again = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        assertEquals(ratios[1], text(again, R.id.setting_play_rr_text));
    }

    /**
     * Seeds one record of type 0 (history, per the clear test's comments) and one of type 1
     * (favourites), plus a link under the type-0 movie, so each clear choice has something to
     * remove.
     */
    private static void seedRecords() {
        VodDao dao = VodDao.newInstances();
        for (int type = 0; type < 2; type++) {
            Record r = new Record();
            r.setMovie_id("m1_" + type);
            r.setTypeId(type);
            dao.addRecords(r);
        }
        Links l = new Links();
        l.setContentId("m1_0_1");
        l.setAlbumId("m1_0");
        dao.addLinks(l);
    }

    private static int count(int type) {
        return VodDao.newInstances().queryRecordByType(type).size();
    }

    @Test
    public void eachClearChoiceEmptiesWhatItNames() {
        seedRecords();
        NewSettingActivity s = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        String[] items = s.getResources().getStringArray(R.array.cache_setting_item);
        VodDao dao = VodDao.newInstances();

        // Left steps to the previous entry of cache_setting_item and wraps at the start: from the
        // default it goes 2, then 1, then 0, then back round to the last entry.
        press(s, R.id.setting_cache_re, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(items[2], text(s, R.id.setting_cache_rr_text));
        press(s, R.id.setting_cache_re, KeyEvent.KEYCODE_DPAD_CENTER); // history and its resume positions
        // Clearing history removes type-0 records and their link, while the favourite is kept.
        assertEquals(0, count(0));
        assertEquals(1, count(1));
        assertTrue(dao.queryLinkById("m1_0_1").isEmpty());

        press(s, R.id.setting_cache_re, KeyEvent.KEYCODE_DPAD_LEFT);
        press(s, R.id.setting_cache_re, KeyEvent.KEYCODE_DPAD_CENTER); // favourites
        assertEquals(0, count(1));

        // Reseeding gives the cache choice records to leave alone, so the test can show that it
        // removes none.
        seedRecords();
        press(s, R.id.setting_cache_re, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(items[0], text(s, R.id.setting_cache_rr_text));
        press(s, R.id.setting_cache_re, KeyEvent.KEYCODE_DPAD_CENTER); // the cache: no records
        assertEquals(1, count(0));
        assertEquals(1, count(1));

        press(s, R.id.setting_cache_re, KeyEvent.KEYCODE_DPAD_LEFT); // wraps round to "all"
        press(s, R.id.setting_cache_re, KeyEvent.KEYCODE_DPAD_CENTER);
        // The last entry empties both types and the link as well.
        assertEquals(0, count(0) + count(1));
        assertTrue(dao.queryLinkById("m1_0_1").isEmpty());
    }

    @Test
    public void aboutOpensFromSettingsAndShowsItsText() {
        NewSettingActivity s = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        press(s, R.id.setting_about_re, KeyEvent.KEYCODE_DPAD_CENTER);
        // Robolectric only queues the intent, so AboutActivity is built from it by hand to check
        // its text.
        Intent next = app.getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), next.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, next).setup().get();
        assertEquals(about.getString(R.string.about_me_title_ch), text(about, R.id.about_title));
        assertEquals(about.getString(R.string.about_me_info_ch), text(about, R.id.about_decri));
    }

    private File apk(Activity a) {
        // The update is expected under files/download, named after the package, e.g.
        // files/download/com.dorravik.newvideotwo.apk.
        return new File(a.getFilesDir() + "/download/" + a.getPackageName() + ".apk");
    }

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Version 2 is newer than the installed one, so the About screen's check on create is
        // expected to download it.
        System.setProperty("portal.apk.versioncode", "2");
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        final Intent[] install = new Intent[1];
        // The download finishes later than setup, so await polls until the installer intent is
        // queued.
        await(() -> (install[0] = app.getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(apk(a).getAbsolutePath(), install[0].getData().getPath());
        assertTrue(apk(a).length() > 0);
        assertEquals(a.getString(R.string.force_update), ShadowToast.getTextOfLatestToast());
        // the installer (another user id) reads the APK; no other app may write it or its folder
        for (File f : new File[] {apk(a), apk(a).getParentFile()}) {
            Set<PosixFilePermission> mode = Files.getPosixFilePermissions(f.toPath());
            assertTrue(mode.contains(PosixFilePermission.OTHERS_READ) && !mode.contains(PosixFilePermission.OTHERS_WRITE));
        }
    }

    @Test
    public void equalVersionIsNotDownloadedAndIsAskedAgainInFiveMinutes() throws Exception {
        ActivityController<AboutActivity> c = Robolectric.buildActivity(AboutActivity.class).setup();
        // the answer schedules the next check five minutes on
        await(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis()
                > android.os.SystemClock.uptimeMillis() + 60000);
        // With an equal version, nothing is started and no APK file is written.
        assertNull(app.getNextStartedActivity());
        assertFalse(apk(c.get()).exists());

        System.setProperty("portal.apk.versioncode", "2");
        // Raising the version and then advancing five minutes runs the scheduled recheck, which
        // now finds an update to start.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES);
        await(() -> app.getNextStartedActivity() != null);
    }

    @Test
    public void updateRowReportsTheCheckAServerErrorAndStartsANewerVersion() throws Exception {
        NewSettingActivity s = Robolectric.buildActivity(NewSettingActivity.class).setup().get();
        String done = s.getString(R.string.setting_chckeupodate);
        await(() -> done.equals(ShadowToast.getTextOfLatestToast())); // the check on resume lands here too
        // Without the reset, the toast left by the check on resume would satisfy the next await
        // before the press was handled.
        ShadowToast.reset();
        press(s, R.id.setting_update_re, KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> done.equals(ShadowToast.getTextOfLatestToast()));

        // a failing update server is answered off the main thread: the message still shows
        System.setProperty("portal.apk.status", "500");
        ShadowToast.reset();
        press(s, R.id.setting_update_re, KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be dismissed on failure too, and the error must not close the
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog
        assertFalse(s.isFinishing());

        // a newer version: the row starts its download and hands it to the installer
        System.clearProperty("portal.apk.status");
        System.setProperty("portal.apk.versioncode", "2");
        press(s, R.id.setting_update_re, KeyEvent.KEYCODE_DPAD_CENTER);
        await(() -> app.getNextStartedActivity() != null);
        assertEquals(s.getString(R.string.force_update), ShadowToast.getTextOfLatestToast());
    }
}
