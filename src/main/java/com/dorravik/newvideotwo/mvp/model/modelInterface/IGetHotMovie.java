/*
 * Contract for fetching hot movies within a start-end range, with cancellation.
 */
package com.dorravik.newvideotwo.mvp.model.modelInterface;

import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;

public interface IGetHotMovie 
{
	void getHotMovie(BaseBeanResult baseBeanResult, int start, int end);
	void Abort();
}
