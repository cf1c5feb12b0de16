/*
 * Drives the history and favourites screen, UserActivity, under Robolectric against rows written
 * straight into the VodDao singleton, then reads back what the list displays. The watched,
 * favourite and category helpers build records in the shape the detail and main screens store
 * them: type 0 with resume links for history, and type 1 for favourites. open starts the screen
 * with a TYPE extra. row, card and shown scroll the outer RecyclerView, idle the main looper so
 * holders get bound, and flatten each row and its nested grid into one comparable string. Tests
 * cover day buckets, edit-mode deletion, clearing, and favourites grouped by top-level category.
 */
package com.dorravik.newvideotwo;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dorravik.newvideotwo.db.Category;
import com.dorravik.newvideotwo.db.Links;
import com.dorravik.newvideotwo.db.Record;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.module.detail.NewDetailActivity;
import com.dorravik.newvideotwo.module.history.UserActivity;
import com.dorravik.newvideotwo.utils.DateUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: history (time buckets, edit-mode delete, clear) and favourites by category, on records as the detail screen writes them. */
@Config(qualifiers = "zh-rCN")
public class HistoryTest extends AppTestBase {
    /**
     * Prefix for title ids: title n gives ID + n, with "_0" appended for its history record and
     * "_1" for its favourite; the detail intent carries ID + n without the suffix.
     */
    private static final String ID = "7d3e9b20-0000-4c00-9000-00000000";
    /**
     * Category ids; the tests register URBAN under TV and ACTION and COMEDY under FILM, while SHOW
     * is a top-level category that never gets a title.
     */
    private static final String FILM = "54aebeac-26b2-43de-8003-2f14b7b0f411", ACTION = "5e0c1a01-0001-4a00-8000-000000000201",
            COMEDY = "5e0c1a01-0001-4a00-8000-000000000202", TV = "096db251-4c1a-4571-affa-a48ee8cde670",
            URBAN = "5e0c1a01-0001-4a00-8000-000000000101", SHOW = "882e9d87-5ca1-4f45-9900-82b478e76096";
    private final VodDao dao = VodDao.newInstances();

    @Before
    public void emptyDb() {
        // the DAO is a process-wide singleton: what one test wrote is still there in the next
        dao.deleteAllRecord();
        dao.deleteAllCategory();
    }

    /**
     * Record time string for today minus `ago` days; the history screen buckets rows by this
     * value.
     */
    private static String day(int ago) {
        return DateUtil.ConverToString(DateUtil.getDateBefore(new Date(), ago));
    }

    /** What NewDetailActivity.restoreElapseMsec stores when title n was played `ago` days ago: its "_0" record and the episode's link. */
    private void watched(String n, String cat, String title, int episode, int ago, int positionMs) {
        // Movies use this code as their link content id; serials append "_1" on the record and
        // "_<episode>" on each link, so episode 2 of title 0008 is looked up as "vod_0008_2".
        String code = "vod_" + n;
        Record r = new Record();
        r.setMovie_id(ID + n + "_0");
        r.setCategory_id(cat);
        r.setTypeId(0);
        r.setTitle(title);
        r.setAlbumPic("pic/" + ID + n + "_p.jpg");
        r.setTime(day(ago));
        // Zero-based play index: episode 2 becomes 1, and a movie (episode 0) is clamped to 0
        // rather than -1.
        r.setDecplayIndex(Math.max(episode - 1, 0));
        r.setPostiveplayIndex(Math.max(episode - 1, 0));
        Links lk = new Links();
        lk.setAlbumId(ID + n + "_0");
        // Resume position in milliseconds; for example 65000 is shown as 00:01:05, and 0 means
        // played to the end.
        lk.setRecordTime(positionMs);
        // Episode 0 marks a movie; any other value writes a serial at that episode.
        if (episode == 0) {
            r.setMedia_type("movie");
            r.setMedia_code(code);
            r.setPlayIndexTitle(title);
            lk.setContentId(code);
        } else {
            r.setMedia_type("serial");
            r.setMedia_code(code + "_1");
            r.setStreamNumber(12);
            r.setPlayIndexTitle(RuntimeEnvironment.getApplication().getString(R.string.thexone, episode));
            lk.setContentId(code + "_" + episode);
            lk.setMeidiaName("第" + episode + "集");
        }
        dao.addLinks(lk);
        dao.addRecords(r);
    }

