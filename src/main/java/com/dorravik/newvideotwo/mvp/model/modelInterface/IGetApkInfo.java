/*
 * Contract for fetching APK info through a callback, with cancellation.
 */
package com.dorravik.newvideotwo.mvp.model.modelInterface;

import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;

public interface IGetApkInfo 
{
	void getApkInfo(BaseBeanResult baseBeanResult);
	void Abort();
}
