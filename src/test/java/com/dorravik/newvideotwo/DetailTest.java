/*
 * Robolectric tests of the detail screen: title fields, playback through the player, episode pages
 * and the all-episodes popup, the full-screen episode list with its resume dialog, seeking, the
 * volume overlay, the speed service, history, favourites and UDP engine messages. Before each
 * test, setUp copies categories and movies from the portal over HTTP into the local database.
 * open() binds the message service by hand and fires surfaceCreated, because Robolectric does
 * neither. The static udp field holds the service of the latest open(), and it is torn down before
 * the next one and after each test. playing() and advance() let a test wait for playback and move
 * the main looper's clock.
 */
package com.dorravik.newvideotwo;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branenor.moudle.BraneNorPlayerIJKImpl;
import com.branenor.udppush.BraneNorPlayerMessageService;
import com.dorravik.newvideotwo.db.Album;
import com.dorravik.newvideotwo.db.Category;
import com.dorravik.newvideotwo.db.Links;
import com.dorravik.newvideotwo.db.Record;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.module.detail.NewDetailActivity;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.beanResult.GetColumnsResultData;
import com.dorravik.newvideotwo.mvp.beanResult.SearchByContentResult;
import com.dorravik.newvideotwo.mvp.presenter.SearchByContentPresenter;
import com.dorravik.newvideotwo.mvp.view.ISearchByContentView;
import com.dorravik.newvideotwo.service.FloatService;
import com.dorravik.newvideotwo.utils.Utils;
import com.dorravik.newvideotwo.view.DescribeDialog;
import com.dorravik.newvideotwo.view.RoundProgressBar;
import com.dorravik.newvideotwo.view.ToastDialog;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Detail, playback, favourites, history records and the engine's UDP messages (issue 8). The screen is
 * 1920x1080 px as on the TV; the app's own classes are instrumented so that System.currentTimeMillis,
 * which its timers read, follows Robolectric's clock.
 */
@Config(qualifiers = "w960dp-h540dp-land-xhdpi", instrumentedPackages = {"com.dorravik.newvideotwo", "com.branenor"})
public class DetailTest extends AppTestBase {
    static final String SERIAL = "7d3e9b20-0000-4c00-9000-000000000007"; // 山海情缘, 30 episodes of 60 s here
    // Passed with SERIAL. Clicking the similar title must forward this id unchanged.
    static final String SERIAL_CATE = "5e0c1a01-0001-4a00-8000-000000000102";
    static final String SIMILAR = "7d3e9b20-0000-4c00-9000-000000000021"; // 古城谜案, same category and genre
    static final String FILM = "7d3e9b20-0000-4c00-9000-000000000001"; // 星河远航
    static final String FILM_CATE = "5e0c1a01-0001-4a00-8000-000000000203";
    static final String TALKS = "7d3e9b20-0000-4c00-9000-000000000016"; // 四季养生堂, 20 episodes, nothing similar
    static final String TALKS_CATE = "5e0c1a01-0001-4a00-8000-000000000501";

    // Shared between open(), stopUdpService() and tearDown. At most one service controller is kept
    // at a time.
    private static ServiceController<BraneNorPlayerMessageService> udp;

    @Before
    public void setUp() throws Exception {
        // Supplies the token that get() sends as a bearer header.
        signedIn();
        VodDao dao = VodDao.newInstances();
        // History records are cleared, so resume and history checks start with no saved positions.
        dao.deleteAllRecord();
        // what the catalogue sync leaves in the local database
        for (GetColumnsResultData c : get("/categories", GetColumnsResultData[].class)) {
            Category cat = new Category();
            cat.setCategory_id(c.getCategory_id());
            cat.setParent_id(c.getParent_id());
            cat.setTitle(c.getTitle());
            cat.setDepth(c.getDepth());
            dao.addCategorys(cat);
        }
        Utils.saveMovies(Arrays.asList(get("/movies", MovieDetail[].class)));
        // Hides the shared error dialog, so checks such as Utils.isToastDialogShow start from a
        // hidden dialog.
        Utils.hideErrorDialog();
    }

