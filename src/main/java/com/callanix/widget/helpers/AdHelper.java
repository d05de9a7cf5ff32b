/*
 * Shows interstitial and banner ads through a single shared instance that getInstance creates once
 * and then points at whichever activity called it last. onResume has to run before the show
 * methods, because it starts loading the exit interstitial and builds one MyInterstitial per
 * configured action from four parallel string arrays. Interstitials try Facebook first, then AdMob
 * for action ads, then MobileCore, which is initialised and used only when the mobileCore_devHash
 * resource is not "0". All callbacks share the current activity and the listener, and onDestroy
 * clears both so a destroyed activity is not kept.
 */
package com.callanix.widget.helpers;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Toast;

import com.callanix.widget.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;

import java.util.ArrayList;

public class AdHelper {

    /**
     * Activity the helper currently serves; getInstance replaces it on every call, so every
     * callback finishes or draws on the most recent caller.
     */
    Activity mContext;
    /**
     * Activity that was current when the exit interstitial was built; onDestroy for this activity
     * throws away the whole instance, since the ad objects were created with it.
     */
    Activity mAdsContext;
    private static AdHelper mInstance;
    /**
     * True only while an app-start ad load is pending; onStop clears it so a load or error
     * arriving after the user left shows nothing.
     */
    boolean showAppStart = false;
    InterstitialAd appExit_facebook;
    /**
     * Counts failed exit-ad loads; with the check below it allows three reloads after the first
     * failure and is never reset.
     */
    int appExit_facebook_tryCounter = 0;
    /**
     * One entry per configured action, filled on the first onResume whose arrays have matching
     * lengths and left empty otherwise.
     */
    ArrayList<MyInterstitial> actionsAd = new ArrayList<AdHelper.MyInterstitial>();
    InterstitialInterface mInterstitialInterface;

    public AdHelper(Activity context) {
        mContext = context;
    }

    /**
     * Synchronized so only one instance is created; MobileCore.init runs only when a new instance
     * is made.
     */
    public static synchronized AdHelper getInstance(Activity context) {
        if (mInstance == null) {
            mInstance = new AdHelper(context);
            if (!context.getString(R.string.mobileCore_devHash).equalsIgnoreCase("0")) {
                MobileCore.init(context, context.getString(R.string.mobileCore_devHash), MobileCore.LOG_TYPE.PRODUCTION,
                        MobileCore.AD_UNITS.INTERSTITIAL);
            }
        }
        // An existing instance is also rebound, so each caller gets the helper tied to its own
        // activity.
        mInstance.mContext = context;
        return mInstance;
    }

    /*
     * A destroyed activity is let go: the ads built for it go with the instance,
     * else it is no longer kept as the context or the listener
     */
    public static synchronized void onDestroy(Activity context) {
        if (mInstance == null) {
            return;
        }
        // Dropping the instance means the next getInstance builds fresh ads and calls
        // MobileCore.init again.
        if (mInstance.mAdsContext == context) {
            mInstance = null;
            return;
        }
        if (mInstance.mContext == context) {
            mInstance.mContext = null;
        }
        // This reference test matches only when the activity itself was registered as the
        // listener.
        if (mInstance.mInterstitialInterface == context) {
            mInstance.mInterstitialInterface = null;
        }
    }

    public void setListener(InterstitialInterface listener) {
        mInterstitialInterface = listener;
    }

    /**
     * Cancels any pending app-start display, so the flag must be set again by
     * showAppStartInterstitial.
     */
    public void onStop() {
        showAppStart = false;
    }

