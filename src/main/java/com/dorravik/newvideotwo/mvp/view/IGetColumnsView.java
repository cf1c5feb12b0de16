/*
 * Column-list callbacks; success and failure each carry an int level beside the result or error
 * code.
 */
package com.dorravik.newvideotwo.mvp.view;

import com.dorravik.newvideotwo.mvp.beanResult.GetColumnsResult;

// 栏目列表的回调
public interface IGetColumnsView {
    void onSucceedGetColumnContents(GetColumnsResult result, int level);

    void showErrDialogGetColumnContents(String errCode, int level);
}
