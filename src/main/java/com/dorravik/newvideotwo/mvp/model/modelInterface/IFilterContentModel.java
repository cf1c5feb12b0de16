/*
 * Contract for filtering content by country, tag, year and category, reporting through a callback.
 */
package com.dorravik.newvideotwo.mvp.model.modelInterface;

import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;

public interface IFilterContentModel 
{
	void filterContent(String country, String tag, String year, String categoryId, BaseBeanResult baseBeanResult);
}
