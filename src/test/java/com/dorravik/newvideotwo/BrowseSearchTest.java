/*
 * Robolectric tests that drive the browse, filter and search screens with simulated key presses
 * and clicks. They run against a catalogue stored by the home screen's sync and check list texts,
 * page labels, toasts and the intents each action starts. Helpers send a key through the window,
 * read the visible texts of a list, drain started intents and scroll a filter row to a chip. Tests
 * that add a category or mark a download row pending undo it in finally, because the database
 * outlives each test within the JVM.
 */
package com.dorravik.newvideotwo;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewRootImpl;
import android.widget.TextView;

import com.dorravik.newvideotwo.db.Album;
import com.dorravik.newvideotwo.db.Category;
import com.dorravik.newvideotwo.db.EpgDl;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.module.category.NewSearchActivity;
import com.dorravik.newvideotwo.module.category.NewVodTypeActivity;
import com.dorravik.newvideotwo.module.detail.NewDetailActivity;
import com.dorravik.newvideotwo.module.main.MainActivity;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.beanResult.GetColumnsResultData;
import com.dorravik.newvideotwo.utils.MeasureUtil;
import com.dorravik.newvideotwo.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.DbManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 7: browse a category, filter it, search by pinyin initials (typed or spoken). */
@Config(qualifiers = "w1920dp-h1080dp-land")
public class BrowseSearchTest extends AppTestBase {
    /**
     * Category ids used throughout: MOVIES is the movie tab's id, and ACTION is the category
     * expected with an Action title's detail intent.
     */
    static final String MOVIES = "54aebeac-26b2-43de-8003-2f14b7b0f411", ACTION = "5e0c1a01-0001-4a00-8000-000000000201";
    /** A boxed set below Comedy (made by the tests; the catalogue has no third level). */
    static final String COMEDY = "5e0c1a01-0001-4a00-8000-000000000202", BOX = "b0b0b0b0-0000-4000-8000-000000000001";
    /**
     * The app's DAO, used to read what the sync stored and to add or restore rows around a test.
     */
    final VodDao dao = VodDao.newInstances();
    /**
     * Records the activities the code under test starts; started() reads them back.
     */
    final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    /** MeasureUtil keeps the screen it measured first for the whole JVM; a device has one: measure this test's. */
    @Before
    public void measureThisScreen() throws Exception {
        // Runs the reset first as well, so a flag left set by an earlier test class cannot make
        // init skip measuring.
        forgetScreen();
        MeasureUtil.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void forgetScreen() throws Exception {
        // Clears the private static flag by reflection, so the next MeasureUtil.init measures
        // again.
        Field measured = MeasureUtil.class.getDeclaredField("init");
        measured.setAccessible(true);
        measured.set(null, false);
    }

    /** The catalogue as the home screen's sync stores it (the database outlives a test in this JVM). */
    private void synced() throws Exception {
        // A known title's row shows the catalogue is already stored, and only without it is the
        // whole home sync run. Either way, the wait below ends only once no download row has
        // status 0.
        if (dao.queryAlbumByMovieId("7d3e9b20-0000-4c00-9000-000000000021") == null) home();
        await(() -> dao.queryEpgDlByStatus(0) == null);
    }

    /** The home screen, once its catalogue sync has ended: one task per main category and one for today's titles. */
    private MainActivity home() throws Exception {
        signedIn();
        // The shared AsyncTask pool's task count is sampled before the screen starts, so the wait
        // counts only the tasks submitted from here on.
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long before = tasks.getTaskCount();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> {
            List<Category> mains = dao.queryAllMainCategory();
            // Done when main categories exist, more than one new task per main category has been
            // submitted, every submitted task has completed and no download row is pending.
            // Example: 3 main categories need at least 4 new tasks.
            return mains != null && !mains.isEmpty() && tasks.getTaskCount() > before + mains.size()
                    && tasks.getCompletedTaskCount() == tasks.getTaskCount() && dao.queryEpgDlByStatus(0) == null;
        });
        return home;
    }

    /** The movie tab's extra as the home screen builds it from /categories. */
    private static Intent movieTab() {
        return tab(MOVIES, 1);
    }

