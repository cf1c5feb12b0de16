package com.dorravik.newvideotwo.mvp.bean;

import java.io.Serializable;

/**
 * Update info from the app-info server (versioncode, apk_path); packageName and file are set by
 * the client for the download.
 */
public class ApkInfoItem implements Serializable {
    /**
     * Kept as text. As text "9" sorts after "10", so parse it before comparing versions.
     */
    private String versioncode;
    private String apk_path;
    /**
     * packageName and file have setters because the client sets them for the download. The server
     * does not send them.
     */
    private String packageName;
    private String file;

    public String getVersioncode() {
        return versioncode;
    }

    public String getApk_path() {
        return apk_path;
    }

    public void setApk_path(String apk_path) {
        this.apk_path = apk_path;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
