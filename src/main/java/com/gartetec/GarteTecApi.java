/*
 * Offers static entry points that a Unity game calls to initialise ads, show interstitials and
 * rewarded videos, and exit the app. init must run first: it builds both ads through AdManager and
 * stores the Activity that toast uses. setHandleName installs the callback that AdManager calls
 * when a reward is earned, and that callback sends "1" to the named Unity object. showExitDialog
 * stores the Activity that closeApp later finishes.
 */
package com.gartetec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.util.Random;

public class GarteTecApi {

	private static Activity unityActivity;
	public static boolean isVip = false;

	private static Activity mActivity = null;
	/**
	 * Set before the UI-thread work is posted, so repeated init calls do nothing even if the first
	 * one throws.
	 */
	private static boolean isInit = false;

	public static String handleName = null;

	public static ResultCallback callback;

	public static void closeBannerAd(final Activity activity) {
		AdLogger.logDebug("closeBannerAd");
		activity.runOnUiThread(new Runnable() {
			public void run() {
				AdManager.getInstance(activity).release();
			}
		});
	}

	public static void init(final Activity activity) {
		if(!isInit) {
			isInit = true;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						mActivity = activity;
						AdLogger.enableDebug(activity);
						AdLogger.logDebug("init");
						AdManager.getInstance(activity).prepare();
						AdManager.getInstance(activity).createInterstitialAd();
						AdManager.getInstance(activity).createRewardedAd();
					} catch (Exception e) {
						AdLogger.logException(e);
					}
				}
			});
		}
	}

	public static void showAd(Activity activity, String params) {
	}

	public static void showBanner(Activity activity, String params) {
	}

	public static void showFullAd(final Activity activity, String params) {
		try {
			int random = Integer.parseInt(params);
			// Values 10 to 15 always show an interstitial, called directly on the current thread.
			if (random >= 10 && random <= 15) {
				AdManager.getInstance(activity).showInterstitial(0);
			} else {
				Random r = new Random();
				// nextInt(100) returns 0 to 99, and the values 60 to 99 pass, so other numbers
				// show an ad about 40% of the time.
				int chance = r.nextInt(100);
				if (chance >= 60) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							AdManager.getInstance(activity).showInterstitial(0);
						}
					});
				}
			}
		} catch (Exception e) {
			AdLogger.logException(e);
			// A params value that won't parse, including null, still shows an interstitial.
			AdManager.getInstance(activity).showInterstitial(0);
		}
	}

	public static void showVideo(final Activity activity, final String params) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					int adId = Integer.parseInt(params);
					AdManager.getInstance(activity).showRewardedAd(adId);
				} catch (Exception e) {
					AdLogger.logException(e);
				}
			}

		});
	}

	public static void setHandleName(final Activity activity, String name) {
		handleName = name;
		// The callback reads handleName when it runs, so a later setHandleName call changes the
		// target for rewards already in progress.
		callback = new ResultCallback() {
			public void onResult(int success) {
				if (success == 1) {
					UnityPlayer.UnitySendMessage(handleName, "handleResult", "1");
				}
				AdLogger.logDebug("success ---> " + success);
			}
		};
	}

	public static void showExitDialog(final Activity activity, String s) {
		unityActivity = activity;
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(s);
		builder.setPositiveButton("ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							Random r = new Random();
							// Waits 1000 to 1999 ms inside the click handler, then finishes the
							// Activity and ends the whole process.
							int sleep = r.nextInt(1000) + 1000;
							Thread.sleep(sleep);
						} catch (Exception e) {
							e.printStackTrace();
						}
						activity.finish();
						System.exit(0);
					}
				});
		builder.setNegativeButton("cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
		// Only show runs on the UI thread; the builder is configured on the calling thread.
		activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.show();
            }
        });
	}

	/**
	 * Logs its argument and returns an empty string; linkTo ignores the result.
	 */
	private static String MoreGame(Activity activity, String adSeries) {
		AdLogger.logDebug("MoreGame() ---> " + adSeries);
		return "";
	}

	public static void toast(final String s) {
		// Depends on init having set mActivity, which is still null before init's posted work
		// runs.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mActivity, s, Toast.LENGTH_SHORT).show();
			}
		});
	}

    public static void setVip() {
        isVip = true;
    }

    public static void linkTo(Activity activity, String params) {
        MoreGame(activity, params);
    }

    public static void closeApp() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Does nothing unless showExitDialog has run at least once and stored an Activity.
                if (unityActivity != null) {
                    unityActivity.finish();
                    System.exit(0);
                }
            }
        });
    }

}