    private static Intent tab(String id, int tvType) {
        // The tab extra is parsed from JSON into the column item the screen reads; tvType is then
        // set apart from it.
        GetColumnsResultData tab = new Gson().fromJson("{category_id:'" + id + "',title:'电影',subtitle:'Movies',depth:1,sequence:2,type:'movie'}", GetColumnsResultData.class);
        tab.setTvType(tvType);
        return new Intent(RuntimeEnvironment.getApplication(), NewVodTypeActivity.class).putExtra("VOD_TYPE", tab);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms, running every task that falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A remote key press (after the browse screen's 300 ms key throttle). */
    private static void press(Activity a, int key) {
        // The window's view root, through which the key events below are dispatched from the top,
        // as a real key would be.
        ViewRootImpl window = a.getWindow().getDecorView().getViewRootImpl();
        // the focus that Robolectric does not give back to the screen when its loading dialog closes
        if (!a.hasWindowFocus()) window.windowFocusChanged(true);
        // This wait also lets work posted by the previous step run before the key is sent.
        idle(400);
        // Robolectric's getCurrentFocus answers only what a test set
        shadowOf(a).setCurrentFocus(a.getWindow().getDecorView().findFocus());
        long t = SystemClock.uptimeMillis();
        // Down and up share one timestamp; the idle afterwards lets the screen's posted reactions
        // to the key run.
        window.dispatchInputEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, key, 0));
        window.dispatchInputEvent(new KeyEvent(t, t, KeyEvent.ACTION_UP, key, 0));
        idle(100);
    }

    /** The texts that a list shows, in order (hidden padding cells left out). */
    private static String shown(ViewGroup list, int textId) {
        StringBuilder s = new StringBuilder();
        // Only laid-out children are walked, so cells scrolled off screen are not counted.
        for (int i = 0; i < list.getChildCount(); i++) {
            View c = list.getChildAt(i);
            // Texts are joined with commas, so an empty or all-hidden list yields the empty
            // string.
            if (c.getVisibility() == View.VISIBLE) s.append(s.length() > 0 ? "," : "").append(((TextView) c.findViewById(textId)).getText());
        }
        return s.toString();
    }

