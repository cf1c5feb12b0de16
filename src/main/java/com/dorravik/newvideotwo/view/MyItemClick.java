/*
 * Callback reporting a clicked item's pager index, position and view.
 */
package com.dorravik.newvideotwo.view;

import android.view.View;

public interface MyItemClick {
    public void ItemClick(int pager, int position, View view);



}