    @After
    public void tearDown() {
        stopUdpService();
    }

    /** Android calls onUnbind once the last screen has unbound the service (Robolectric does not). */
    private static void stopUdpService() {
        if (udp != null) udp.unbind().destroy();
        // Nulling the field makes a second call, for example tearDown after a test that called
        // open(), do nothing.
        udp = null;
    }

    private static <T> T get(String path, Class<T> type) throws Exception {
        Request request = new Request.Builder().url("http://" + System.getenv("PORTAL_ADDR") + path)
                .addHeader("Authorization", "Bearer " + token()).build();
        // The call runs synchronously, and Gson parses the body into the requested array type.
        return new Gson().fromJson(new OkHttpClient().newCall(request).execute().body().string(), type);
    }

    private static NewDetailActivity open(String movieId, String categoryId) {
        // Android creates the service the player binds to; Robolectric has to be handed its binder
        Application app = RuntimeEnvironment.getApplication();
        // A test that opens the screen twice would otherwise leave the first service bound and
        // alive.
        stopUdpService();
        udp = Robolectric.buildService(BraneNorPlayerMessageService.class).create();
        // Registers the binder returned by onBind(null) for this component, so the screen's
        // bindService call receives it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BraneNorPlayerMessageService.class), udp.get().onBind(null));
        Intent intent = new Intent(app, NewDetailActivity.class).putExtra("movie_id", movieId).putExtra("category_id", categoryId);
        // setup() drives the activity through create, start and resume until it is visible.
        NewDetailActivity a = Robolectric.buildActivity(NewDetailActivity.class, intent).setup().get();
        // Android creates the player's surface when the window shows; Robolectric does not
        SurfaceView sv = a.findViewById(R.id.new_detail_video_view);
        // Only the first registered callback is notified, and it is given the view's own holder.
        shadowOf(sv).getFakeSurfaceHolder().getCallbacks().iterator().next().surfaceCreated(sv.getHolder());
        return a;
    }

    private static BraneNorPlayerIJKImpl playing(NewDetailActivity a) throws Exception {
        // The player is read from the activity's private field "mPlayer".
        final BraneNorPlayerIJKImpl player = ReflectionHelpers.getField(a, "mPlayer");
        // Polls until the media player exists and reports that it is playing.
        await(() -> player.getMediaPlayer() != null && player.getMediaPlayer().isPlaying());
        return player;
    }

    /** The media the renderer stand-in was given. */
    private static String source(BraneNorPlayerIJKImpl player) {
        // Reads the private "mDataSource" field of the current media player.
        return ReflectionHelpers.getField(player.getMediaPlayer(), "mDataSource");
    }

