/*
 * Builds a list of at most eight albums related to a movie by querying the local VodDao database
 * synchronously on the caller's thread. The movie's category is first mapped to its parent, and
 * every child category of that parent becomes the search scope. Albums are then gathered by title,
 * each director, each actor and each genre, in that order. If all of those are empty, the first
 * eight albums of the category are used. The list is then deduplicated, the movie itself is
 * removed, and the result is capped before delivery.
 */
package com.dorravik.newvideotwo.mvp.model;

import com.dorravik.newvideotwo.db.Album;
import com.dorravik.newvideotwo.db.Category;
import com.dorravik.newvideotwo.db.VodDao;
import com.dorravik.newvideotwo.mvp.base.BaseBeanResult;
import com.dorravik.newvideotwo.mvp.bean.MovieDetail;
import com.dorravik.newvideotwo.mvp.beanResult.SearchByContentResult;
import com.dorravik.newvideotwo.mvp.model.modelInterface.ISearchByContentModel;

import java.util.ArrayList;
import java.util.List;

public class SearchByContentModel implements ISearchByContentModel {
    private String TAG = "SearchByContentModel";
    /**
     * The same cap limits both the category fallback and the final list.
     */
    private static final int SIZE = 8;

    @Override
    public void searchByContent(MovieDetail movieDetail, BaseBeanResult baseBeanResult) {
        VodDao dao = VodDao.newInstances();
        List<Album> albums = new ArrayList<>();
        // collect the ids of all sibling categories under the same parent
        List<Category> categories = dao.queryCategoryByCategoryId(movieDetail.getCategory_id());
        String[] cate = null;
        // Only the first category returned for the id is used to find the parent.
        if (categories != null && categories.size() > 0) {

            List<Category> siblings = dao.queryCategoryByParentId(categories.get(0).getParent_id());
            if (siblings != null && siblings.size() > 0) {
                cate = new String[siblings.size()];
                for (int i = 0; i < siblings.size(); i++) {
                    cate[i] = siblings.get(i).getCategory_id();
                }
            }
        }
        // When the category is unknown or its parent has no children, onError gets a Throwable
        // with no message and no album query runs.
        if (cate == null) {
            baseBeanResult.onError(new Throwable());
            return;
        }
        // Title matches are added first, so after the cap they take priority over director, actor
        // and genre matches.
        List<Album> albumList = dao.queryAlbumByName(movieDetail.getTitle(), movieDetail.getMedia_type(), cate);
        if (albumList != null && albumList.size() > 0) {
            albums.addAll(albumList);
        }
        // Director and actors are split on "/", e.g. "A/B" queries "A" and then "B". A null field
        // queries nothing.
        String[] director = movieDetail.getDirector() == null ? new String[0] : movieDetail.getDirector().split("/");
        // split keeps empty middle parts but drops trailing ones, so "A//B" also queries an empty
        // name while "A/" queries only "A".
        if (director != null && director.length > 0) {
            for (int i = 0; i < director.length; i++) {
                List<Album> foundAlbums = dao.queryAlbumByDirector(director[i], movieDetail.getMedia_type(), cate);
                if (foundAlbums != null && foundAlbums.size() > 0) {
                    albums.addAll(foundAlbums);
                }
            }
        }
        String[] actors = movieDetail.getActors() == null ? new String[0] : movieDetail.getActors().split("/");
        if (actors != null && actors.length > 0) {
            for (int i = 0; i < actors.length; i++) {
                List<Album> foundAlbums = dao.queryAlbumByActor(actors[i], movieDetail.getMedia_type(), cate);
                if (foundAlbums != null && foundAlbums.size() > 0) {
                    albums.addAll(foundAlbums);
                }
            }
        }
        // A null or empty genre list adds nothing.
        List<String> genres = movieDetail.getGenres();
        if (genres != null && genres.size() > 0) {
            for (int i = 0; i < genres.size(); i++) {
                List<Album> foundAlbums = dao.queryAlbumByGenres(genres.get(i), movieDetail.getMedia_type(), cate);
                if (foundAlbums != null && foundAlbums.size() > 0) {
                    albums.addAll(foundAlbums);
                }
            }
        }
        // The fallback runs only when every earlier query found nothing, and it takes at most the
        // first SIZE albums of the movie's own category.
        if (albums.size() == 0) {
            List<Album> foundAlbums = dao.queryAlbumByCategoryId(movieDetail.getCategory_id(), cate);
            if (foundAlbums != null && foundAlbums.size() > 0) {
                for (int i = 0; i < foundAlbums.size() && i < SIZE; i++) {
                    albums.add(foundAlbums.get(i));
                }
            }
        }


        // drop duplicates and the movie itself
        List<Album> mList = new ArrayList<>();
        for (int i = 0; i < albums.size(); i++) {
            // contains relies on Album.equals to spot duplicates, so the scan is quadratic in the
            // number of albums. An album with a null movie id throws NullPointerException, which
            // is not caught here.
            if (!mList.contains(albums.get(i))&&!albums.get(i).getMovie_id().equals(movieDetail.getMovie_id())) {
                mList.add(albums.get(i));
            }
        }
        SearchByContentResult result = new SearchByContentResult();
        // With 11 distinct albums, only the first 8 in insertion order are kept. subList returns a
        // view backed by mList.
        if (mList.size() > SIZE) {
            result.setmAlbumList(mList.subList(0, SIZE));
        } else {
            result.setmAlbumList(mList);
        }
        // Delivered synchronously; this method never posts to another thread.
        baseBeanResult.onNext(result);
    }


}
