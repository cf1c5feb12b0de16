/*
 * Contract for searching by a string within a type, reporting through a callback.
 */
package com.dorravik.newvideotwo.mvp.model.modelInterface;

import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;

public interface ISearchByNameModel
{
	public void searchByName(String searchStr,String type, BaseBeanResult baseBeanResult);
}
