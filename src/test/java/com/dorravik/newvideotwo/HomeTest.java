/*
 * Checks the home screen, MainActivity, under Robolectric: its hot-title tiles, category tabs and
 * shortcut buttons, judged by the intents they start, along with the clock, the rotating big tile
 * and double-BACK exit. Other tests cover portal failures: unreachable servers tried in turn, a
 * refused token, and the hot-list presenter's empty and error paths. freshDatabase runs before
 * each test and resets the DAO singleton and the shared error code. click and awaitTile turn a
 * view click into the started intent, polling until data has loaded. idle advances the main
 * looper's clock to drive timed work.
 */
package com.dorravik.newvideotwo;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.branenor.helper.VKNetBossUtils;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.module.category.NewVodTypeActivity;
import com.dorravik.newvideotwo.module.detail.NewDetailActivity;
import com.dorravik.newvideotwo.module.history.UserActivity;
import com.dorravik.newvideotwo.module.main.MainActivity;
import com.dorravik.newvideotwo.module.setting.NewSettingActivity;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.beanResult.GetColumnsResultData;
import com.dorravik.newvideotwo.mvp.beanResult.GetHotMovieResult;
import com.dorravik.newvideotwo.mvp.presenter.GetHotMoviePresenter;
import com.dorravik.newvideotwo.mvp.view.IGetHotMovieView;
import com.dorravik.newvideotwo.mvp.http.constants.PortalErrUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {
    static final String MOVIE = "54aebeac-26b2-43de-8003-2f14b7b0f411";

    @Before
    public void freshProcess() throws Exception {
        freshDatabase();
    }

    /** A new process on the device: the DAO singleton opens this test's database. */
    static void freshDatabase() throws Exception {
        // Nulls VodDao's static tableOperate field by reflection, so the next DAO use reopens the
        // database for this test.
        Field dao = VodDao.class.getDeclaredField("tableOperate");
        dao.setAccessible(true);
        dao.set(null, null);
        // PortalErrUtil is a shared instance; clearing its code keeps one test's error from
        // leaking into the next, and the tests compare against "" once a portal answers.
        PortalErrUtil.getInstance().setErrCode("");
    }

    static MainActivity startHome() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Intent click(MainActivity home, int id) {
        home.findViewById(id).performClick();
        // Robolectric removes the intent it returns; the result is null when the click started
        // nothing, for example a tab clicked before categories load.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks a hot tile until the hot titles are there and it opens their detail screen. */
    static Intent awaitTile(final MainActivity home, final int id) throws Exception {
        final Intent[] next = new Intent[1];
        // Lambdas cannot assign locals, so the intent is captured through a one-element array.
        // Tile clicks return null until the hot titles arrive.
        await(() -> (next[0] = click(home, id)) != null);
        assertEquals(NewDetailActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static void idle(long seconds) {
        // Advances the paused main looper's clock and runs every task that comes due, such as the
        // clock refresh and tile rotation.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(MainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsHotTitlesAndCategoriesAndOpensTheirScreens() throws Exception {
        signedIn();
        MainActivity home = startHome();
        Intent tile = awaitTile(home, R.id.relative_recomend_small_one);
        assertEquals("7d3e9b20-0000-4c00-9000-000000000002", tile.getStringExtra("movie_id"));
        assertEquals("5e0c1a01-0001-4a00-8000-000000000201", tile.getStringExtra("category_id"));

        // captions of serials on focus: finished, and released so far
        home.findViewById(R.id.relative_recomend_small_two).requestFocus();
        assertEquals("山海情缘", text(home, R.id.recomend_small_two_title));
        assertEquals(home.getString(R.string.end_of_video_update), text(home, R.id.recomend_small_two_state));
        home.findViewById(R.id.relative_recomend_small_three).requestFocus();
        assertEquals("城市之光", text(home, R.id.recomend_small_three_title));
        // Caption for an ongoing serial: update_set, then the count 12, then sets.
        assertEquals(home.getString(R.string.update_set) + "12" + home.getString(R.string.sets),
                text(home, R.id.recomend_small_three_state));

        Intent tab = click(home, R.id.main_tab_item_movie);
        assertEquals(NewVodTypeActivity.class.getName(), tab.getComponent().getClassName());
        // A tab passes its column as a Serializable under VOD_TYPE, carrying the category id and
        // title.
        GetColumnsResultData column = (GetColumnsResultData) tab.getSerializableExtra("VOD_TYPE");
        assertEquals(MOVIE, column.getCategory_id());
        assertEquals("电影", column.getTitle());
        assertEquals("a0ad334b-9661-4b15-851e-3d87f65d8a80",
                ((GetColumnsResultData) click(home, R.id.left_2_re).getSerializableExtra("VOD_TYPE")).getCategory_id());

        assertEquals("Collect", click(home, R.id.relative_index_collect).getStringExtra("TYPE"));
        Intent history = click(home, R.id.relative_index_history);
        assertEquals(UserActivity.class.getName(), history.getComponent().getClassName());
        assertEquals("History", history.getStringExtra("TYPE"));
        assertEquals(NewSettingActivity.class.getName(),
                click(home, R.id.setting_img).getComponent().getClassName());

        // After one second the time and weekday fields are no longer empty.
        idle(1);
        assertFalse(text(home, R.id.system_time).isEmpty());
        assertFalse(text(home, R.id.system_week).isEmpty());

        // Back twice within two seconds leaves (Robolectric reports the focus only when told)
        shadowOf(home).setCurrentFocus(home.getWindow().getDecorView().findFocus());
        // With no idle between the two presses they fall inside the two-second window: the first
        // shows the toast, the second finishes.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(home.getString(R.string.press_again_to_exits), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }

    @Test
    public void bigTileRotatesToTheHotTitlesBeyondTheSmallTiles() throws Exception {
        signedIn();
        MainActivity home = startHome();
        assertEquals("7d3e9b20-0000-4c00-9000-000000000001",
                awaitTile(home, R.id.relative_recomend_big).getStringExtra("movie_id"));
        // eight hot titles: the big tile shows the first and the eighth in turn
        idle(8);
        // After eight seconds the big tile has moved on to the other hot title.
        assertEquals("7d3e9b20-0000-4c00-9000-000000000012",
                click(home, R.id.relative_recomend_big).getStringExtra("movie_id"));
        home.findViewById(R.id.relative_recomend_big).requestFocus();
        assertEquals("奔跑吧伙伴", text(home, R.id.recomend_big_title));
        // Another eight seconds brings the first title back.
        idle(8);
        assertEquals("7d3e9b20-0000-4c00-9000-000000000001",
                click(home, R.id.relative_recomend_big).getStringExtra("movie_id"));
    }

    @Test
    public void downPortalsAreTriedInTurnThenReportedUntilOneAnswers() throws Exception {
        // Each port was bound and released, so nothing answers on either one.
        int dead1 = freePort(), dead2 = freePort();
        signedIn();
        // Clearing the current server and the list makes setmEpgServer rebuild both from the
        // stored preference.
        NewDTVApp.mEpgServer = "";
        NewDTVApp.mEpgServerList = null;
        // The preference holds an encrypted, comma-separated list of host:port entries.
        NewDTVApp.sharedPre.edit().putString("epgip",
                VKNetBossUtils.encrypt("127.0.0.1:" + dead1 + ",127.0.0.1:" + dead2, "YOUR_KEY")).commit();
        NewDTVApp.setmEpgServer();
        MainActivity home = startHome();
        // Once both servers fail, the error code is set and the current server is left on the last
        // entry.
        await(() -> "eb2".equals(PortalErrUtil.getInstance().getErrCode())
                && ("127.0.0.1:" + dead2).equals(NewDTVApp.getmEpgServer()));
        // Categories never loaded, so the movie tab opens nothing.
        assertNull(click(home, R.id.main_tab_item_movie));

        // the last server comes up: the home screen's retries reach it
        com.sun.net.httpserver.HttpServer server = portal.PortalServer.start(dead2);
        try {
            await(() -> {
                idle(1);
                return click(home, R.id.main_tab_item_movie) != null;
            });
            awaitTile(home, R.id.relative_recomend_small_one);
            assertEquals("", PortalErrUtil.getInstance().getErrCode());
        } finally {
            // stop(0) returns without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void refusedTokenIsReportedAndRetriedUntilAccepted() throws Exception {
        signedIn();
        // A token the portal did not issue gets the request refused and the error code reported.
        NewDTVApp.getApp().setToken("not-issued");
        MainActivity home = startHome();
        await(() -> "500".equals(PortalErrUtil.getInstance().getErrCode()));
        assertNull(click(home, R.id.main_tab_item_movie));

        // Restores a valid token; the screen's retries pick it up without a restart.
        NewDTVApp.getApp().setToken(token());
        await(() -> {
            idle(1);
            return click(home, R.id.main_tab_item_movie) != null;
        });
        awaitTile(home, R.id.relative_recomend_small_one);
    }

    @Test
    public void emptyHotListIsReportedAsPortalError() {
        final String[] shown = new String[1];
        GetHotMoviePresenter presenter = new GetHotMoviePresenter(new IGetHotMovieView() {
            public void onSucceedGetHotMovie(GetHotMovieResult result) {
                shown[0] = "shown";
            }

            public void showErrDialogGetHotMovie(String errCode) {
                shown[0] = errCode;
            }
        }, 0);
        GetHotMovieResult empty = new GetHotMovieResult();
        empty.setData(new ArrayList<MovieDetail>());
        // Feeds an empty result straight into onNext with no network: the error callback runs in
        // place of success.
        presenter.onNext(empty);
        assertEquals("portal100022", shown[0]);
    }

    @Test
    public void refusedHotListIsReportedOnTheMainThread() throws Exception {
        signedIn();
        NewDTVApp.getApp().setToken("not-issued");
        // Slot 1 records the callback's thread and is what the await waits on.
        final Object[] shown = new Object[2];
        new GetHotMoviePresenter(new IGetHotMovieView() {
            public void onSucceedGetHotMovie(GetHotMovieResult result) {
            }

            public void showErrDialogGetHotMovie(String errCode) {
                shown[0] = errCode;
                shown[1] = Thread.currentThread();
            }
        }, 0).request(false, 0, 1000);
        await(() -> shown[1] != null);
        assertEquals("500", shown[0]);
        // The error is delivered on the main looper's thread.
        assertEquals(android.os.Looper.getMainLooper().getThread(), shown[1]);
    }

    private static int freePort() throws Exception {
        // try-with-resources closes the socket, leaving the port unbound for the test.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }
}
