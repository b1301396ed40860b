// Stand-in for Google Mobile Ads' reward: the screens read nothing of it.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