    public void onResume() {

        /*
		 * Mobile core offers are refreshed on resume.
		 */
        if (!mContext.getString(R.string.mobileCore_devHash).equalsIgnoreCase("0")) {
            MobileCore.refreshOffers();
        }

        /*
		 * App exit interstitial from facebook initialized, followed by reload
		 * if previous fails
		 */
        if (appExit_facebook == null) {
            // Remembers which activity owns the exit ad, so onDestroy can tell when that ad must
            // be dropped.
            mAdsContext = mContext;
            appExit_facebook = new InterstitialAd(mContext, mContext.getString(R.string.appExit_facebook));
            appExit_facebook.setAdListener(new InterstitialAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Reloads after each error while the counter is below 4, so a load is tried at
                    // most four times in total.
                    appExit_facebook_tryCounter++;
                    if (appExit_facebook_tryCounter < 4) {
                        if (appExit_facebook != null) {
                            appExit_facebook.loadAd();
                        }
                    }

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Finishing as soon as the ad appears means that closing the ad leaves the
                    // activity already gone, which completes the exit flow.
                    if (mContext != null && !mContext.isFinishing()) {
                        mContext.finish();
                    }
                }
            });
            appExit_facebook.loadAd();
        }

        /*
		 * Main action ads are initiated here
		 */
        if (actionsAd.size() == 0) {
            // The four arrays are read by index, so actionNames[i] pairs with actionFacebook[i],
            // actionAdMob[i] and actionFire[i].
            String[] array = mContext.getResources().getStringArray(R.array.actionNames);
            String[] arrayFB = mContext.getResources().getStringArray(R.array.actionFacebook);
            String[] arrayAdMob = mContext.getResources().getStringArray(R.array.actionAdMob);
            String[] arrayFire = mContext.getResources().getStringArray(R.array.actionFire);

            // If the lengths differ, a toast is shown and nothing is built, so the next onResume
            // checks again; a non-numeric actionFire entry makes Integer.valueOf throw partway
            // through the loop.
            if (array.length == arrayFB.length && array.length == arrayAdMob.length && array.length == arrayFire.length) {
                for (int i = 0; i < array.length; i++) {
                    actionsAd.add(new MyInterstitial(array[i], arrayFB[i], arrayAdMob[i], Integer.valueOf(arrayFire[i])));
                }
            } else {
                Toast.makeText(mContext, "Podesavanja za akcije nisu ispravna!", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Ends the activity, showing an exit ad first only when the showAppExit resource is YES (any
     * case).
     */
    public void showAppExitInterstitial() {
        if (!mContext.getString(R.string.showAppExit).equalsIgnoreCase("YES")) {
            if (mContext != null && !mContext.isFinishing()) {
                mContext.finish();
            }
            return;
        }

        /*
		 * Facebook app exit Ad is shown
		 */
        if (appExit_facebook != null && appExit_facebook.isAdLoaded()) {
            try {
                // A successful show reaches onInterstitialDisplayed, which finishes the activity;
                // if show throws, the catch finishes it instead.
                appExit_facebook.show();
            } catch (Exception e) {
                if (mContext != null && !mContext.isFinishing()) {
                    mContext.finish();
                }
            }

            return;
        }
        /*
		 * If facebook fails mobile core is shown here
		 */
        else {
            if (!mContext.getString(R.string.mobileCore_devHash).equalsIgnoreCase("0")) {
                // MobileCore is used only when the Facebook exit ad is missing or not loaded; the
                // activity is finished on whatever confirmation type the callback reports.
                MobileCore.showInterstitial(mContext, MobileCore.AD_UNIT_SHOW_TRIGGER.APP_EXIT, new CallbackResponse() {
                    @Override
                    public void onConfirmation(CallbackResponse.TYPE type) {
                        if (mContext != null && !mContext.isFinishing()) {
                            mContext.finish();
                        }
                    }
                });

                return;
            } else {
                // With no exit ad available, the activity is finished at once.
                if (mContext != null && !mContext.isFinishing()) {
                    mContext.finish();
                }
                return;
            }
        }
    }

    /**
     * Shows at most one app-start ad per call, and only while showAppStart stays set until the
     * load or error arrives.
     */
    public void showAppStartInterstitial() {
        /*
		 * Facebook Ad is loaded with listener that determines ad status if it
		 * is displayed or has failed. If it fails mobile core is shown.
		 */
        if (mContext.getString(R.string.showAppStart).equalsIgnoreCase("YES")) {
            showAppStart = true;
            // A fresh ad object per call, held in a final local so the listener below can show
            // exactly this ad.
            final InterstitialAd facebookAd = new InterstitialAd(mContext, mContext.getString(R.string.appStart_facebook));
            facebookAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Falls back to MobileCore only if the request is still pending, i.e. onStop
                    // has not run meanwhile.
                    if (showAppStart) {

                        if (!mContext.getString(R.string.mobileCore_devHash).equalsIgnoreCase("0")) {
                            MobileCore.showInterstitial(mContext, MobileCore.AD_UNIT_SHOW_TRIGGER.APP_START, null);
                        }
                        // Cleared after the fallback so a later callback cannot show a second ad.
                        showAppStart = false;
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // The flag check drops a load that completes after onStop.
                    if (showAppStart) {
                        if (facebookAd != null) {
                            try {
                                facebookAd.show();
                            } catch (Exception e) {
                            }
                        }
                        showAppStart = false;
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }
            });
            facebookAd.loadAd();
        }
    }

    /**
     * Linear, case-insensitive search; the first matching name wins, so a duplicate name always
     * uses the earlier entry. If onResume has not filled the list, every name gets the toast and
     * false.
     */
    public boolean showInterstitalForActionName(String actionName) {
        for (int i = 0; i < actionsAd.size(); i++) {
            if (actionsAd.get(i).name.equalsIgnoreCase(actionName)) {
                return actionsAd.get(i).showInterstitial();
            }
        }
        Toast.makeText(mContext, "Akcija ne postoji!", Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Puts a Facebook banner into the container and swaps in an AdMob banner while Facebook fails;
     * does nothing for a null container or when showBanner is not YES.
     */
    public void addBanner(ViewGroup viewR) {
        if (viewR != null) {

            if (!mContext.getString(R.string.showBanner).equalsIgnoreCase("YES")) {
                return;
            }
        } else {
            return;
        }

        // Clearing first leaves exactly one child, which the listeners below rely on to tell which
        // banner is showing.
        viewR.removeAllViews();

        DisplayMetrics dm = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Screen diagonal in inches: 1080x1920 at 480 dpi gives 2.25 and 4.0, so about 4.59 inches
		// and the 50-dp Facebook banner; above 6 inches the 90-dp size is used.
		double wi = (double) dm.widthPixels / (double) dm.densityDpi;
		double hi = (double) dm.heightPixels / (double) dm.densityDpi;
		double screenInches = Math.sqrt(wi * wi + hi * hi);

        final AdView adViewAdMob = new AdView(mContext);
        adViewAdMob.setAdUnitId(mContext.getString(R.string.banner_adMob));

        // The AdMob view is prepared now but only requested after a Facebook error.
        adViewAdMob.setAdSize(AdSize.SMART_BANNER);

        com.facebook.ads.AdView adViewFacebook = null;

        if (screenInches > 6.0d) {
            adViewFacebook = new com.facebook.ads.AdView(mContext, mContext.getString(R.string.banner_facebook), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
        } else {
            adViewFacebook = new com.facebook.ads.AdView(mContext, mContext.getString(R.string.banner_facebook), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        }

        final com.facebook.ads.AdView view = adViewFacebook;

        view.setAdListener(new AdListener() {

            // Error counter kept per banner, reset by each successful Facebook load.
            int facebookBannerTryCounter = 0;

            @Override
            public void onError(Ad ad, AdError adError) {
                // A null error or code 1000 is ignored entirely: no AdMob request and no count.
                if (adError == null || adError.getErrorCode() == 1000) {
                    // do nothing
                } else {
                    // AdMob is requested only while the Facebook view is still the only child, so
                    // no request is made once AdMob is already displayed.
                    if (viewR != null && viewR.getChildCount() == 1 && viewR.getChildAt(0) instanceof com.facebook.ads.AdView && adViewAdMob != null) {
                        adViewAdMob.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // Swaps in AdMob only if Facebook has not loaded and taken the
                                // container meanwhile.
                                if (viewR != null && viewR.getChildCount() == 1 && viewR.getChildAt(0) instanceof com.facebook.ads.AdView
                                        && adViewAdMob != null) {
                                    viewR.removeAllViews();
                                    viewR.addView(adViewAdMob);
                                }
                            }
                        });
                        AdRequest adRequest = new AdRequest.Builder().build();
                        adViewAdMob.loadAd(adRequest);
                    }
                    // The fourth counted error disables refresh and destroys the Facebook view;
                    // errors one to three leave it refreshing.
                    facebookBannerTryCounter++;

                    if (facebookBannerTryCounter > 3) {
                        if (view != null) {
                            view.disableAutoRefresh();
                            view.destroy();
                        }
                    }
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Unqualified AdView here is the AdMob class, so Facebook takes the container back
                // only while AdMob is showing, and the AdMob view is then destroyed.
                facebookBannerTryCounter = 0;
                if (viewR != null && viewR.getChildCount() == 1 && viewR.getChildAt(0) instanceof AdView && view != null) {
                    viewR.removeAllViews();
                    viewR.addView(view);
                    if (adViewAdMob != null) {
                        adViewAdMob.destroy();
                    }
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
        });
        if (viewR != null) {
            // Facebook is added before loading so the child checks above see it as the initial
            // banner.
            viewR.addView(adViewFacebook);
        }
        adViewFacebook.loadAd();
    }

    /**
     * Callbacks receive the action name of the MyInterstitial that showed or closed an ad.
     */
    public interface InterstitialInterface {
        public void interstitialShow(String name);

        public void interstitialClose(String name);
    }

    /**
     * Inner class, so its ads use the outer mContext and report to the outer
     * mInterstitialInterface; both ads begin loading in the constructor.
     */
    public class MyInterstitial {

        String name;
        InterstitialAd facebookAd;
        com.google.android.gms.ads.InterstitialAd adMobAd;
        /**
         * Counts calls to showInterstitial; an ad is attempted only when it is a multiple of
         * actionFire.
         */
        int currentActionFire = 0;
        int actionFire;
        /**
         * Retry counters, one per network; each allows three reloads after a failure and is reset
         * when an ad closes.
         */
        int facebookAdTryCounter = 0;
        int adMobAdTryCounter = 0;

        public MyInterstitial(String name, String facebookAD_ID, String adMobAD_ID, int actionFire) {
            this.name = name;
            this.actionFire = actionFire;

            this.facebookAd = new InterstitialAd(mContext, facebookAD_ID);
            this.facebookAd.setAdListener(new InterstitialAdListener() {

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Retries while below 4, so at most four Facebook loads per cycle.
                    facebookAdTryCounter++;
                    if (facebookAdTryCounter < 4) {
                        if (facebookAd != null) {
                            facebookAd.loadAd();
                        }
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {

                    if (mInterstitialInterface != null) {
                        mInterstitialInterface.interstitialClose(name);
                    }

                    // After a dismissal the counter is reset and the next ad is preloaded so the
                    // next turn can show it.
                    facebookAdTryCounter = 0;
                    if (facebookAd != null) {
                        facebookAd.loadAd();
                    }

                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }
            });
            this.facebookAd.loadAd();

            this.adMobAd = new com.google.android.gms.ads.InterstitialAd(mContext);
            this.adMobAd.setAdUnitId(adMobAD_ID);
            this.adMobAd.setAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);

                    // Same three-retry limit for AdMob, counted separately from Facebook.
                    adMobAdTryCounter++;

                    if (adMobAdTryCounter < 4) {
                        if (adMobAd != null) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adMobAd.loadAd(adRequest);
                        }
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    if (mInterstitialInterface != null) {
                        mInterstitialInterface.interstitialClose(name);
                    }

                    // Resets the counter and preloads the next AdMob ad once the shown one closes.
                    adMobAdTryCounter = 0;
                    AdRequest adRequest = new AdRequest.Builder().build();
                    if (adMobAd != null) {
                        adMobAd.loadAd(adRequest);
                    }
                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            this.adMobAd.loadAd(adRequest);
        }

        /*
		 * 
		 * We show ad on Facebook first if loaded properly. If it fails then
		 * AdMob if loaded properly. If it fails Mobile core is displayed.
		 */
        public boolean showInterstitial() {
            // An actionFire of 0 turns the action off and also keeps the modulo below from
            // dividing by zero.
            if (actionFire == 0) {
                return false;
            }
            // With actionFire 3, calls 1 and 2 return false and call 3 tries to show; the counter
            // moves on even when no ad is ready, so a missed turn waits for call 6.
            currentActionFire++;
            if (currentActionFire % actionFire == 0) {
                if (facebookAd != null && facebookAd.isAdLoaded()) {
                    try {
                        facebookAd.show();
                        if (mInterstitialInterface != null) {
                            mInterstitialInterface.interstitialShow(name);
                        }
                        return true;
                    } catch (Exception e) {
                        return false;
                    }
                } else if (adMobAd != null && adMobAd.isLoaded()) {
                    adMobAd.show();
                    if (mInterstitialInterface != null) {
                        mInterstitialInterface.interstitialShow(name);
                    }

                    return true;

                } else {
                    // MobileCore counts as shown at once, so interstitialShow fires right away and
                    // interstitialClose follows on confirmation.
                    if (!mContext.getString(R.string.mobileCore_devHash).equalsIgnoreCase("0")) {
                        MobileCore.showInterstitial(mContext, MobileCore.AD_UNIT_SHOW_TRIGGER.CUSTOM, new CallbackResponse() {

                            @Override
                            public void onConfirmation(CallbackResponse.TYPE type) {
                                if (mInterstitialInterface != null) {
                                    mInterstitialInterface.interstitialClose(name);
                                }
                            }
                        });
                        if (mInterstitialInterface != null) {
                            mInterstitialInterface.interstitialShow(name);
                        }
                        return true;
                    }
                    return false;
                }
            }
            return false;

        }

    }

}
