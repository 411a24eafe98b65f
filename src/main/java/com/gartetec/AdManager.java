/*
 * Owns one interstitial ad and one rewarded video ad for a single Activity and reloads them
 * through a main-looper Handler. Creating either ad installs its listener and then posts a load
 * message. Closing or dismissing an ad posts another load message, so a fresh ad is requested
 * after each showing. The show methods ignore calls for two seconds after an accepted call, and
 * they show only an ad that reports it is loaded. Reward completion is passed to
 * GarteTecApi.callback, which GarteTecApi.setHandleName sets up.
 */
package com.gartetec;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.fbattribution.FbInfoUploader;

public class AdManager {
	private Activity activity = null;
    /**
     * The Activity passed on the first getInstance call is kept; later calls with a different
     * Activity get the same manager.
     */
    private static AdManager instance = null;

    private InterstitialAd interstitialAd;
    private RewardedVideoAd rewardedAd;
    /**
     * Cleared while an interstitial is on screen and set again on dismissal, so showInterstitial
     * won't show it twice.
     */
    private boolean interstitialReady = true;
    /**
     * Throttle flags set by a show call and cleared 2000 ms later by a background thread.
     */
    private boolean interstitialThrottled = false;
    private boolean rewardThrottled = false;

    private Handler handler = null;

    private AdManager(Activity activity)
    {
        this.activity = activity;
    }
    
    public static AdManager getInstance(Activity activity)
    {
        if (instance == null)
        {
            instance = new AdManager(activity);
        }
        
        return instance;
    }

    public void prepare()
    {
    }
    
    public void createInterstitialAd() {
        interstitialAd = new InterstitialAd(activity, "YOUR_INTERSTITIAL_PLACEMENT_ID");

        // Set a listener to get notified on changes or when the user interact with the ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // The upload is posted to the UI thread because listener callbacks aren't
                // guaranteed to run there.
                interstitialReady = false;
                AdLogger.logDebug("onInterstitialDisplayed:" + ad.getPlacementId());
                activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						FbInfoUploader.uploadFbInfo(activity, null, null);
					}
				});
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                interstitialReady = true;
                AdLogger.logDebug("onInterstitialDismissed:" + ad.getPlacementId());
                // Message 1 reloads the interstitial after dismissal, so the next showInterstitial
                // finds a loaded ad.
                getHandler().sendEmptyMessage(1);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdLogger.logDebug("onError:" + ad.getPlacementId() + " , " + adError.getErrorCode() + " , " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdLogger.logDebug("onAdLoaded:" + ad.getPlacementId());
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdLogger.logDebug("onAdClicked:" + ad.getPlacementId());
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                AdLogger.logDebug("onLoggingImpression:" + ad.getPlacementId());
            }
        });

        // Load the ad through the main-thread handler
        getHandler().sendEmptyMessage(1);
    }
    
    public void createRewardedAd() {
        rewardedAd = new RewardedVideoAd(activity, "YOUR_REWARDED_PLACEMENT_ID");

        rewardedAd.setAdListener(new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                AdLogger.logDebug("onError:" + error.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                AdLogger.logDebug("onAdLoaded:" + ad.getPlacementId());
            }

            @Override
            public void onAdClicked(Ad ad) {
                AdLogger.logDebug("onAdClicked:" + ad.getPlacementId());
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                AdLogger.logDebug("onInterstitialDisplayed:" + ad.getPlacementId());
            }

            @Override
            public void onRewardedVideoCompleted() {
                if (GarteTecApi.callback != null) {
                    // A completed video reports 1, which the callback forwards to Unity; a video
                    // closed before completion reports nothing.
                    GarteTecApi.callback.onResult(1);
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                // Message 4 requests the next rewarded video once the current one closes.
                getHandler().sendEmptyMessage(4);
            }
        });
        getHandler().sendEmptyMessage(4);
    }

    public void release()
    {
    }
    
    public void showInterstitial(int adId)
    {
        // A call at t=0 shows the ad and sets the flag, a call at t=1s is ignored, and a call
        // after about t=2s is accepted again. The flag is set even when no ad is loaded.
        if (!interstitialThrottled) {
            interstitialThrottled = true;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(2000);
                        interstitialThrottled = false;
                    } catch (Exception e) {
                        AdLogger.logException(e);
                    }
                }
            }.start();
            AdLogger.logDebug(interstitialReady + "");
            try {
                // Skips the show, with no load request, when the ad is missing, still loading or
                // already displayed.
                if (interstitialReady && interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            } catch (Exception e) {
                AdLogger.logException(e);
            }
        }
    }

    public void showRewardedAd(int adId) {
        if (!rewardThrottled) {
            rewardThrottled = true;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(2000);
                        rewardThrottled = false;
                    } catch (Exception e) {
                        AdLogger.logException(e);
                    }
                }
            }.start();
            if (rewardedAd != null && rewardedAd.isAdLoaded()) {
                try {
                    // IllegalStateException is caught and logged, so a failed show leaves the
                    // throttle in place until it expires.
                    rewardedAd.show();
                } catch (IllegalStateException e) {
                    AdLogger.logException(e);
                }
            }
        }
    }

    private void loadInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.loadAd();
        }
    }

    private void loadRewardedAd() {
        if (rewardedAd != null) {
            rewardedAd.loadAd();
        }
    }

    private void onResume() {
    }

    /**
     * Built on first use on the main looper, so every load runs on the UI thread no matter which
     * thread sent the message. Codes: 1 loads the interstitial, 2 runs the empty onResume, 4 loads
     * the rewarded video, and 5 rebuilds the interstitial, which in turn sends 1.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void dispatchMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            loadInterstitialAd();
                            break;
                        case 2:
                            onResume();
                            break;
                        case 4:
                            loadRewardedAd();
                            break;
                        case 5:
                            createInterstitialAd();
                            break;
                    }
                    // Passes the message on to the default dispatch after the switch; the switch
                    // has already done the work.
                    super.dispatchMessage(msg);
                }
            };
        }
        return handler;
    }
}
