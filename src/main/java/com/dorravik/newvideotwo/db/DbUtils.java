/*
 * Builds xUtils DbManager instances for a named database file kept in a databases1 folder under
 * the app's files directory. The folder is created, and its permissions are set through
 * Tools.chmodPath, when it is not already a directory.
 */
package com.dorravik.newvideotwo.db;

import com.dorravik.newvideotwo.NewDTVApp;
import com.dorravik.newvideotwo.util.LogUtil;
import com.dorravik.newvideotwo.utils.Tools;

import java.io.File;

import org.xutils.DbManager;
import org.xutils.x;

public class DbUtils {
    public static final String DB_NAME_USER_VOD_NEW = "user_vod_n.db";
    public static final String DB_NAME_USER_VOD_SPK = "user_vod_spk.db";

    //获取DbManager
    public static DbManager getDbManager(String dbName) {
        // The schema version is fixed at 1 and the upgrade listener is empty, so no table is
        // migrated when the version changes.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName(dbName)
                .setDbDir(new File(getDbPath()))
                .setDbVersion(1)
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
        return x.getDb(daoConfig);
    }

    private static String getDbPath() {
        File path = new File(NewDTVApp.getApp().getFilesDir() + "/databases1");
        // An existing directory is reused as is; in any other case mkdirs is called and the path
        // is handed to Tools.chmodPath.
        if (path.exists() && !path.isFile()) {
            LogUtil.d("DbUtils","no path.");
        } else {
            path.mkdirs();
            Tools.chmodPath(path.getAbsolutePath());
        }
        return path.getAbsolutePath();
    }
}
