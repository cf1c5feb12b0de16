/*
 * Contract for fetching movies for a date within a start-end range, with cancellation.
 */
package com.dorravik.newvideotwo.mvp.model.modelInterface;

import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;

public interface IGetAllByDateMovie 
{
	void getAllMovie(BaseBeanResult baseBeanResult, String date, int start, int end);
	void Abort();
}
