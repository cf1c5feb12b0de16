package com.dorravik.newvideotwo.view;

import android.view.View;

/**
 * 自定义的选项参数设置的接口
 * 
 * 
 */
public interface ItemSpecKeyPress {
	// 定义抽象方法,需要传入行的序号
	public boolean itemKeyPress(int index, int position,View view);
}
