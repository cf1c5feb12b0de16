/*
 * Callback with no arguments or result; the implementer decides where focus starts.
 */
package com.dorravik.newvideotwo.view;

public interface OnDefaultFocusPositionListener {
    /*
     * 设置焦点的默认位置
     */
    void setDefaultFocusPosition();
}
