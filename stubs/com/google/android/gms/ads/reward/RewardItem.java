/*
 * Stand-in for the ad service (play-services-ads is not served), written from the app's calls.
 */
package com.google.android.gms.ads.reward;

/**
 * Handed to onRewarded; the app reads nothing from it.
 */
public interface RewardItem {
}