    private static void advance(int seconds) {
        // Runs every main-looper task due within the given seconds; advance(0) runs only tasks
        // that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Scrolls the list down and back, so the first row's cells are bound again. */
    private static void scrollAwayAndBack(RecyclerView list) {
        list.scrollBy(0, 200);
        // Each scroll is followed by advance(0), so layout and binding finish before the list
        // scrolls back.
        advance(0);
        list.scrollBy(0, -200);
        advance(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Links link(String mediaCode) {
        return VodDao.newInstances().queryLinkById(mediaCode).get(0);
    }

    private static void key(View v, int keyCode) {
        // A down event followed by an up event, as a real key press delivers.
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void detailShowsTitleAndPlaysFirstEpisodeAndSimilarTitleOpensItsDetail() throws Exception {
        NewDetailActivity a = open(SERIAL, SERIAL_CATE);
        BraneNorPlayerIJKImpl player = playing(a);
        View root = a.getWindow().getDecorView();
        assertEquals("山海情缘", text(root, R.id.new_detail_title));
        assertEquals("8.3", text(root, R.id.new_detail_score));
        assertEquals("2021", text(root, R.id.new_detail_year));
        assertEquals("中国大陆", text(root, R.id.new_detail_area));
        assertEquals("古装/爱情", text(root, R.id.new_detail_category));
        assertEquals("陈嘉", text(root, R.id.new_detail_director));
        assertEquals("杨紫琳/肖然", text(root, R.id.new_detail_actr));
        assertTrue(text(root, R.id.new_detail_shortcut).contains("江湖儿女"));
        assertEquals(a.getString(R.string.end_of_video), text(root, R.id.new_detail_update));
        // prepared: the stand-in renderer plays the first episode through the download module's local proxy
        assertEquals("http://127.0.0.1:9998/vod_0007_1", source(player));
        assertEquals("第1集", text(root, R.id.tv_videoNum));
        assertEquals("00:01:00", text(root, R.id.tv_progress_timelong));
        // One second lets the loading layout hide after playback starts.
        advance(1);
        assertEquals(View.GONE, a.findViewById(R.id.LoadingLayout1).getVisibility());

        a.findViewById(R.id.new_detail_more).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DescribeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Dismissed so the following checks are not made against this dialog.
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView similar = a.findViewById(R.id.new_detail_similar_recycle);
        // Only the title in the same category and genre is listed.
        assertEquals(1, similar.getAdapter().getItemCount());
        similar.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(SIMILAR, next.getStringExtra("movie_id"));
        assertEquals(SERIAL_CATE, next.getStringExtra("category_id"));
        // Opening the similar title also finishes this screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void similarTitlesOfATitleWithoutDirectorOrActors() throws Exception {
        // The query returns an array, and its first element is the serial.
        MovieDetail movie = get("/movies?movie_id=eq." + SERIAL, MovieDetail[].class)[0];
        // With director and actors nulled, a similar title has to be found from the remaining
        // fields.
        ReflectionHelpers.setField(movie, "director", null);
        ReflectionHelpers.setField(movie, "actors", null);
        // A one-element array lets the anonymous view store the result.
        final List<?>[] found = new List[1];
        new SearchByContentPresenter(new ISearchByContentView() {
            public void getSearchByContentSuc(SearchByContentResult result) {
                found[0] = result.getmAlbumList();
            }

            public void getSearchByContentFail(String errCode) {
            }
        }).searchByContent(movie);
        // found[0] is read right after searchByContent returns, so the success callback must have
        // run by then.
        assertEquals(SIMILAR, ((Album) found[0].get(0)).getMovie_id());
    }

    @Test
    public void refusedDetailIsAskedTwiceThenShowsTheFailureNotice() throws Exception {
        // A token the portal never issued makes the detail request fail.
        NewDTVApp.getApp().setToken("not-issued");
        NewDetailActivity a = open(FILM, FILM_CATE);
        // Polls until the latest dialog is the failure notice.
        await(() -> ShadowDialog.getLatestDialog() instanceof ToastDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(a.getString(R.string.flow_hint), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_smtv_toast));
    }

    @Test
    public void episodePagesAndAllEpisodesPopupPickAnEpisode() throws Exception {
        NewDetailActivity a = open(SERIAL, SERIAL_CATE);
        BraneNorPlayerIJKImpl player = playing(a);
        advance(2);
        RecyclerView tabs = a.findViewById(R.id.new_detail_serial_total_recycler);
        RecyclerView page = a.findViewById(R.id.new_detail_serial_recycler);
        // Three tabs, where tab 2 is "21-30" and tab 0 opens the all-episodes popup. The first
        // page holds 20 cells.
        assertEquals(3, tabs.getAdapter().getItemCount());
        assertEquals(20, page.getAdapter().getItemCount());
        View tab2 = tabs.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("21-30", text(tab2, R.id.new_detail_total_index_name));
        tab2.performClick();
        advance(0);
        // The "21-30" page holds 30 - 20 = 10 episodes.
        assertEquals(10, page.getAdapter().getItemCount());
        assertEquals("21", text(page.findViewHolderForAdapterPosition(0).itemView, R.id.new_detail_serial_item_title));
        // Position 2 on the "21-30" page is episode 23, hence "vod_0007_23".
        View cell = page.findViewHolderForAdapterPosition(2).itemView;
        cell.performClick();
        advance(0);
        assertEquals("http://127.0.0.1:9998/vod_0007_23", source(player));
        // Only the clicked cell shows the playing mark.
        for (int i = 0; i < page.getChildCount(); i++) {
            View c = page.getChildAt(i);
            assertEquals(c == cell, c.findViewById(R.id.new_detail_serial_item_index).getVisibility() == View.VISIBLE);
        }
        // Episode 23 plays for two more seconds, which is the position checked after switching
        // away.
        advance(2);

        tabs.findViewHolderForAdapterPosition(0).itemView.performClick();
        advance(0);
        PopupWindow popup = ReflectionHelpers.getField(a, "mAllSerialPw");
        assertTrue(popup.isShowing());
        // Opening the popup pauses playback.
        assertFalse(player.getMediaPlayer().isPlaying());
        RecyclerView all = popup.getContentView().findViewById(R.id.all_serial_recyclerview);
        assertEquals(30, all.getAdapter().getItemCount());
        // Position 4 is episode 5.
        all.findViewHolderForAdapterPosition(4).itemView.performClick();
        playing(a);
        assertFalse(popup.isShowing());
        assertEquals("http://127.0.0.1:9998/vod_0007_5", source(player));
        // The new episode starts from the beginning and not from the position of the episode just
        // left.
        assertTrue(player.getMediaPlayer().getCurrentPosition() < 1000);
        assertTrue(link("vod_0007_23").getRecordTime() >= 2000); // the episode left keeps its position
    }

    @Test
    public void downFromTheEpisodesOfATitleWithoutSimilarTitlesStays() throws Exception {
        NewDetailActivity a = open(TALKS, TALKS_CATE);
        playing(a);
        advance(2);
        // TALKS has no similar titles, so nothing lies below the episode cells.
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.new_detail_similar_recycle)).getChildCount());
        // Position 12 is episode 13 of the 20.
        View cell = ((RecyclerView) a.findViewById(R.id.new_detail_serial_recycler)).findViewHolderForAdapterPosition(12).itemView;
        cell.requestFocus();
        shadowOf(a).setCurrentFocus(cell);
        // With no similar list below, DPAD_DOWN must leave focus on the same cell.
        key(a.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(cell.hasFocus());
    }

    @Test
    public void completionMovesToNextEpisodeAndFullScreenListOffersResume() throws Exception {
        NewDetailActivity a = open(SERIAL, SERIAL_CATE);
        BraneNorPlayerIJKImpl player = playing(a);
        // Sixty seconds finishes the 60 s first episode, and the extra second lets completion
        // start episode 2.
        advance(61);
        assertEquals("http://127.0.0.1:9998/vod_0007_2", source(player));
        assertEquals("第2集", text(a.getWindow().getDecorView(), R.id.tv_videoNum));
        // Episode 1 is flagged as played to the end.
        assertEquals(1, link("vod_0007_1").getIsPalyfinsh());
        // Episode 2 plays for 20 s, which later makes it offer a resume.
        advance(20);

        // Enters full screen, which shows layout_base.
        a.findViewById(R.id.new_detail_play_layout).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_base).getVisibility());
        RecyclerView list = a.findViewById(R.id.lv_vodBlues);
        // Shows the full-screen episode list ll_vodBlues.
        a.findViewById(R.id.new_detail_sets_layout).performClick();
        advance(0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_vodBlues).getVisibility());
        // List position 2 is episode 3.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        playing(a);
        assertEquals("http://127.0.0.1:9998/vod_0007_3", source(player));

