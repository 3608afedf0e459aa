// Stand-in for the AdMob SDK (not rebuilt): a rewarded video that loads at once and plays nothing.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded;
    /** Set by a test's own call: no video loads, as with no network. */
    public static boolean noNetwork;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Reports before returning and ignores adUnitId and request, whereas AdMob loads over the
     * network and reports later.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        if (noNetwork) {
            listener.onRewardedVideoAdFailedToLoad(2); // a network error
            return;
        }
        loaded = true;
        listener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** Reports the whole video on the main looper, after the caller has returned, as a real one plays later. */
    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardedVideoAdOpened();
                listener.onRewardedVideoStarted();
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem());
                listener.onRewardedVideoAdClosed();
            }
        });
    }
}
