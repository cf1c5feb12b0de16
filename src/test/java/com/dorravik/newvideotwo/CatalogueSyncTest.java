/*
 * Robolectric tests that start the home screen and check what the catalogue sync leaves in the
 * local database, and that it reports itself with the "freshed" toast. Each test signs in, starts
 * the home screen and polls the main looper's clock through awaitSynced until the title count
 * reaches TITLES and that toast is the latest one. One test makes the count requests fail through
 * a system property. Another checks that a stale "update" time starts a second sync and that the
 * refresh icon starts a third.
 */
package com.dorravik.newvideotwo;

import com.dorravik.newvideotwo.db.Album;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.module.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import static com.dorravik.newvideotwo.HomeTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CatalogueSyncTest extends AppTestBase {
    /**
     * The number of titles a complete sync stores; awaitSynced waits for exactly this count.
     */
    private static final int TITLES = 21;

    @Before
    public void freshProcess() throws Exception {
        HomeTest.freshDatabase();
    }

    /**
     * A TreeSet makes the comparison ignore order and duplicates, so a title listed twice under a
     * category still counts once.
     */
    private static Set<String> titles(List<Album> albums) {
        Set<String> out = new TreeSet<>();
        for (Album a : albums) out.add(a.getTitle());
        return out;
    }

    /** Runs the home screen's clock until the sync has stored every title and said so. */
    private static void awaitSynced(final MainActivity home) throws Exception {
        // Each poll advances the clock by idle(1) before checking. Both conditions are needed
        // because the count can reach TITLES before the toast is shown.
        await(() -> {
            idle(1);
            return VodDao.newInstances().countAllMovies() == TITLES
                    && home.getString(R.string.freshed).equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @Test
    public void firstLoadStoresTitlesWithCategoriesGenresYearsAndCountries() throws Exception {
        signedIn();
        MainActivity home = HomeTest.startHome();
        awaitSynced(home);
        VodDao dao = VodDao.newInstances();
        assertNull(dao.queryEpgDlByStatus(0));
        // HomeTest.MOVIE is the parent id; four child categories are expected under it.
        assertEquals(4, dao.queryCategoryByParentId(HomeTest.MOVIE).size());
        // a title is found under each category it lists, not only its own
        assertEquals(new TreeSet<>(Arrays.asList("星河远航", "欢乐一家亲", "时间之门")),
                titles(dao.queryAlbumByCategoryId("a4f6f972-4c8d-4777-9408-a39001e9d5b5")));
        // Country, genre, year and a one-element category array together narrow the result to a
        // single title.
        assertEquals(new TreeSet<>(Arrays.asList("雪山营救")), titles(dao.queryAlbumByFilter("中国香港", "冒险", "2019",
                new String[]{"5e0c1a01-0001-4a00-8000-000000000201"})));
        // the filter lists: every genre (also one only ever named first), year and country
        assertTrue(dao.queryAllTypeById().containsAll(Arrays.asList("动作", "冒险", "纪录片")));
        assertTrue(dao.queryAllYearById().containsAll(Arrays.asList("2018", "2024")));
        assertTrue(dao.queryAllCountrylById().containsAll(Arrays.asList("中国大陆", "中国香港", "韩国", "英国")));
    }

    @Test
    public void failedCountsStillLoadTheTitles() throws Exception {
        signedIn();
        // Set before the home screen starts, so the first sync already sees it. The finally block
        // clears it even when the wait times out, so later tests do not inherit it.
        System.setProperty("portal.count.status", "503");
        try {
            awaitSynced(HomeTest.startHome());
        } finally {
            System.clearProperty("portal.count.status");
        }
    }

    @Test
    public void theDailyTickAndTheRefreshIconReloadTheCatalogue() throws Exception {
        signedIn();
        // 24 * 60 * 60 * 1000 + 1000 = 86,401,000 ms, so the stored time is one second more than a
        // day old.
        final long dayAgo = System.currentTimeMillis() - 24 * 60 * 60 * 1000 - 1000;
        // commit() writes synchronously, so the value is stored before startHome reads it.
        NewDTVApp.sharedPre.edit().putLong("update", dayAgo).commit();
        MainActivity home = HomeTest.startHome();
        awaitSynced(home);
        // a day after the last refresh the clock starts the next one, once the first load is done
        await(() -> {
            idle(1);
            // Two toasts: the first load's and the tick's. The stored "update" time must have
            // moved past dayAgo.
            return NewDTVApp.sharedPre.getLong("update", 0) > dayAgo && ShadowToast.shownToastCount() == 2;
        });
        assertEquals(home.getString(R.string.freshed), ShadowToast.getTextOfLatestToast());

        // Emptying the database means the count can only return to TITLES through the refresh.
        VodDao.newInstances().deleteAll();
        home.findViewById(R.id.refresh_img).performClick();
        // "refreshed" is said once the titles are back, not before
        await(() -> {
            idle(1);
            // The third toast belongs to the refresh started by the icon.
            return ShadowToast.shownToastCount() == 3;
        });
        assertEquals(TITLES, VodDao.newInstances().countAllMovies());
    }
}