        // back to episode 2, left at 20 s: full screen asks first, counting down
        a.findViewById(R.id.new_detail_sets_layout).performClick();
        advance(0);
        // Position 1 is episode 2, which has a saved position, so a dialog appears instead of
        // immediate playback.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        advance(0);
        Dialog resume = ShadowDialog.getLatestDialog();
        assertTrue(resume.isShowing());
        // The dialog shows playDate followed by showTime of the saved milliseconds divided by
        // 1000, e.g. 20000 ms gives showTime(20).
        assertEquals(a.getString(R.string.playDate) + NewDetailActivity.showTime(link("vod_0007_2").getRecordTime() / 1000), text(resume.getWindow().getDecorView(), R.id.tv_play_date));
        // The continue button's label is play_continue followed by a bracketed countdown.
        assertTrue(text(resume.getWindow().getDecorView(), R.id.btn_play_continue).startsWith(a.getString(R.string.play_continue) + "("));
        resume.findViewById(R.id.btn_play_continue).performClick();
        playing(a);
        assertFalse(resume.isShowing());
        assertEquals("http://127.0.0.1:9998/vod_0007_2", source(player));
        // At least 19 s, allowing for some drift in the saved 20 s position.
        assertTrue(player.getMediaPlayer().getCurrentPosition() >= 19000);

