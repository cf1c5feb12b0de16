package com.dorravik.newvideotwo.base;

/**
 * Interface of presenter
 */
public interface BasePresenter {

    /**
     * Called to begin the presenter's work, typically its first load.
     */
    void start();
}
