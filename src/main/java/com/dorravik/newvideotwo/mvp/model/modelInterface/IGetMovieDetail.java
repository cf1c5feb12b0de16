package com.dorravik.newvideotwo.mvp.model.modelInterface;

import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;

public interface IGetMovieDetail
{
	/**
	 * movieId names the movie and categoryId its category.
	 */
	void getMovieDetail(String movieId, String categoryId, BaseBeanResult baseBeanResult);
	void Abort();
}
