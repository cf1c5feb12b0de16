package com.dorravik.newvideotwo.base;

/**
 * Interface of view
 */
public interface BaseView<T> {

    /**
     * Hands the presenter to the view after both exist.
     */
    void setPresenter(T presenter);

    void initView();
}
