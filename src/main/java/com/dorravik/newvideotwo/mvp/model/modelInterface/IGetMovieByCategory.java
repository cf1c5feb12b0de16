/*
 * Contract for fetching the movies of one category within a start-end range.
 */
package com.dorravik.newvideotwo.mvp.model.modelInterface;

import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;

public interface  IGetMovieByCategory
{
	void getMovie(BaseBeanResult baseBeanResult, String category, int start, int end);
}