    /** What NewDetailActivity.doCollected stores. */
    private void favourite(String n, String cat, String title, String mediaType) {
        Record r = new Record();
        r.setTitle(title);
        r.setMedia_type(mediaType);
        r.setAlbumPic("pic/" + ID + n + "_p.jpg");
        r.setCategory_id(cat);
        r.setTypeId(1);
        // The "_1" suffix keeps a favourite apart from the same title's "_0" history record, so
        // one title can be both watched and favourited.
        r.setMovie_id(ID + n + "_1");
        r.setTime(day(0));
        dao.addRecords(r);
    }

    /** A category row as MainActivity stores the portal's /categories answer. */
    private void category(String id, String parent, String title, int depth) {
        Category c = new Category();
        c.setCategory_id(id);
        c.setParent_id(parent);
        c.setTitle(title);
        c.setDepth(depth);
        dao.addCategorys(c);
    }

    private UserActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class).putExtra("TYPE", type);
        // setup() takes the activity through create, start and resume, so the list is populated
        // before the test reads it.
        return Robolectric.buildActivity(UserActivity.class, intent).setup().get();
    }

    private static RecyclerView rows(UserActivity a) {
        return (RecyclerView) a.findViewById(R.id.new_listview);
    }

    private static View row(UserActivity a, int row) {
        RecyclerView list = rows(a);
        // findViewHolderForAdapterPosition returns null for a position that is not bound, so the
        // row is scrolled into view and the looper idled before it is read.
        list.scrollToPosition(row);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    private static View card(UserActivity a, int row, int pos) {
        RecyclerView grid = (RecyclerView) row(a, row).findViewById(R.id.new_gv_albums);
        return grid.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Each row as shown: "heading count: title [state] ...". */
    private static List<String> shown(UserActivity a) {
        List<String> out = new ArrayList<>();
        RecyclerView list = rows(a);
        // A hidden list counts as no rows, giving an empty result.
        if (list.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(a, i);
            // Builds strings such as "今天 共1部: 长风破浪 [看到00:01:05]": the heading, then the count,
            // then each card's title.
            StringBuilder s = new StringBuilder(text(row, R.id.new_info_timerange_tv) + " " + text(row, R.id.new_info_num_tv) + ":");
            RecyclerView grid = (RecyclerView) row.findViewById(R.id.new_gv_albums);
            for (int j = 0; j < grid.getAdapter().getItemCount(); j++) {
                View c = grid.findViewHolderForAdapterPosition(j).itemView;
                s.append(" ").append(text(c, R.id.new_video_name));
                // The state is added only while visible; a movie saved at position 0 shows just
                // its title.
                if (c.findViewById(R.id.new_video_state).getVisibility() == View.VISIBLE) s.append(" [").append(text(c, R.id.new_video_state)).append("]");
            }
            out.add(s.toString());
        }
        return out;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void historyShowsTimeBucketsAndOpensTheDetail() throws Exception {
        // Played 0, 1, 3 and 10 days ago: one title for each of the four buckets. The favourite
        // never shows in history.
        watched("0002", ACTION, "长风破浪", 0, 0, 65000);
        watched("0008", URBAN, "城市之光", 2, 1, 300000);
        watched("0003", ACTION, "雪山营救", 0, 3, 1000);
        watched("0005", COMEDY, "错位人生", 0, 10, 2000);
        favourite("0004", COMEDY, "欢乐一家亲", "movie");
        UserActivity a = open("History");
        assertEquals(Arrays.asList("今天 共1部: 长风破浪 [看到00:01:05]", "昨天 共1部: 城市之光 [看到第2集]",
                "一周内 共1部: 雪山营救 [看到00:00:01]", "更早 共1部: 错位人生 [看到00:00:02]"), shown(a));

        // Row 1's only card is the serial. Its intent carries the id without the "_0" suffix,
        // along with the record's category.
        card(a, 1, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ID + "0008", next.getStringExtra("movie_id"));
        assertEquals(URBAN, next.getStringExtra("category_id"));
    }

    @Test
    public void editModeDeletesOneTitleWithItsResumePositions() throws Exception {
        // Both episodes write the same "_0" record id but different links, so the title appears
        // once yet owns two resume positions.
        watched("0008", URBAN, "城市之光", 1, 0, 2700000);
        watched("0008", URBAN, "城市之光", 2, 0, 300000);
        watched("0002", ACTION, "长风破浪", 0, 0, 0); // played to the end: position saved as 0
        watched("0003", ACTION, "雪山营救", 0, 1, 1000);
        UserActivity a = open("History");
        // MENU enters edit mode; the edit button's caption switches to the exit text.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        assertEquals(a.getString(R.string.exit_edit), text(a.getWindow().getDecorView(), R.id.new_edit));

        // In edit mode a click deletes the title instead of opening it. The title's record and
        // every episode link go, while other titles keep theirs.
        card(a, 0, 0).performClick();
        assertNull(dao.queryRecordByTypeAndId(ID + "0008_0", 0));
        assertTrue(dao.queryLinkById("vod_0008_1").isEmpty());
        assertTrue(dao.queryLinkById("vod_0008_2").isEmpty());
        assertNotNull(dao.queryRecordByTypeAndId(ID + "0002_0", 0));
        assertEquals(1, dao.queryLinkById("vod_0002").size());
        assertEquals(Arrays.asList("今天 共1部: 长风破浪", "昨天 共1部: 雪山营救 [看到00:00:01]"), shown(a));

        card(a, 0, 0).performClick(); // the bucket's last title: its row goes
        assertEquals(Arrays.asList("昨天 共1部: 雪山营救 [看到00:00:01]"), shown(a));
        // No detail screen was started by either edit-mode click.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // BACK leaves edit mode first
        assertEquals(a.getString(R.string.edit), text(a.getWindow().getDecorView(), R.id.new_edit));
        // The first BACK only leaves edit mode; the activity keeps running.
        assertFalse(a.isFinishing());
    }

    @Test
    public void clearEmptiesHistoryAndFavourites() throws Exception {
        // Favourites are grouped under a level-1 category, so both the parent and its child must
        // be stored for the row to appear.
        category(FILM, null, "电影", 1);
        category(ACTION, FILM, "动作片", 2);
        watched("0002", ACTION, "长风破浪", 0, 0, 65000);
        watched("0003", ACTION, "雪山营救", 0, 10, 1000);
        favourite("0002", ACTION, "长风破浪", "movie");

        UserActivity a = open("Collect");
        assertEquals(Arrays.asList("电影收藏 共1部: 长风破浪"), shown(a));
        // Clearing on the favourites screen removes only type 1 records; both history records
        // stay.
        a.findViewById(R.id.new_clear_rlue_re).performClick();
        assertTrue(dao.queryRecordByType(1).isEmpty());
        assertEquals(0, rows(a).getAdapter().getItemCount());
        assertEquals(1, ShadowToast.shownToastCount());
        // The toast uses a custom view, so its text is read from the view's own TextView.
        assertEquals(a.getString(R.string.deleta_program_clear), text(ShadowToast.getLatestToast().getView(), R.id.tv_smtv_toast));
        assertEquals(2, dao.queryRecordByType(0).size());

        a = open("History");
        // Clearing history also removes the resume links of the cleared titles.
        a.findViewById(R.id.new_clear_rlue_re).performClick();
        assertTrue(dao.queryRecordByType(0).isEmpty());
        assertTrue(dao.queryLinkById("vod_0002").isEmpty());
        assertEquals(0, rows(a).getAdapter().getItemCount());
    }

    @Test
    public void favouritesAreListedByMainCategoryWithLatestEpisode() throws Exception {
        // Three top-level categories give three rows, in the order asserted below; SHOW gets a row
        // with a count of 0 even though it has no titles.
        category(TV, null, "电视剧", 1);
        category(URBAN, TV, "都市剧", 2);
        category(FILM, null, "电影", 1);
        category(ACTION, FILM, "动作片", 2);
        category(COMEDY, FILM, "喜剧片", 2);
        category(SHOW, null, "综艺", 1);
        // A favourited serial with a history record at episode 3: its card shows the latest
        // episode watched.
        favourite("0008", URBAN, "城市之光", "serial");
        watched("0008", URBAN, "城市之光", 3, 2, 60000);
        favourite("0002", ACTION, "长风破浪", "movie");
        favourite("0004", COMEDY, "欢乐一家亲", "movie");
        // Its category was never stored, so this favourite appears in no row.
        favourite("0010", "dc31e293-f5f6-4ab8-8bcb-43f26f9cb00b", "首尔恋曲", "serial"); // category not synced
        // History only, so it is absent from favourites.
        watched("0003", ACTION, "雪山营救", 0, 0, 1000); // watched only

        UserActivity a = open("Collect");
        assertEquals(Arrays.asList("电视剧收藏 共1部: 城市之光 [看到第3集]",
                "电影收藏 共2部: 长风破浪 欢乐一家亲", "综艺收藏 共0部:"), shown(a));
        // Opening the screen rewrote the favourite's play index title from the history record.
        assertEquals("第3集", dao.queryRecordByTypeAndId(ID + "0008_1", 1).getPlayIndexTitle());

        // Row 1, card 1 is the second film favourite; the intent again drops the "_1" suffix.
        card(a, 1, 1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ID + "0004", next.getStringExtra("movie_id"));
        assertEquals(COMEDY, next.getStringExtra("category_id"));
    }
}
