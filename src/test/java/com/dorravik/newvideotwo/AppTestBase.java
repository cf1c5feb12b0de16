package com.dorravik.newvideotwo;

import android.os.Looper;

import com.branenor.helper.VKNetBossUtils;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.BindException;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric against the portal replacement of stubs/portal and the native stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    public static final String UID = "uid_com.dorravik.newvideotwo";

    @BeforeClass
    public static void startPortal() throws Exception {
        try {
            // The port comes from system property "portal.port", default 80.
            portal.PortalServer.start(Integer.getInteger("portal.port", 80));
        } catch (BindException alreadyRunning) {
            // one replacement serves the whole run
        }
    }

    /** What sign-in leaves behind: the stored uid, token and portal list, as WelcomeActivity and AAARegisterTask write them. */
    protected static void signedIn() {
        // commit writes at once, so the app reads these values straight away.
        NewDTVApp.sharedPre.edit().putString("uid", VKNetBossUtils.encrypt(UID, "YOUR_KEY"))
                .putString("authString", VKNetBossUtils.encrypt(token(), "YOUR_KEY"))
                .putString("epgip", VKNetBossUtils.encrypt(System.getenv("PORTAL_ADDR"), "YOUR_KEY")).commit();
        NewDTVApp.getApp().setToken(token());
        // Both are reset so no earlier test's server survives into setmEpgServer.
        NewDTVApp.mEpgServer = "";
        NewDTVApp.mEpgServerList = null;
        NewDTVApp.setmEpgServer();
    }

    protected static String token() {
        StringBuilder hex = new StringBuilder();
        // Hex of each byte of UID: "uid" would give "756964".
        for (byte b : UID.getBytes()) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /** Runs the main looper until the condition holds (network answers come from other threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after 60 s.
        long end = System.currentTimeMillis() + 60000;
        // A null answer counts as not yet.
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) fail("timed out");
            // Runs the main-thread callbacks that network answers posted; the sleep lets worker
            // threads go on.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
