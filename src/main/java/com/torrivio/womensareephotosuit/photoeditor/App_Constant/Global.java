/*
 * Holds app-wide ad state in static fields and routes screen changes through an interstitial ad.
 * onCreate initializes the ads SDK and loads a first interstitial. A screen fills sourceActivity,
 * targetActivityClass, imageSaveLocation and onCompleteAction, then calls showAdAndNavigate. The
 * move itself happens in navigateToTarget, either at once or from the ad listener after a shown ad
 * closes, so those fields must stay unchanged until the ad is dismissed.
 */
package com.torrivio.womensareephotosuit.photoeditor.App_Constant;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import app.util.AdCloseListener;

import com.torrivio.womensareephotosuit.photoeditor.R;
import com.viapps.applibrery.Activity.AdSource;

import java.util.ArrayList;

public class Global extends Application {
    public static String TAG = Global.class.getSimpleName();

    public static Context appContext;
    public static Activity currentActivity;
    public static AdSource adSource;

    public static InterstitialAd interstitialAd;
    /**
     * Index into the ad unit id list built in loadInterstitial; it stays within 0 to 3 because the
     * listener wraps it from 3 back to 0.
     */
    public static int interstitial_position = 0;

    public static Class targetActivityClass = null;
    public static Activity sourceActivity = null;
    // Passed to the target activity as the "imageSaveLocation" extra
    public static String imageSaveLocation = "";
    /**
     * Only the value "finish" has an effect: navigateToTarget then finishes sourceActivity.
     */
    public static String onCompleteAction = "";

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        adSource = new AdSource(appContext);

        String appID = getResources().getString(R.string.Admob_ID);
        MobileAds.initialize(this, appID);

        loadInterstitial();
    }

    public static void loadInterstitial() {
        Log.e(TAG, " interstitial_position : " + interstitial_position);
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        // Each call creates a new InterstitialAd and replaces the static reference, so the
        // listener below is attached only to this instance.
        interstitialAd = new InterstitialAd(appContext);
        ArrayList<String> adUnitIds = new ArrayList<>();
        adUnitIds.add(appContext.getResources().getString(R.string.Interstitial_ID_Final));
        adUnitIds.add(appContext.getResources().getString(R.string.Interstitial_ID_Free_Crop));
        adUnitIds.add(appContext.getResources().getString(R.string.Interstitial_ID_Select_Image));
        adUnitIds.add(appContext.getResources().getString(R.string.Interstitial_ID_Image_Edit));
        adUnitIds.add(appContext.getResources().getString(R.string.Interstitial_ID_Crop_Edit));
        adUnitIds.add(appContext.getResources().getString(R.string.Interstitial_ID_Women_Frame));
        // A position changed by the listener takes effect only on the next call, such as the
        // reload after a close or the one started from showAdAndNavigate.
        interstitialAd.setAdUnitId(adUnitIds.get(interstitial_position));
        interstitialAd.loadAd(interstitialRequest);

        // Cycles through the first four ad unit ids after a failed load or a click
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                if (interstitial_position == 3) {
                    interstitial_position = 0;
                } else {
                    interstitial_position = interstitial_position + 1;
                }
            }

            @Override
            public void onAdClosed() {
                // Reloads first so a fresh ad is prepared for the next navigation, then performs
                // the navigation queued before show().
                loadInterstitial();
                navigateToTarget();
            }

            @Override
            public void onAdClicked() {
                if (interstitial_position == 3) {
                    interstitial_position = 0;
                } else {
                    interstitial_position = interstitial_position + 1;
                }
            }
        });
    }

    public static void showAdAndNavigate(Activity source) {
        currentActivity = source;

        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            // When no ad is ready, a load starts unless one is already in progress, and navigation
            // does not wait for it.
            if (!interstitialAd.isLoading()) {
                loadInterstitial();
            }

            // The AdCloseListener path is taken only when u() returns false and t() returns true;
            // every other case navigates immediately.
            if (adSource.u()) {
                navigateToTarget();
            } else {
                if (adSource.t()) {
                    adSource.a(new AdCloseListener(source));
                } else {
                    navigateToTarget();
                }
            }

        }
    }

    public static void navigateToTarget() {
        Log.e("LLL_Activity: ", "Activity1: " + sourceActivity + "   Activity2: " + targetActivityClass);
        if (sourceActivity != null && targetActivityClass != null) {
            Intent intent = new Intent(sourceActivity, targetActivityClass);
            // The extra is attached only for a non-empty path, so the target receives no
            // "imageSaveLocation" key when it was left blank.
            if (!imageSaveLocation.equals("") && imageSaveLocation.length() > 0) {
                intent.putExtra("imageSaveLocation", imageSaveLocation);
            }
            sourceActivity.startActivity(intent);

            if (onCompleteAction.equals("finish")) {
                sourceActivity.finish();
            }
        } else {
            if (onCompleteAction.equals("finish")) {
                sourceActivity.finish();
            }
        }
    }
}
