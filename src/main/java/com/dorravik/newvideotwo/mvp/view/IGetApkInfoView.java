/*
 * Both callbacks carry a request number, beside the APK item or an error code.
 */
package com.dorravik.newvideotwo.mvp.view;

import com.dorravik.newvideotwo.mvp.bean.ApkInfoItem;

// 升级信息的回调
public interface IGetApkInfoView {
    void onSucceedGetApkInfo(ApkInfoItem apkInfoItem, int requestNo);

    void showErrDialogGetApkInfo(String errCode, int requestNo);
}
