package com.callania.guesspictslocation.controllers;

import android.app.Activity;

import com.callania.guesspictslocation.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Loads AdMob banner and interstitial ads into the given activity.
 */
public class AdMobAdsController {

    /**
     * Static and shared by every call, so each call to displayAdMobAdsInterstitial replaces the
     * previous ad object.
     */
    private static InterstitialAd interstitialAd;


    // Method to display regularly AdMob ads on an activity
    public static void displayAdMobAdsBanners(Activity currentActivity) {

        // Assumes the activity's layout contains a view with the id adMobAdsBackground; otherwise
        // adView is null and loadAd throws.
        MobileAds.initialize(currentActivity, currentActivity.getResources().getString(R.string.adMob_app_id));//initialize the AdMob SDK

        AdRequest adRequest = new AdRequest.Builder().build();//create an object which contain the request made

        AdView adView = currentActivity.findViewById(R.id.adMobAdsBackground);//get the ad component in the view
        adView.loadAd(adRequest);//show the ad in the view
    }



    // Method to display AdMod ads interstitial on an activity
    public static void displayAdMobAdsInterstitial(Activity currentActivity) {

        // Each call creates and loads a new interstitial ad.
        MobileAds.initialize(currentActivity, currentActivity.getResources().getString(R.string.adMob_app_id));//initialize the AdMob SDK

        interstitialAd = new InterstitialAd(currentActivity);//create the Interstitial object for the ad
        interstitialAd.setAdUnitId(currentActivity.getResources().getString(R.string.adMob_interstitial_id));//set the id of the ad unit

        interstitialAd.loadAd(new AdRequest.Builder().build());//load the request for the ad

        //add a listener to display the ad properly, depending of its behaviour
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {//if the ad has correctly been loaded, display the ad
                // The ad is shown as soon as it finishes loading, whatever the activity is doing
                // at that moment.
                interstitialAd.show();
            }
            @Override
            public void onAdFailedToLoad(int i) {}

            @Override
            public void onAdOpened() {}

            @Override
            public void onAdLeftApplication() {}

            @Override
            public void onAdClosed() {}

            @Override
            public void onAdClicked() {}
        });
    }
}