        // episode 6 watched for 5 s, then episode 7 picked (the list hides itself after 5 s); scrolled to the
        // end and back, the cells reused for the first row mark only episode 7 as playing and 1, 2, 6 as watched
        for (int pick = 5; pick < 7; pick++) {
            // Before each pick, five seconds pass: the list hides itself and the playing episode
            // gains 5 s of watch time.
            advance(5);
            a.findViewById(R.id.new_detail_sets_layout).performClick();
            advance(0);
            // Positions 5 and 6 are episodes 6 and 7.
            list.findViewHolderForAdapterPosition(pick).itemView.performClick();
            playing(a);
        }
        assertEquals("http://127.0.0.1:9998/vod_0007_7", source(player));
        scrollAwayAndBack(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            int episode = list.getChildAdapterPosition(c);
            // Position 6, episode 7, is the only one marked as playing.
            assertEquals(episode == 6, c.findViewById(R.id.serial_item_index).getVisibility() == View.VISIBLE);
            // Positions 0, 1 and 5 (episodes 1, 2 and 6) show the watched tip; episode 3, left at
            // once, does not.
            assertEquals(episode < 2 || episode == 5, c.findViewById(R.id.detail_item_time_tip).getVisibility() == View.VISIBLE);
        }

        // auto-next to episode 8: the list, built before, marks it and no longer episode 7
        advance(61);
        assertEquals("http://127.0.0.1:9998/vod_0007_8", source(player));
        a.findViewById(R.id.new_detail_sets_layout).performClick();
        advance(0);
        scrollAwayAndBack(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            // Position 7 is episode 8; episode 7 must no longer be marked.
            assertEquals(list.getChildAdapterPosition(c) == 7, c.findViewById(R.id.serial_item_index).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void fullScreenSeekReplayVolumeOverlayAndNetSpeed() throws Exception {
        NewDetailActivity a = open(FILM, FILM_CATE);
        BraneNorPlayerIJKImpl player = playing(a);
        advance(2);
        a.findViewById(R.id.new_detail_play_layout).performClick();
        long before = player.getMediaPlayer().getCurrentPosition();
        View seekBar = a.findViewById(R.id.sb_progress);
        // Ten repeated DPAD_RIGHT down events, like a held key, followed by a single up event.
        // Together they must seek at least 2.5 s forward.
        for (int i = 0; i < 10; i++) seekBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        seekBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        advance(0);
        assertTrue(player.getMediaPlayer().getCurrentPosition() >= before + 2500);
        // Replay restarts the title, so the position falls below the one held before seeking.
        a.findViewById(R.id.new_detail_replay_layout).performClick();
        playing(a);
        assertTrue(player.getMediaPlayer().getCurrentPosition() < before);

        key(a.getWindow().getDecorView(), KeyEvent.KEYCODE_VOLUME_UP);
        advance(0);
        View overlay = ReflectionHelpers.getField(a, "mViewVolumeFloat");
        // The volume overlay is attached as a window view when the volume key is pressed.
        assertTrue(overlay.isAttachedToWindow());
        int volume = ((AudioManager) a.getSystemService(AudioManager.class)).getStreamVolume(AudioManager.STREAM_MUSIC);
        // The overlay's progress bar shows the current music stream volume.
        assertEquals(volume, (int) ReflectionHelpers.getField(overlay.findViewById(R.id.pb_voice), "mProgress"));
        // Three seconds later the overlay has been removed.
        advance(3);
        assertFalse(overlay.isAttachedToWindow());

        // Android starts the speed service the screen asked for
        assertEquals(FloatService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
        // Robolectric only records the start request, so the test creates the service itself.
        Robolectric.buildService(FloatService.class).create();
        advance(2);
        // After two seconds the speed text ends in a bytes-per-second unit.
        assertTrue(text(a.getWindow().getDecorView(), R.id.tv_networkSpeed).endsWith("B/s"));
    }

    @Test
    public void leavingAndHomeKeySaveHistoryThatReopeningResumesAndFavouriteToggles() throws Exception {
        NewDetailActivity a = open(FILM, FILM_CATE);
        playing(a);
        // Twenty seconds of playback, expected to be saved when the screen is left.
        advance(20);
        key(a.getWindow().getDecorView(), KeyEvent.KEYCODE_BACK);
        assertTrue(a.isFinishing());
        // History uses movie id + "_0" with type 0; favourites further down use movie id + "_1"
        // with type 1.
        Record history = VodDao.newInstances().queryRecordByTypeAndId(FILM + "_0", 0);
        assertEquals("星河远航", history.getTitle());
        int saved = link("vod_0001").getRecordTime();
        // The saved position is accepted within one second either side of 20 s.
        assertTrue(saved >= 19000 && saved <= 21000);

        NewDetailActivity b = open(FILM, FILM_CATE);
        BraneNorPlayerIJKImpl player = playing(b);
        // The status uses (saved - 10) / 1000, e.g. saved 20000 gives showTime(19990 / 1000) =
        // showTime(19).
        assertEquals(b.getString(R.string.play_last_time) + NewDetailActivity.showTime((saved - 10) / 1000),
                text(b.getWindow().getDecorView(), R.id.new_detail_win_status));
        // Reopening resumes no earlier than 10 ms before the saved position.
        assertTrue(player.getMediaPlayer().getCurrentPosition() >= saved - 10);

        View favourite = b.findViewById(R.id.new_detail_collect_layout);
        // The first click stores a favourite, and the label switches to unCollect.
        favourite.performClick();
        assertEquals("星河远航", VodDao.newInstances().queryAllAppsByTypeAndMovieId(1, FILM + "_1").getTitle());
        assertEquals(b.getString(R.string.unCollect), text(favourite, R.id.new_detail_collect_txt));
        advance(1);
        // The second click removes the favourite, and the label returns to collect.
        favourite.performClick();
        assertNull(VodDao.newInstances().queryAllAppsByTypeAndMovieId(1, FILM + "_1"));
        assertEquals(b.getString(R.string.collect), text(favourite, R.id.new_detail_collect_txt));

        advance(5);
        // The broadcast Android sends when the home key is pressed; the screen must finish and
        // save its position.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        advance(0);
        assertTrue(b.isFinishing());
        // Five more seconds were played, and at least 4 s of them must be saved.
        assertTrue(link("vod_0001").getRecordTime() >= saved + 4000);
    }

    @Test
    public void udpEngineMessageShowsItsError() throws Exception {
        NewDetailActivity a = open(FILM, FILM_CATE);
        BraneNorPlayerIJKImpl player = playing(a);
        player.getMediaPlayer().pause(); // the stream stalls
        advance(10); // the screen shows an engine error at most every 10 s
        // An unbound UDP socket sends to port 9998 on the loopback address, the same port the
        // media sources use.
        final DatagramSocket engine = new DatagramSocket();
        final byte[] message = "CODE=21700&INFO=resource not found".getBytes();
        // The packet is sent again on every poll, so it still arrives if an earlier one came
        // before the service was listening.
        await(() -> {
            engine.send(new DatagramPacket(message, message.length, InetAddress.getByName("127.0.0.1"), 9998));
            return Utils.isToastDialogShow();
        });
        engine.close();
        // The expected notice joins error_code_play_type, the number 10 and
        // error_code_play_string.
        assertEquals(a.getString(R.string.error_code_play_type) + 10 + a.getString(R.string.error_code_play_string),
                text(Utils.getToastDialog().getWindow().getDecorView(), R.id.tv_smtv_toast));
    }
}
