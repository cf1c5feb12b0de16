/*
 * Looks up albums for a search string through VodDao and hands them to the BaseBeanResult callback
 * before returning. The result also carries the type and search string that produced it. A type
 * other than "movie" limits the lookup to that category and its child categories.
 */
package com.dorravik.newvideotwo.mvp.model;

import com.dorravik.newvideotwo.db.Album;
import com.dorravik.newvideotwo.db.Category;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.beanResult.SearchByNameResult;
import com.dorravik.newvideotwo.mvp.model.modelInterface.ISearchByNameModel;

import java.util.ArrayList;
import java.util.List;

public class SearchByNameModel implements ISearchByNameModel
{
    private String TAG = "SearchByNameModel";
    private int requestTime = 1;

    @Override
    public void searchByName(final String searchStr, final String type, final BaseBeanResult baseBeanResult)
    {
        List<Album> albumList;
        VodDao vodDao = VodDao.newInstances ();

        // type must not be null, because equals is called on it. Example: type "7" with child
        // categories "71" and "72" gives the list ["7", "71", "72"], while "movie" calls the DAO
        // with no category list.
        if (!type.equals ("movie"))
        {
            List<String> cateList;
            cateList = new ArrayList<> ();
            cateList.clear ();
            cateList.add (type);
            List<Category> list;
            list = vodDao.queryCategoryByParentId (type);
            if (list != null && list.size () > 0)
            {
                for (int i = 0; i < list.size (); i++)
                {
                    cateList.add (list.get (i).getCategory_id ());
                }
            }
            albumList = vodDao.queryAlbumByCategoryIdAndPinyin (searchStr, cateList);
        } else
        {
            albumList = vodDao.queryAlbumByCategoryIdAndPinyin (searchStr);
        }

        SearchByNameResult result = new SearchByNameResult ();
        result.setmAlbumList (albumList);
        result.setType (type);
        result.setSearchStr (searchStr);
        // A null list counts as a failed lookup and goes to onError; an empty list still goes to
        // onNext as a success.
        if (albumList != null)
        {
            baseBeanResult.onNext (result);
        } else
        {
            baseBeanResult.onError (new Throwable ());
        }
    }

}
