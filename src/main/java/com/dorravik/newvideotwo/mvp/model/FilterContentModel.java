/*
 * Filters albums in the local database by country, tag and age, limited to the categories returned
 * for the requested category's type. It runs synchronously on the calling thread and reports
 * through the callback before returning.
 */
package com.dorravik.newvideotwo.mvp.model;

import com.dorravik.newvideotwo.db.Album;
import com.dorravik.newvideotwo.db.Category;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.beanResult.FilterContentResult;
import com.dorravik.newvideotwo.mvp.model.modelInterface.IFilterContentModel;
import com.dorravik.newvideotwo.util.LogUtil;

import java.util.List;

public class FilterContentModel implements IFilterContentModel {
    private String TAG = "FilterContentModel";

    @Override
    public void filterContent(String country, String tag, String age, String cate, BaseBeanResult
            baseBeanResult) {
        VodDao vod = VodDao.newInstances();
        LogUtil.d(TAG, "filterContent country:" + country + " tag:" + tag + " age:" + age + " cate" +
                ":" + cate);
        List<Category> categoryTemps = vod.queryCategoryByCategoryId(cate);
        String[] categoryTypes = null;
        if (categoryTemps != null && categoryTemps.size() > 0) {
            // Only the first matching category decides the type; types above 5 are shifted down by
            // 6, so a category of type 8 searches type 2 while one of type 3 searches type 3.
            int categoryType = categoryTemps.get(0).getType();

            int type = categoryTemps.get(0).getType();
            if (categoryType > 5) {
                type = type - 6;
            }

            List<Category> categoryList = vod.queryCategoryByType(type);
            if (categoryList != null && categoryList.size() > 0) {
                categoryTypes = new String[categoryList.size()];
                for (int i = 0; i < categoryList.size(); i++) {
                    categoryTypes[i] = categoryList.get(i).getCategory_id();
                }
            }
        }

        // categoryTypes stays null when the id matched nothing or the type returned no categories,
        // and both cases end in onError.
        if (categoryTypes != null) {
            List<Album> alblumList = vod.queryAlbumByFilter(country, tag, age, categoryTypes);

            FilterContentResult filterContentResult = new FilterContentResult();
            filterContentResult.setmAlbumList(alblumList);
            filterContentResult.setCountry(country);
            filterContentResult.setAge(age);
            filterContentResult.setTag(tag);

            // An empty album list still counts as success; only a null list goes to onError.
            if (alblumList != null) {
                baseBeanResult.onNext(filterContentResult);
            } else {
                baseBeanResult.onError(new Throwable());
            }

        } else {
            baseBeanResult.onError(new Throwable());
        }
    }
}
