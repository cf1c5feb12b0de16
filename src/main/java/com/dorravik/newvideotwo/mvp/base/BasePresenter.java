/*
 * Stores the view a presenter drives; subclasses reach it through the protected field set once by
 * the constructor.
 */
package com.dorravik.newvideotwo.mvp.base;

public class BasePresenter<V> {
    //用于管理view
    protected V view;

    public BasePresenter(V view){
        this.view = view;
    }
}
