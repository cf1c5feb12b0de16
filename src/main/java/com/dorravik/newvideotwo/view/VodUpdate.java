package com.dorravik.newvideotwo.view;

/**
 * Callbacks that report loading progress as a percent, then completion or failure for a given id.
 */
public interface VodUpdate {

	void loading(int percent);
	void loadingComplete(int downId);
	void loadingFailed(int downId);
	
}
