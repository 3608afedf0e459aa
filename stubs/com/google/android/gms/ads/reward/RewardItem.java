// Stand-in for the AdMob SDK (not rebuilt): the reward handed to onRewarded.
package com.google.android.gms.ads.reward;

/**
 * Has no type or amount, unlike AdMob's RewardItem.
 */
public class RewardItem {
}
