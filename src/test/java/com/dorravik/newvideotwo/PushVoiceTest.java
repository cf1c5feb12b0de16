/*
 * Runs the home screen against a RabbitMQ broker found through the system property mq.host, and
 * against voice intents delivered to AIOpenService. The push test publishes to the exchange named
 * after the package, using routing keys as notice types, and reads the overlay text through the
 * shadowed window manager. The voice tests start the service with extras given as name-value
 * pairs, then read the activities started since the last drain.
 */
package com.dorravik.newvideotwo;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.branenor.helper.VKNetBossUtils;
import com.dorravik.mynatsclient.BuildConfig;
import com.dorravik.newvideotwo.module.category.NewSearchActivity;
import com.dorravik.newvideotwo.module.main.MainActivity;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.sellator.aispeech.aiopen.AIOpenService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: push notices from the real broker (stubs/broker.sh) and voice commands through AIOpenService. */
public class PushVoiceTest extends AppTestBase {

    /** The text of the notice overlay (layout float_notice) while it is on screen, else null. */
    private static String overlay() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Walks every view the shadowed window manager holds and returns the text from the first
        // one of this application that carries the float_notice_content view.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            // home screens of earlier tests in this JVM stay subscribed and add their own overlays
            if (v.getContext().getApplicationContext() != RuntimeEnvironment.getApplication()) continue;
            // Windows without that view are other overlays or screens, so the search goes on.
            TextView t = v.findViewById(com.dorravik.mynatsclient.R.id.float_notice_content);
            if (t != null) return t.getText().toString();
        }
        return null;
    }

    /**
     * A failed passive declare closes its channel in RabbitMQ, so each probe opens its own channel
     * instead of using the test's.
     */
    private static int consumers(Connection c, String queue) {
        try (Channel probe = c.createChannel()) {
            return probe.queueDeclarePassive(queue).getConsumerCount();
        } catch (Exception notDeclaredYet) {
            return 0;
        }
    }

    @Test
    public void brokerNoticesShowInOverlayUntilOk() throws Exception {
        signedIn();
        // a uid of its own, so that home screens of other tests and runs don't share the queue
        String uid = "uid_push_" + System.nanoTime();
        // The uid is stored encrypted under the same key the other tests use, and the await below
        // checks that the home screen consumes from a queue of this name.
        NewDTVApp.sharedPre.edit().putString("uid", VKNetBossUtils.encrypt(uid, "YOUR_KEY")).commit();
        ConnectionFactory f = new ConnectionFactory();
        f.setHost(System.getProperty("mq.host"));
        f.setUsername(BuildConfig.DOMAIN_MSG_USER_NAME);
        f.setPassword(BuildConfig.DOMAIN_MSG_USER_PASSWD);
        try (Connection c = f.newConnection()) {
            Channel ch = c.createChannel();
            Robolectric.buildActivity(MainActivity.class).setup();
            // An exchange drops messages that no bound queue takes, so nothing is published until
            // exactly one consumer is on the queue.
            await(() -> consumers(c, uid) == 1);
            String exchange = RuntimeEnvironment.getApplication().getPackageName();

            // Each known key must replace the overlay text in turn, so after the loop the overlay
            // reads "notice media".
            for (String key : new String[]{"apk", "user", "media"}) {
                ch.basicPublish(exchange, key, null, ("notice " + key).getBytes());
                await(() -> ("notice " + key).equals(overlay()));
            }
            // a type the app doesn't know is dropped; the notices after it still come
            ch.queueBind(uid, exchange, "promo");
            ch.basicPublish(exchange, "promo", null, "promo".getBytes());
            // A minute of looper time lets any handling of the promo message act before the
            // overlay is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
            assertEquals("notice media", overlay());

            // OK closes the overlay 5 s later; a notice arriving before then keeps it open
            ch.basicPublish(exchange, "OK", null, "OK".getBytes());
            // Sent straight after OK, so it arrives well inside the five-second close delay.
            ch.basicPublish(exchange, "apk", null, "notice again".getBytes());
            await(() -> "notice again".equals(overlay()));
            // Six seconds is past the five-second delay, so a still-open overlay shows that the
            // later notice cancelled the close.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals("notice again", overlay());

            ch.basicPublish(exchange, "OK", null, "OK".getBytes());
            await(() -> {
                // Each poll moves the main looper one second on, so the five-second close can
                // elapse while waiting.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return overlay() == null;
            });
            // A message count of zero shows that every message, including promo and both OKs, was
            // consumed. The queue is then deleted so this run's uid does not remain on the broker.
            assertEquals(0, ch.queueDeclarePassive(uid).getMessageCount());
            ch.queueDelete(uid);
        }
    }

    /**
     * Extras alternate name and value, so an odd count throws on the last name. Each call builds a
     * new service instance, delivers the intent with start id 1 and drains the main looper, so any
     * activity start posted there is queued before the caller checks.
     */
    private static void speak(String... extras) {
        Intent voice = new Intent("com.sellator.aispeech.action.video");
        for (int i = 0; i < extras.length; i += 2) voice.putExtra(extras[i], extras[i + 1]);
        Robolectric.buildService(AIOpenService.class, voice).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activities started since the last call, as "Class:search extra". */
    private static String started() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        StringBuilder s = new StringBuilder();
        for (Intent i; (i = app.getNextStartedActivity()) != null; ) {
            // The regex keeps only the simple class name, e.g.
            // com.dorravik.newvideotwo.module.category.NewSearchActivity becomes
            // NewSearchActivity. A missing search extra prints as null.
            s.append(i.getComponent().getClassName().replaceAll(".*\\.", "")).append(':').append(i.getStringExtra("search")).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void voiceSearchOpensSearchScreenOnce() throws Exception {
        signedIn();
        Robolectric.buildActivity(MainActivity.class).setup();
        // Discards the starts made while the home screen was built, so only starts caused by voice
        // remain.
        started();
        speak("common", "search", "keyword", "ldh");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent open = app.getNextStartedActivity();
        assertEquals(NewSearchActivity.class.getName(), open.getComponent().getClassName());
        // A second queued start would mean the search screen was opened twice.
        assertNull(app.getNextStartedActivity());

        // Building the search screen from the captured intent checks that the keyword reaches its
        // input field.
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class, open).setup().get();
        assertEquals("ldh", ((EditText) search.findViewById(R.id.search_input)).getText().toString());
    }

    @Test
    public void voiceCommandsReachOnlyTheResumedScreenAfterPauseAndResume() throws Exception {
        signedIn();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        started();
        home.pause();
        speak("common", "search", "keyword", "ldh");
        // While the home screen is paused, the search command must start nothing.
        assertEquals("", started());

        home.resume();
        // a play command reaches OnSpeakerInput(action, PlayIndex), which the home screen hands to search
        speak("common", "control", "action", "play", "PlayIndex", "2");
        // The PlayIndex value arrives as the search extra, which gives "NewSearchActivity:2".
        assertEquals("NewSearchActivity:2", started());
        // A common value other than search or control, and an intent with no common extra at all,
        // must both start nothing.
        speak("common", "other", "keyword", "ldh");
        speak("keyword", "ldh");
        assertEquals("", started());
    }
}
