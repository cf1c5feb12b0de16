/*
 * Contract for a search driven by an existing MovieDetail, which reports its outcome through a
 * callback.
 */
package com.dorravik.newvideotwo.mvp.model.modelInterface;

import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;

public interface ISearchByContentModel
{
	public void searchByContent(MovieDetail movieDetail, BaseBeanResult baseBeanResult);
}
