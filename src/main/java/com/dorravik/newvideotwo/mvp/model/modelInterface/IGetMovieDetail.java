package com.dorravik.newvideotwo.mvp.model.modelInterface;

import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;

public interface IGetMovieDetail
{
	/**
	 * isAlbumId tells whether assetId names an album or a single asset.
	 */
	void getMovieDetail(String assetId, String isAlbumId, BaseBeanResult baseBeanResult);
	void Abort();
}