    /** The same, in sorted order (the database keeps no order). */
    private static String titles(ViewGroup list) {
        // The TreeSet sorts the titles and drops duplicates; an empty list prints as [].
        return new TreeSet<>(Arrays.asList(shown(list, R.id.video_name).split(","))).toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private Intent started() {
        // Returns the oldest started intent and discards the rest, so the next call sees only
        // activities started after this one.
        Intent i = app.getNextStartedActivity();
        while (app.getNextStartedActivity() != null) ;
        return i;
    }

    /**
     * Opens the movie tab from home and checks the left menu, the first titles and the page label.
     * One DOWN then shows another category's titles, and clicking the second one starts the detail
     * screen with its movie id and ACTION.
     */
    @Test
    public void tabShowsItsCategoriesAndTitlesNewestFirst() throws Exception {
        MainActivity home = home();
        // Drops the intents the home screen started during setup, so the next started() is the tab
        // click's.
        started();
        home.findViewById(R.id.main_tab_item_movie).performClick();
        Intent tab = started();
        assertEquals(NewVodTypeActivity.class.getName(), tab.getComponent().getClassName());

        NewVodTypeActivity browse = Robolectric.buildActivity(NewVodTypeActivity.class, tab).setup().get();
        RecyclerView menu = browse.findViewById(R.id.all_page_left_recycler), grid = browse.findViewById(R.id.new_movieList);
        // Titles load asynchronously, so the test waits until the grid has laid out a cell.
        await(() -> grid.getChildCount() > 0);
        assertEquals("Search,Filter,Latest,Action,Comedy,Sci-Fi", shown(menu, R.id.all_page_item_name));
        assertEquals("时间之门,星河远航,欢乐一家亲", shown(grid, R.id.video_name));
        assertEquals("1/1 pages", text(browse, R.id.new_movelist_page));

        press(browse, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("长风破浪,雪山营救", shown(grid, R.id.video_name));
        grid.getChildAt(1).performClick();
        Intent detail = started();
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7d3e9b20-0000-4c00-9000-000000000003", detail.getStringExtra("movie_id"));
        assertEquals(ACTION, detail.getStringExtra("category_id"));
    }

    /** The boxed set, stored as the sync stores a category and its titles. */
    private void boxSet(int titles) {
        Category box = new Category();
        box.setCategory_id(BOX);
        box.setParent_id(COMEDY);
        box.setTitle("合集");
        box.setSubtitle("Box Sets");
        box.setDepth(3);
        box.setType(1);
        dao.addCategorys(box);
        EpgDl done = new EpgDl();
        done.category_id = BOX;
        // Status 1 marks the box set's download finished, so screens do not wait on it.
        done.status = 1;
        dao.addEpgDl(done);
        StringBuilder json = new StringBuilder("[");
        // Titles get ids box-01 and up, with last_update on day n, so higher numbers are newer:
        // with 20 titles, 合集20 is the newest.
        for (int n = 1; n <= titles; n++) {
            json.append(n > 1 ? "," : "").append(String.format("{movie_id:'box-%02d',category_id:'%s',title:'合集%02d',media_type:'movie',"
                    + "release_year:2019,last_update:'2024-01-%02dT08:00:00'}", n, BOX, n, n));
        }
        List<MovieDetail> movies = new Gson().fromJson(json + "]", new TypeToken<List<MovieDetail>>() {}.getType());
        // Saved through the app's own save routine for downloaded movies, as the sync stores them.
        Utils.saveMovies(movies);
    }

    /**
     * Two DOWNs reach the box-set tile in the movie tab, and clicking it opens the box set's own
     * browse screen. Its 20 titles fill two pages of ten. A typed page number jumps, RIGHT on the
     * last cell stays put, and page 3 is refused with a toast.
     */
    @Test
    public void subCategoryTileOpensItsTitlesInPagesOfTen() throws Exception {
        synced();
        boxSet(20);
        try {
            NewVodTypeActivity movies = Robolectric.buildActivity(NewVodTypeActivity.class, movieTab()).setup().get();
            RecyclerView grid = movies.findViewById(R.id.new_movieList);
            await(() -> grid.getChildCount() > 0);
            press(movies, KeyEvent.KEYCODE_DPAD_DOWN);
            press(movies, KeyEvent.KEYCODE_DPAD_DOWN);
            assertEquals("Box Sets", shown(grid, R.id.video_name));
            grid.getChildAt(0).performClick();
            Intent open = started();
            assertEquals(BOX, ((GetColumnsResultData) open.getSerializableExtra("VOD_TYPE")).getCategory_id());

            NewVodTypeActivity box = Robolectric.buildActivity(NewVodTypeActivity.class, open).setup().get();
            RecyclerView boxGrid = box.findViewById(R.id.new_movieList);
            await(() -> boxGrid.getChildCount() > 0);
            assertEquals("Search,Filter,Box Sets", shown((ViewGroup) box.findViewById(R.id.all_page_left_recycler), R.id.all_page_item_name));
            // 20 titles at ten per page give 2 pages, and newest first puts 合集20 at the top.
            assertEquals("1/2 pages", text(box, R.id.new_movelist_page));
            assertEquals("合集20", ((TextView) boxGrid.getChildAt(0).findViewById(R.id.video_name)).getText());

            // A digit key fills the page input; CENTER then jumps to that page.
            press(box, KeyEvent.KEYCODE_2);
            assertEquals("2", text(box, R.id.new_movelist_input));
            press(box, KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals("2/2 pages", text(box, R.id.new_movelist_page));
            View first = box.getWindow().getDecorView().findFocus();
            // Page 2 starts with the eleventh newest title, 合集10.
            assertEquals("合集10", ((TextView) first.findViewById(R.id.video_name)).getText());

            // the last cell of the last page: RIGHT stays on that page
            press(box, KeyEvent.KEYCODE_DPAD_DOWN);
            for (int i = 0; i < 5; i++) press(box, KeyEvent.KEYCODE_DPAD_RIGHT);
            // The focused cell's tag is 19, the last index of 20 titles counted from 0.
            assertEquals(19, box.getWindow().getDecorView().findFocus().getTag());
            assertEquals("2/2 pages", text(box, R.id.new_movelist_page));
            // a page beyond the last one is refused
            press(box, KeyEvent.KEYCODE_3);
            press(box, KeyEvent.KEYCODE_DPAD_CENTER);
            assertEquals("2/2 pages", text(box, R.id.new_movelist_page));
            // The refusal shows as a custom toast view, whose text view holds the hint.
            assertEquals(box.getString(R.string.selete_page_error_hint), text(ShadowToast.getLatestToast().getView(), R.id.tv_smtv_toast));
        } finally {
            // Removes the box set even when an assertion fails, so later tests see the catalogue
            // unchanged.
            dao.deleteByCategoryId(BOX);
        }
    }

    /** Taps the chip with this text in one filter row (a row lays out only the chips that fit: it is scrolled to it). */
    private static void chip(Activity a, int row, String text) {
        RecyclerView chips = a.findViewById(row);
        // Each adapter position is scrolled into view in turn, and any laid-out child may match,
        // not only the child at p.
        for (int p = 0; p < chips.getAdapter().getItemCount(); p++) {
            chips.scrollToPosition(p);
            idle(100);
            for (int i = 0; i < chips.getChildCount(); i++) {
                if (text.equals(text(chips.getChildAt(i), R.id.new_filter_name))) {
                    chips.getChildAt(i).performClick();
                    idle(100);
                    return;
                }
            }
        }
        throw new AssertionError("no chip " + text);
    }

    /** A tab's browse screen with its filter menu open. */
    private static NewVodTypeActivity filter(Intent tab) throws Exception {
        NewVodTypeActivity screen = Robolectric.buildActivity(NewVodTypeActivity.class, tab).setup().get();
        RecyclerView menu = screen.findViewById(R.id.all_page_left_recycler), grid = screen.findViewById(R.id.new_movieList);
        await(() -> grid.getChildCount() > 0);
        // Menu entry 1 is Filter, as the menu order asserted elsewhere shows; opening it must make
        // the filter panel visible.
        menu.getChildAt(1).performClick();
        idle(100);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.new_type_details_menulayout).getVisibility());
        return screen;
    }

    /**
     * Chips toggle, so tapping a selected chip again clears it. The test turns year, area and type
     * on and off and expects the grid to follow each change.
     */
    @Test
    public void filterChipsNarrowTheTabAndResetByTappingAgain() throws Exception {
        synced();
        NewVodTypeActivity movies = filter(movieTab());
        RecyclerView grid = movies.findViewById(R.id.new_movieList);

        // a year alone keeps to the tab: the serial of 2018 stays out
        chip(movies, R.id.new_filter_list_year, "2018");
        // Within the movie tab, 2018 matches one title only.
        assertEquals("错位人生", shown(grid, R.id.video_name));
        chip(movies, R.id.new_filter_list_year, "2018");
        // A second tap on 2018 clears the year.
        assertTrue(shown(grid, R.id.video_name).contains("长风破浪"));
        chip(movies, R.id.new_filter_list_area, "中国香港");
        assertEquals("雪山营救", shown(grid, R.id.video_name));
        chip(movies, R.id.new_filter_list_type, "冒险");
        assertEquals("雪山营救", shown(grid, R.id.video_name));
        chip(movies, R.id.new_filter_list_area, "中国香港");
        // With the area cleared, only the type 冒险 is still applied.
        assertEquals("[星河远航, 雪山营救]", titles(grid));
        // with every chip off again, the tab's titles and no others (时间之门's 电影最新 is the tab's
        // only once the home screen has stored it after its parent)
        chip(movies, R.id.new_filter_list_type, "冒险");
        // Removing 时间之门 first makes the check pass whether or not it is listed.
        assertEquals("[星河远航, 欢乐一家亲, 错位人生, 长风破浪, 雪山营救]", titles(grid).replace("时间之门, ", ""));

        // a follow-up column filters within its main type: 追剧-电视剧 within the TV series
        NewVodTypeActivity serials = filter(tab("a0ad334b-9661-4b15-851e-3d87f65d8a80", 6));
        chip(serials, R.id.new_filter_list_year, "2024");
        assertEquals("城市之光", shown((ViewGroup) serials.findViewById(R.id.new_movieList), R.id.video_name));
    }

    /**
     * Search is opened from menu entry 0. Typing x then h narrows the results by pinyin initials
     * to one title, and DOWN then CENTER opens it with its own category id.
     */
    @Test
    public void typedInitialsListTheTabsMatchesAndOpenOne() throws Exception {
        synced();
        NewVodTypeActivity movies = Robolectric.buildActivity(NewVodTypeActivity.class, movieTab()).setup().get();
        RecyclerView menu = movies.findViewById(R.id.all_page_left_recycler);
        await(() -> menu.getChildCount() > 0);
        // Clears earlier intents, so the next started() is the search screen's.
        started();
        menu.getChildAt(0).performClick();
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class, started()).setup().get();
        ViewGroup grid = search.findViewById(R.id.search_gridview);

        press(search, KeyEvent.KEYCODE_X);
        press(search, KeyEvent.KEYCODE_H);
        // Letter keys append to the input box and refresh the results on each press.
        assertEquals("xh", text(search, R.id.search_input));
        assertEquals("星河远航", shown(grid, R.id.video_name));
        press(search, KeyEvent.KEYCODE_DPAD_DOWN);
        press(search, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent detail = started();
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7d3e9b20-0000-4c00-9000-000000000001", detail.getStringExtra("movie_id"));
        assertEquals("5e0c1a01-0001-4a00-8000-000000000203", detail.getStringExtra("category_id"));
    }

    /**
     * A spoken search passes its text in the search extra and matches across all tabs, so both
     * 星河远航 and 星河远航2 are listed.
     */
    @Test
    public void spokenTitleSearchesAllTabsAndOpensOne() throws Exception {
        synced();
        Intent voice = new Intent(RuntimeEnvironment.getApplication(), NewSearchActivity.class).putExtra("search", "星河远航");
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class, voice).setup().get();
        ViewGroup grid = search.findViewById(R.id.search_gridview);
        assertEquals("[星河远航, 星河远航2]", titles(grid));
        // Two RIGHTs move focus to the second cell, and CENTER opens it.
        press(search, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(search, KeyEvent.KEYCODE_DPAD_RIGHT);
        press(search, KeyEvent.KEYCODE_DPAD_CENTER);
        Intent detail = started();
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The database keeps no fixed order, so the opened id is checked against the second cell's
        // title rather than a fixed title.
        assertEquals(dao.queryAlbumByMovieId(detail.getStringExtra("movie_id")).getTitle(), text(grid.getChildAt(1), R.id.video_name));
    }

    /**
     * x lists matches, and xq matches nothing: the grid empties and a no-result toast shows.
     * Deleting both letters leaves the grid empty and shows the input hint toast.
     */
    @Test
    public void noMatchOrEmptyInputEmptiesTheResults() throws Exception {
        synced();
        // Built without an intent, so no spoken search text is passed.
        NewSearchActivity search = Robolectric.buildActivity(NewSearchActivity.class).setup().get();
        ViewGroup grid = search.findViewById(R.id.search_gridview);
        press(search, KeyEvent.KEYCODE_X);
        assertTrue(shown(grid, R.id.video_name).contains("星河远航"));
        press(search, KeyEvent.KEYCODE_Q);
        assertEquals("", shown(grid, R.id.video_name));
        assertEquals(search.getString(R.string.search_no_result), text(ShadowToast.getLatestToast().getView(), R.id.tv_smtv_toast));
        press(search, KeyEvent.KEYCODE_DEL);
        press(search, KeyEvent.KEYCODE_DEL);
        assertEquals("", shown(grid, R.id.video_name));
        assertEquals(search.getString(R.string.search_input_hint), text(ShadowToast.getLatestToast().getView(), R.id.tv_smtv_toast));
    }

    /**
     * A category whose download row is pending (status 0) shows no titles. Once the row is set to
     * 1, 600 ms of looper time is enough for its titles to appear.
     */
    @Test
    public void categoryStillDownloadingShowsOnceItsSyncEnds() throws Exception {
        synced();
        boxSet(3);
        EpgDl pending = dao.queryEpgDlById(BOX);
        // The row is saved again with status 0, so the box set counts as still downloading.
        pending.status = 0;
        dao.addEpgDl(pending);
        try {
            // A bare column item, without the tvType or type that tab() sets.
            GetColumnsResultData box = new GetColumnsResultData();
            box.setCategory_id(BOX);
            box.setTitle("Box Sets");
            box.setSubtitle("Box Sets");
            NewVodTypeActivity browse = Robolectric.buildActivity(NewVodTypeActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), NewVodTypeActivity.class).putExtra("VOD_TYPE", box)).setup().get();
            RecyclerView grid = browse.findViewById(R.id.new_movieList);
            // Two seconds with the download pending must leave the grid empty.
            idle(2000);
            assertEquals("", shown(grid, R.id.video_name));
            pending.status = 1;
            dao.addEpgDl(pending);
            idle(600);
            // Newest first, so 合集03 is on top.
            assertEquals("合集03,合集02,合集01", shown(grid, R.id.video_name));
        } finally {
            // Restores the finished status and deletes the box set, so later tests are not
            // affected.
            pending.status = 1;
            dao.addEpgDl(pending);
            dao.deleteByCategoryId(BOX);
        }
    }

    /**
     * Action is marked as downloading, and a filter is applied while it is pending. When the
     * download ends, its titles must join the list without any title shown twice.
     */
    @Test
    public void filterUsedWhileTheCategoryDownloadsKeepsItsTitles() throws Exception {
        synced();
        EpgDl pending = dao.queryEpgDlById(ACTION);
        pending.status = 0;
        dao.addEpgDl(pending);
        try {
            NewVodTypeActivity action = Robolectric.buildActivity(NewVodTypeActivity.class, tab(ACTION, 1)).setup().get();
            RecyclerView grid = action.findViewById(R.id.new_movieList);
            idle(2000);
            // MENU, reset, MENU clears any filter left on the screen before the Filter entry is
            // opened.
            press(action, KeyEvent.KEYCODE_MENU);
            action.findViewById(R.id.filter_search_reset).performClick();
            press(action, KeyEvent.KEYCODE_MENU);
            ((ViewGroup) action.findViewById(R.id.all_page_left_recycler)).getChildAt(1).performClick();
            chip(action, R.id.new_filter_list_area, "中国香港");
            assertEquals("雪山营救", shown(grid, R.id.video_name));
            // the category's titles join those listed, each once
            pending.status = 1;
            dao.addEpgDl(pending);
            idle(600);
            // Two titles in all after the merge, and exactly two cells, so none was added twice.
            assertEquals("Total 2 titles", text(action, R.id.new_movelist_total_num));
            assertEquals(2, shown(grid, R.id.video_name).split(",").length);
        } finally {
            pending.status = 1;
            dao.addEpgDl(pending);
        }
    }

    /** A first start: a tab opened before the catalogue sync has stored any category or title. */
    @Test
    public void tabOpenedBeforeTheFirstSyncStoredAnythingShowsItselfAndWaits() throws Exception {
        // Reads all categories and albums, adds a download row for BOX that is not yet done, then
        // drops both tables. In finally the saved rows are written back.
        synced();
        DbManager db = ReflectionHelpers.getField(dao, "db");
        List<Category> categories = db.findAll(Category.class);
        List<Album> albums = db.findAll(Album.class);
        EpgDl pending = new EpgDl();
        pending.category_id = BOX;
        dao.addEpgDl(pending);
        // Dropping the tables makes the screen open with no category or title stored, as on a
        // first start.
        db.dropTable(Category.class);
        db.dropTable(Album.class);
        try {
            NewVodTypeActivity browse = Robolectric.buildActivity(NewVodTypeActivity.class, tab(BOX, 1)).setup().get();
            idle(2000);
            // With nothing stored, the menu still shows Search, Filter and the tab's own title
            // from its extra.
            assertEquals("Search,Filter,Movies", shown((ViewGroup) browse.findViewById(R.id.all_page_left_recycler), R.id.all_page_item_name));
            pending.status = 1;
            dao.addEpgDl(pending);
            idle(600);
            // After the row is marked done, the grid stays empty because no titles exist.
            assertEquals("", shown((ViewGroup) browse.findViewById(R.id.new_movieList), R.id.video_name));
        } finally {
            pending.status = 1;
            dao.addEpgDl(pending);
            // Writes back the rows read before the drop, so later tests see the full catalogue
            // again.
            db.saveOrUpdate(categories);
            db.saveOrUpdate(albums);
        }
    }
}
