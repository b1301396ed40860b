// Stand-in for Google Mobile Ads' rewarded ad (ads are not rebuilt here): a load succeeds on the
// main thread, and showing on an Activity opens the ad, earns the reward and closes it. A shown ad
// is used up until it is loaded again.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {

    private static final int ERROR_CODE_INTERNAL_ERROR = 0;

    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
    }

    public void loadAd(AdRequest adRequest, final RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardedAdCallback callback) {
        if (activity == null || !loaded) {
            callback.onRewardedAdFailedToShow(ERROR_CODE_INTERNAL_ERROR);
            return;
        }
        loaded = false;
        callback.onRewardedAdOpened();
        callback.onUserEarnedReward(new RewardItem() {
        });
        callback.onRewardedAdClosed();
    }
}
