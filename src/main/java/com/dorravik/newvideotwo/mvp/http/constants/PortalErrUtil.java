/*
 * Holds one process-wide error code string, starting empty, behind a lazily created singleton.
 */
package com.dorravik.newvideotwo.mvp.http.constants;

public class PortalErrUtil {
    private static String errCode = "";
    private static PortalErrUtil mPortalErrUtil;

    private PortalErrUtil() {
    }

    /**
     * 获取单例
     */
    public static PortalErrUtil getInstance() {
        // The lock covers both the null check and the creation, so concurrent first calls still
        // share one instance.
        synchronized (PortalErrUtil.class) {
            if (mPortalErrUtil == null) {
                mPortalErrUtil = new PortalErrUtil();
            }
            return mPortalErrUtil;
        }
    }

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        // Written through the class name because the parameter shadows the static field, which
        // every caller shares.
        PortalErrUtil.errCode = errCode;
    }
}
