/*
 * Receives an int result; the rewarded-video listener in AdManager passes 1 when a video
 * completes.
 */
package com.gartetec;

public interface ResultCallback {
	public void onResult(int success);
}
