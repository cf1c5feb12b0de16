/*
 * Contract for fetching one category's column contents, live or not, with cancellation.
 */
package com.dorravik.newvideotwo.mvp.model.modelInterface;

import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;

public interface IGetColumnsModel  
{
	void getColumnContents(String category, BaseBeanResult baseBeanResult,boolean islive);
	void Abort();

}
