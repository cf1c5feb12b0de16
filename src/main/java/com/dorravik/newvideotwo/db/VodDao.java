/*
 * Keeps one shared xUtils DbManager for the user video database and runs all reads, writes and
 * deletes on it for the album catalogue, play records, categories, links, EPG download entries and
 * the type, year and country filter lists. Callers get the single instance from newInstances,
 * which opens the database on its first call; copyDB moves rows out of an older database file
 * once. Every method catches DbException, prints it and returns null, 0 or an empty list, so
 * callers cannot tell a failure from an empty result. Deleting play records of typeId 0 also
 * deletes Links rows. Time-window record queries first turn a window code into date strings, then
 * build a where clause from them.
 */
package com.dorravik.newvideotwo.db;

import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.DateUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.Selector;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class VodDao {
    public static final String TAG = "VodDao";
    /**
     * Opened once in the constructor and shared by every method, so all tables read and written
     * here live in the same database.
     */
    private DbManager db;

    /**
     * Created on the first newInstances call and returned on every later one.
     */
    private static VodDao tableOperate;

    private VodDao() {
        // Opens the database under DbUtils.DB_NAME_USER_VOD_SPK; all non-migration methods work on
        // this manager.
        db = DbUtils.getDbManager(DbUtils.DB_NAME_USER_VOD_SPK);
    }
    /**
     * One-time migration from "databases1/user_vod_n.db" into the current database. It runs only
     * while that file exists and deletes it at the end once both reads succeeded, so a second call
     * then does nothing.
     */
    public void copyDB() {
        // The legacy file sits under the app's private files directory; its existence alone
        // decides whether a migration is needed.
        File file = new File(NewDTVApp.getApp().getFilesDir() + "/databases1/user_vod_n.db");
        if (file.exists()) {
            // Second manager used only as the read side of the migration; rows are read from db1
            // and written to db.
            DbManager db1 = DbUtils.getDbManager(DbUtils.DB_NAME_USER_VOD_NEW);
            List<Record> userList = null;
            try {
                // If this read fails, the old file is kept and the migration runs again next time.
                userList = db1.selector(Record.class).findAll();
            } catch (DbException e) {
                e.printStackTrace();
                return;
            }
            // A null or empty Record list skips only this copy; the Links step below still runs.
            if (userList != null && userList.size() > 0) {
                for (int i = 0; i < userList.size(); i++) {
                    try {
                        // Each row is saved on its own, so one failing row is logged and the rest
                        // are still copied.
                        db.saveOrUpdate(userList.get(i));
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                userList.clear();
            }
            List<LinksOld> linkndOldList = null;
            try {
                // A failed read here also returns early, after Records were already copied; the
                // old file stays and the next call copies Records again, which saveOrUpdate turns
                // into updates for rows with an existing id.
                linkndOldList = db1.selector(LinksOld.class).findAll();
            } catch (DbException e) {
                e.printStackTrace();
                return;
            }
            if (linkndOldList != null && linkndOldList.size() > 0) {
                for (int i = 0; i < linkndOldList.size(); i++) {
                    // Each LinksOld row becomes a new Links built from six copied fields; any
                    // other Links field keeps its default value.
                    Links links = new Links();
                    links.setContentId(linkndOldList.get(i).getContentId());
                    links.setIsPalyfinsh(linkndOldList.get(i).getIsPalyfinsh());
                    links.setMeidiaName(linkndOldList.get(i).getMeidiaName());
                    links.setRecordTime(linkndOldList.get(i).getRecordTime());
                    links.setSequence(linkndOldList.get(i).getSequence());
                    links.setShort_title(linkndOldList.get(i).getShort_title());
                    try {
                        db.saveOrUpdate(links);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
                linkndOldList.clear();
            }
            // Clears the Album table of the current database, not the migrated Record or Links
            // rows, before the old file is removed.
            deleteAll();
            // Once the file is gone, the exists check above fails and later calls do nothing.
            file.delete();
        }
    }

    /**
     * Returns the shared instance, building it and opening the database on the first call.
     */
    public static VodDao newInstances() {
        if (tableOperate == null)
            tableOperate = new VodDao();
        return tableOperate;
    }

    /**
     * 保存或更新Album
     */
    public void addAlbums(Album entity) {
        try {
            // saveOrUpdate inserts or replaces by the entity's id; a failure is only printed, and
            // the caller is not told.
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量保存或更新Album
     */
    public void addAllMovies(List<Album> entity) {
        try {
            // Saves the whole list in one call; on a DbException the error is only printed.
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取对应电影的数据量
     */
    public long countAllMovies() {
        // Stays 0 if counting fails, so an error looks the same as an empty table.
        long count = 0;
        try {
            Selector<Album> selector = db.selector(Album.class);
            count = selector.count();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 获取对应电影的数据量
     */
    public long countAllMovies(String categorys) {
        // Stays 0 when the count fails, the same as when no album matches.
        long count = 0;
        try {
            // categorys is stored as "/c1/c2/", so "/id/" matches a whole entry only.
            count = db.selector(Album.class).where("categorys", "like", "%/" + categorys + "/%").count();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return count;
    }


    /**
     * 根据MovieID查找Album
     */
    public Album queryAlbumByMovieId(String movie_id) {
        Album album = null;
        try {
            // findFirst yields null both when no row has this movie_id and when the query fails.
            album = db.selector(Album.class).where("movie_id", "=", movie_id).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return album;
    }

    /**
     * 根据类型ID查找Album
     */
    public List<Album> queryAlbumByCategoryId(String category_id, String[] accessables) {
        // Remains null if the query throws; callers must check for null as well as for an empty
        // list.
        List<Album> albumList = null;
        try {
            // Combines a whole-entry match on categorys with an exact match of category_id against
            // the accessables list.
            albumList = db.selector(Album.class).where("categorys", "like", "%/" + category_id + "/%").and("category_id", "in",accessables).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return albumList;
    }
    /**
     * 根据类型ID查找Album
     */
    public List<Album> queryAlbumByCategoryId(String category_id) {
        List<Album> albumList = null;
        try {
            // Same whole-entry match on categorys as the overload above, but without the
            // accessables restriction.
            albumList = db.selector(Album.class).where("categorys", "like", "%/" + category_id + "/%").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return albumList;
    }

    /**
     * 根据categoryId和拼音前缀查找Album
     */
    public List<Album> queryAlbumByCategoryIdAndPinyin(String str, List<String> categoryId) {
        LogUtil.i(TAG, "queryAlbumByCategoryIdAndPinyin str=" + str);
        List<Album> albumList = null;
        try {
            // Prefix match on short_name, so str "ab" matches "abc" but not "cab"; the category_id
            // of each result must be one of the given ids. Any % or _ in str acts as a LIKE
            // wildcard.
            albumList = db.selector(Album.class).where("category_id", "in", categoryId).and("short_name", "like", str + "%").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, "queryAlbumByCategoryIdAndPinyin albumList=" + albumList);
        return albumList;
    }

    /**
     * 根据拼音前缀查找Album
     */
    public List<Album> queryAlbumByCategoryIdAndPinyin(String str) {
        LogUtil.i(TAG, "queryAlbumByCategoryIdAndPinyin str=" + str);
        List<Album> albumList = null;
        try {
            // Prefix match on short_name over all albums, without any category restriction.
            albumList = db.selector(Album.class).where("short_name", "like", str + "%").findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, "queryAlbumByCategoryIdAndPinyin albumList=" + albumList);
        return albumList;
    }

    /**
     * 按国家、类型、年份筛选Album
     */
    public List<Album> queryAlbumByFilter(String country, String genres, String release_year, String[] accessables) {
        // Integer.valueOf runs outside the try block below, so a non-numeric release_year ends
        // this call with a NumberFormatException instead of a null result.
        WhereBuilder b = getFilter(country, genres, release_year, accessables);

        LogUtil.i(TAG, "queryAlbumByFilter country=" + country + " tag=" + genres + " year=" + release_year + " b=" + b);
        List<Album> albumList = null;
        try {
            albumList = db.selector(Album.class).where(b).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, "queryAlbumByFilter albumList=" + albumList);
        return albumList;
    }

    /**
     * Joins with AND the clauses for the filters that are given, always ending with category_id in
     * accessables. A null country drops the country clause. Genres are dropped when null, and also
     * when empty if country is set. A null or empty release_year drops the year clause. Example:
     * country "US", genres null, year "2019" gives country like %US% and release_year = 2019 and
     * category_id in accessables. An empty country string still adds like %%, which matches any
     * non-null country.
     */
    private WhereBuilder getFilter(String country, String genres, String release_year, String[] accessables) {
        WhereBuilder b = null;
        if (country != null) {
            if (genres != null && !genres.isEmpty()) {
                if (release_year != null && release_year.length() > 0) {
                    // All three filters are set: country and genres as substring matches, year as
                    // an exact integer match.
                    b = WhereBuilder.b("country", "like", "%" + country + "%").and("genres", "like", "%" + genres + "%").and("release_year", "=", Integer.valueOf(release_year)).and("category_id", "in", accessables);
                } else {
                    b = WhereBuilder.b("country", "like", "%" + country + "%").and("genres", "like", "%" + genres + "%").and("category_id", "in", accessables);
                }
            } else {
                if (release_year != null && release_year.length() > 0) {
                    b = WhereBuilder.b("country", "like", "%" + country + "%").and("release_year", "=", Integer.valueOf(release_year)).and("category_id", "in", accessables);
                } else {
                    b = WhereBuilder.b("country", "like", "%" + country + "%").and("category_id", "in", accessables);
                }
            }
        } else if (genres != null) {
            if (release_year != null && release_year.length() > 0) {
                b = WhereBuilder.b("genres", "like", "%" + genres + "%").and("release_year", "=", Integer.valueOf(release_year)).and("category_id", "in", accessables);
            } else {
                b = WhereBuilder.b("genres", "like", "%" + genres + "%").and("category_id", "in", accessables);
            }
        } else {
            // Neither country nor genres given; only the year, if any, and the accessables list
            // narrow the result.
            if (release_year != null && release_year.length() > 0) {
                b = WhereBuilder.b("release_year", "=", Integer.valueOf(release_year)).and("category_id", "in", accessables);
            } else {
                b = WhereBuilder.b("category_id", "in", accessables);
            }
        }
        return b;
    }

    /**
     * 查找所有Album
     */
    public List<Album> queryAlbumAll() {
        List<Album> albumList = null;
        try {
            // Loads every album row into memory at once.
            albumList = db.selector(Album.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return albumList;
    }

    /**
     * 根据media_type查找Album
     */
    public List<Album> queryAlbumAllByType(String mediaType) {
        List<Album> albumList = null;
        try {
            // An in clause with one element acts as equality; ""+mediaType turns a null into the
            // text "null".
            albumList = db.selector(Album.class).where("media_type", "in", new String[]{"" + mediaType}).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return albumList;
    }

    /**
     * 根据名称查找Album
     */
    public List<Album> queryAlbumByName(String titile, String mediaType, String[] accessables) {
        List<Album> albumList = null;
        try {
            // Substring match on title, restricted to the media type and the allowed categories,
            // and capped at 8 rows.
            albumList = db.selector(Album.class).where("title", "like", "%" + titile + "%").and("media_type", "in", new String[]{"" + mediaType}).and("category_id", "in", accessables).limit(8).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return albumList;
    }

    /**
     * 根据Actor
     */
    public List<Album> queryAlbumByActor(String actor, String mediaType, String[] accessables) {
        List<Album> albumList = null;
        try {
            // Same shape as the title search: substring match on actors, capped at 8 rows.
            albumList = db.selector(Album.class).where("actors", "like", "%" + actor + "%").and("media_type", "in", new String[]{"" + mediaType}).and("category_id", "in", accessables).limit(8).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return albumList;
    }

    /**
     * 根据Director
     */
    public List<Album> queryAlbumByDirector(String director, String mediaType, String[] accessables) {
        List<Album> albumList = null;
        try {
            // Substring match on director with the same media type, category and 8-row limits.
            albumList = db.selector(Album.class).where("director", "like", "%" + director + "%").and("media_type", "in", new String[]{"" + mediaType}).and("category_id", "in", accessables).limit(8).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return albumList;
    }

    /**
     * 根据Genres
     */
    public List<Album> queryAlbumByGenres(String regres, String mediaType, String[] accessables) {
        List<Album> albumList = null;

        try {
            // Substring match on genres with the same media type, category and 8-row limits.
            albumList = db.selector(Album.class).where("genres", "like", "%" + regres + "%").and("media_type", "in", new String[]{"" + mediaType}).and("category_id", "in", accessables).limit(8).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return albumList;
    }

    /**
     * 根据最后更新时间查找Album
     */
    public Album queryAlbumByLastUpdate() {
        Album album = null;

        try {
            // xUtils orderBy with true sorts descending, so findFirst returns the album with the
            // latest last_update.
            album = db.selector(Album.class).orderBy("last_update", true).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return album;
    }

    /**
     * 查询Category最后更新信息
     */
    public Album queryAlbumByCategoryLastUpdate(String category_id) {
        Album album = null;
        try {
            // This pattern has no slashes, so it is a plain substring match: id "1" also matches a
            // categorys entry "/12/". The newest last_update row comes first.
            album = db.selector(Album.class).where("categorys", "like", "%" + category_id + "%").orderBy("last_update", true).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return album;
    }

    /**
     * 根据typeId查找Record
     */
    public List<Record> queryAlbumByType(int typeId) {
        List<Record> userList = null;
        try {
            // Same query as queryRecordByType: every Record whose typeId equals the given value.
            userList = db.selector(Record.class).where("typeId", "in", new String[]{"" + typeId}).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;
    }


    /**
     * 根据movie_id删除Album
     */
    public void deleteByMovieId(String movie_id) {
        try {
            // Removes every Album row with this movie_id; no rows matching is not an error.
            db.delete(Album.class, WhereBuilder.b("movie_id", "=", movie_id));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据category_id 删除Album
     */
    public void deleteByCategoryId(String category_id) {
        try {
            // Matches only the category_id column exactly, not the categorys list used by the
            // category queries.
            db.delete(Album.class, WhereBuilder.b("category_id", "=", category_id));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除Album
     */
    public void deleteAlbum(Album album) {
        try {
            db.delete(album);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有Album
     */
    public void deleteAll() {
        try {
            // Empties the Album table; copyDB also calls this after its migration.
            db.delete(Album.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据typeId、movie_id删除Record
     */
    public void deleteByTypeAndId(int typeId, String movie_id) {
        try {
            // Both conditions must match, so only records of this typeId for this movie are
            // removed.
            db.delete(Record.class, WhereBuilder.b("typeId", "=", typeId).and("movie_id", "=", movie_id));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /*
    记录表操作
     */

    /**
     * 保存或更新Record
     */
    public void addRecords(Record entity) {
        try {
            // saveOrUpdate inserts a new record or replaces the row with the same id.
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据movie_id查找Record
     */
    public List<Record> queryRecordByContentId(String albumContentId) {
        List<Record> userList = null;
        try {
            // Returns records of every typeId for this movie_id.
            userList = db.selector(Record.class).where("movie_id", "in", new String[]{albumContentId}).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;
    }

    /**
     * 根据typeId、movie_id查找Record
     */
    public Record queryRecordByTypeAndId(String albumContentId, int typeId) {
        Record user = null;
        try {
            // First record matching both typeId and movie_id, or null when there is none or the
            // query fails.
            user = db.selector(Record.class).where("typeId", "in", new String[]{"" + typeId}).and("movie_id", "in", new String[]{albumContentId}).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * 根据typeId查找Record
     */
    public List<Record> queryRecordByType(int typeId) {
        List<Record> userList = null;
        try {
            // All records of one typeId, with no time window.
            userList = db.selector(Record.class).where("typeId", "in", new String[]{"" + typeId}).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;

    }


    /**
     * 根据typeId和时间范围查找Record
     */
    public List<Record> queryAllAppsByType(int typeId, int recentPlays) {
        List<Record> mList = null;
        WhereBuilder b = null;
        try {
            // Turns the window code into date strings first; getTimeRangle(int, int, String[])
            // then picks the comparison for that same code.
            String[] dateStr = getTimeRangle(recentPlays);
            b = getTimeRangle(typeId, recentPlays, dateStr);
            LogUtil.d("vodDao", "where = " + b);
            mList = db.selector(Record.class).where(b).findAll();
            LogUtil.i("msg", "打印查询到的数据集合=" + mList);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * 根据type、typeId和时间范围查找Record
     */
    public List<Record> queryAllAppsByType(int type, int typeId, int recentPlays) {
        List<Record> mList = null;
        WhereBuilder b = null;
        try {
            String[] dateStr = getTimeRangle(recentPlays);
            // Same as the two-argument form, with an extra exact match on the type column.
            b = getTimeRangle(type, typeId, recentPlays, dateStr);
            LogUtil.d("vodDao", "where = " + b);
            mList = db.selector(Record.class).where(b).findAll();
            LogUtil.i("msg", "打印查询到的数据集合=" + mList);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * 根据typeId、category_id查找Record
     */
    public List<Record> queryAllAppsByType(int typeId, String category_id) {
        WhereBuilder b = null;
        List<Record> mList = null;
        try {
            // Exact match on typeId and category_id, with no time window.
            b = WhereBuilder.b("typeId", "=", typeId).and("category_id", "=", category_id);
            LogUtil.d("vodDao", "queryAllAppsByType where = " + b);
            mList = db.selector(Record.class).where(b).findAll();
            LogUtil.i("msg", "打印查询到的数据集合=" + mList);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * 根据typeId、movie_id查找Record
     */
    public Record queryAllAppsByTypeAndMovieId(int typeId, String albumContentId) {
        WhereBuilder b = null;
        Record mList = null;
        try {
            // Same condition as queryRecordByTypeAndId, built with = instead of single-element in
            // clauses.
            b = WhereBuilder.b("typeId", "=", typeId).and("movie_id", "=", albumContentId);
            LogUtil.d("vodDao", "queryAllAppsByType where = " + b);
            mList = db.selector(Record.class).where(b).findFirst();
            LogUtil.i("msg", "打印查询到的数据集合=" + mList);
        } catch (DbException e) {
            e.printStackTrace();
        }

        return mList;
    }

    /**
     * 根据type清除相关电影，type为0时同时清除所有Links
     */
    public void deleteAllByType(int type) {
        try {
            // If this delete throws, the Links cleanup below is skipped.
            db.delete(Record.class, WhereBuilder.b("typeId", "=", type));
            if (type == 0) {
                // For type 0, the whole Links table is cleared, not only the links of the deleted
                // records.
                deleteAllLinks();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除Record，typeId为0时同时删除对应Links
     */
    public void deleteRecord(Record album) {
        try {
            db.delete(album);
            if (album.getTypeId() == 0) {
                // Links rows for a typeId-0 record are keyed by movie_id plus "_0"; for example
                // movie_id "123" removes links with albumId "123_0".
                deleteLinksByAlbumContentId(album.getMovie_id() + "_0");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有Record及Links
     */

    public void deleteAllRecord() {
        try {
            db.delete(Record.class);
            // Runs only if the Record delete did not throw.
            deleteAllLinks();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    // 根据类型返回查询用的起止日期字符串
    private String[] getTimeRangle(int type) {
        // Codes: 0 gives today for both ends; 1 gives one day back to today; 2 gives seven days
        // back to two days back; 3 gives eight days back for both ends. Any other code leaves both
        // entries null. The array always has length 2, so the length check in the builders below
        // never fires for these callers.
        String[] dateStr = new String[2];
        switch (type) {
            case 0:
                dateStr[0] = DateUtil.ConverToString(new Date()); //得到当前时间
                dateStr[1] = dateStr[0];
                break;
            case 1:
                dateStr[0] = DateUtil.ConverToString(DateUtil.getDateBefore(new Date(), 1));
                dateStr[1] =DateUtil.ConverToString(new Date());
                break;
            case 2:
                dateStr[0] = DateUtil.ConverToString(DateUtil.getDateBefore(new Date(), 7));
                dateStr[1] = DateUtil.ConverToString(DateUtil.getDateBefore(new Date(), 2));
                break;
            case 3:
                dateStr[0] = DateUtil.ConverToString(DateUtil.getDateBefore(new Date(), 8));
                dateStr[1] = dateStr[0];
                break;
        }
        return dateStr;
    }

    /**
     * Code 0 keeps time >= today; 1 keeps from one day back up to but not including today; 2 keeps
     * from seven to two days back, both ends included; 3 keeps everything from 0 up to eight days
     * back. The date strings are compared with the time column as stored, so they must use the
     * same format. Any other code returns null.
     */
    private WhereBuilder getTimeRangle(int typeId, int recentPlays, String[] range) {
        WhereBuilder b = null;
        if (range == null || range.length <= 0) return b;
        switch (recentPlays) {
            case 0:
                b = WhereBuilder.b("typeId", "=", typeId).and("time", ">=", range[0]);
                break;
            case 1:
                b = WhereBuilder.b("typeId", "=", typeId).and("time", ">=", range[0]).and("time", "<", range[1]);
                break;
            case 2:
                b = WhereBuilder.b("typeId", "=", typeId).and("time", ">=", range[0]).and("time", "<=", range[1]);
                break;
            case 3:
                b = WhereBuilder.b("typeId", "=", typeId).and("time", ">=", Integer.valueOf(0)).and("time", "<=", range[0]);
                break;
        }
        return b;
    }

    /**
     * Same windows as the three-argument builder, each prefixed with an exact match on type.
     */
    private WhereBuilder getTimeRangle(int type, int typeId, int recentPlays, String[] range) {
        WhereBuilder b = null;
        if (range == null || range.length <= 0) return b;
        switch (recentPlays) {
            case 0:
                b = WhereBuilder.b("type","=",type).and("typeId", "=", typeId).and("time", ">=", range[0]);
                break;
            case 1:
                b = WhereBuilder.b("type","=",type).and("typeId", "=", typeId).and("time", ">=", range[0]).and("time", "<", range[1]);
                break;
            case 2:
                b = WhereBuilder.b("type","=",type).and("typeId", "=", typeId).and("time", ">=", range[0]).and("time", "<=", range[1]);
                break;
            case 3:
                b = WhereBuilder.b("type","=",type).and("typeId", "=", typeId).and("time", ">=", Integer.valueOf(0)).and("time", "<=", range[0]);
                break;
        }
        return b;
    }

    /**
     * 删除所有Category
     */
    public void deleteAllCategory() {
        try {
            // Empties the Category table; saving new entries through addCategorys is a separate
            // step.
            db.delete(Category.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加Category
     */
    public void addCategorys(Category entity) {
        try {
            // Inserts or replaces one category by its id.
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据category_id查询Category
     */
    public List<Category> queryCategoryByCategoryId(String category_id) {
        List<Category> categoryList = null;
        try {
            // A single-element in clause, so this is an exact category_id match that can still
            // return several rows.
            categoryList = db.selector(Category.class).where("category_id", "in", new String[]{"" + category_id}).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return categoryList;
    }

    /**
     * 根据父ID查找Category
     */
    public List<Category> queryCategoryByParentId(String parent_id) {
        List<Category> userList = null;
        try {
            // All children of one parent id, of any depth.
            userList = db.selector(Category.class).where("parent_id", "in", new String[]{"" + parent_id}).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;

    }
    /**
     * 根据type查找Category
     */
    public List<Category> queryCategoryByType(int type) {
        List<Category> userList = null;
        try {
            // Every category of this type, of any depth.
            userList = db.selector(Category.class).where("type", "=", type).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;

    }

    /**
     * 根据父ID和depth查找Category
     */
    public List<Category> queryCategoryByParentId(String parent_id, int depth) {
        List<Category> userList = null;
        try {
            // Children of one parent at exactly the given depth.
            userList = db.selector(Category.class).where("parent_id", "in", new String[]{"" + parent_id}).and("depth", "=", depth).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;

    }

    /**
     * 根据名称查找主目录
     */
    public Category queryMainCategoryByName(String title) {
        Category userList = null;
        try {
            // Exact title match among depth-1 categories; returns the first hit or null.
            userList = db.selector(Category.class).where("title", "in", new String[]{"" + title}).and("depth", "=", 1).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;
    }
    /**
     * 根据名称查找主目录
     */
    public Category queryMainCategoryByMediaType(String title) {
        Category userList = null;
        try {
            // Runs the same title query as queryMainCategoryByName; the argument is matched
            // against title, not a media type column.
            userList = db.selector(Category.class).where("title", "in", new String[]{"" + title}).and("depth", "=", 1).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;
    }


    /**
     * 查找所有主目录
     */
    public List<Category> queryAllMainCategory() {
        List<Category> userList = null;
        try {
            // Depth 1 selects the top-level categories.
            userList = db.selector(Category.class).where("depth", "=", 1).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;
    }

    /**
     * 根据type查找主目录
     */
    public List<Category> queryAllSubCategory(int type) {
        List<Category> userList = null;
        try {
            // Despite the method name, this returns depth-1 categories filtered by type.
            userList = db.selector(Category.class).where("depth", "=", 1).and("type","=",type).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;
    }

    /*
        Link

     */

    /**
     * 保存或更新Links
     */
    public void addLinks(Links entity) {
        try {
            // Inserts or replaces one link by its id.
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据contentId查找Links
     */
    public List<Links> queryLinkById(String contentId) {
        List<Links> userList = null;
        try {
            // Exact match on contentId; several links may share one.
            userList = db.selector(Links.class).where("contentId", "in", new String[]{contentId}).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;
    }

    /**
     * 删除所有Links
     */
    public void deleteAllLinks() {
        try {
            // Clears the Links table; deleteAllByType(0) and deleteAllRecord call this after
            // deleting records.
            db.delete(Links.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据albumContentId删除Links
     */
    public void deleteLinksByAlbumContentId(String albumId) {
        try {
            // Matches the albumId column; deleteRecord passes movie_id plus "_0" here.
            db.delete(Links.class, WhereBuilder.b("albumId", "=", albumId));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /*
    EpgDl Table
     */

    public void deleteAllEpgDl() {
        try {
            // Empties the EpgDl table.
            db.delete(EpgDl.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存或更新EpgDl
     */
    public void addEpgDl(EpgDl entity) {
        try {
            // Inserts or replaces one EpgDl entry by its id.
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据category_id查找EpgDl
     */
    public EpgDl queryEpgDlById(String category_id) {
        EpgDl userList = null;
        try {
            // First entry for this category_id, or null when there is none or the query fails.
            userList = db.selector(EpgDl.class).where("category_id", "in", new String[]{category_id}).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;
    }

    /**
     * 根据status查找EpgDl
     */
    public EpgDl queryEpgDlByStatus(int status) {
        EpgDl userList = null;
        try {
            // With no ORDER BY, which of several entries with the same status comes first is not
            // defined by SQLite.
            userList = db.selector(EpgDl.class).where("status", "=", status).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;
    }

    /*
    Type Table
     */
    public void deleteAllType() {
        try {
            // Empties the Type table before a new list is saved.
            db.delete(Type.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存或更新Type
     */
    public void addType(Type entity) {
        try {
            // Single-entity form; the list overload below saves many in one call.
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量保存或更新Type
     */
    public void addType(List<Type> entity) {
        try {
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找所有Type
     */
    public List<String> queryAllTypeById() {
        // Unlike most queries here, the result is never null: it stays empty when the read fails
        // or finds nothing.
        List<String> result = new ArrayList<>();
        List<Type> userList = null;
        try {
            userList = db.selector(Type.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                // Only the t value of each row is kept.
                result.add(new String(userList.get(i).t));
            }
            userList.clear();
        }

        return result;
    }

    /**
     * 根据t查找Type
     */
    public Type queryTypeById(String t) {
        Type userList = null;
        try {
            // Exact match on t; first row or null.
            userList = db.selector(Type.class).where("t", "in", new String[]{"" + t}).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;
    }
    /*
    Year Table
     */

    public void deleteAllYear() {
        try {
            // Empties the Year table.
            db.delete(Year.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存或更新Year
     */
    public void addYear(Year entity) {
        try {
            // Inserts or replaces one year entry.
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量保存或更新Year
     */
    public void addYear(List<Year> entity) {
        try {
            // Saves the whole list in one saveOrUpdate call.
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找所有Year
     */
    public List<String> queryAllYearById() {
        List<String> result = new ArrayList<>();
        List<Year> userList = null;
        try {
            // Sorted by y descending, so the returned strings follow that order.
            userList = db.selector(Year.class).orderBy("y", true).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                // Collects only the y value of each row; the entity list is cleared afterwards.
                result.add(new String(userList.get(i).y));
            }
            userList.clear();
        }

        return result;
    }

    /**
     * 根据y查找Year
     */
    public Year queryYearById(String y) {
        Year userList = null;
        try {
            // Exact match on y; first row or null.
            userList = db.selector(Year.class).where("y", "in", new String[]{"" + y}).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;
    }

    /*
    Country Table
     */
    public void deleteAllCountry() {
        try {
            // Empties the Country table.
            db.delete(Country.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存或更新Country
     */
    public void addCountry(Country entity) {
        try {
            // Inserts or replaces one country entry.
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量保存或更新Country
     */
    public void addCountry(List<Country> entity) {
        try {
            // Saves the whole list in one call; a failure is only printed.
            db.saveOrUpdate(entity);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找所有Country
     */
    public List<String> queryAllCountrylById() {
        // Never null: failures and empty tables both give an empty list.
        List<String> result = new ArrayList<>();
        List<Country> userList = null;
        try {
            userList = db.selector(Country.class).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        if (userList != null) {
            for (int i = 0; i < userList.size(); i++) {
                // Keeps only the cty value of each row.
                result.add(new String(userList.get(i).cty));
            }
            userList.clear();
        }

        return result;
    }

    /**
     * 根据cty查找Country
     */
    public Country queryCountrylById(String cty) {
        Country userList = null;
        try {
            // Exact match on cty; first row or null.
            userList = db.selector(Country.class).where("cty", "in", new String[]{"" + cty}).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return userList;
    }




}
