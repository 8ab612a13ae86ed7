/*
 * Static helpers for network checks, a rate-this-app dialog, string storage in the default
 * preferences, and interstitial ad loading. loadAds calls loadInterstitialAd, which reads the ad
 * unit id through getSetting, so saveSetting must first have stored it under
 * AppConstants.interstitialId12Key. The public static fields are shared by every caller, and
 * adLoadState lets only one load run at a time. The rate dialog records its result through
 * PrefsHelper, which uses a different preferences file from saveSetting and getSetting.
 */
package mx.talroro.hd.video.player.app_utils;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import mx.talroro.hd.video.player.R;

public class AdsHelper {

    /**
     * adLoadState acts as a guard. Only "load" lets a new interstitial start. It is set to
     * "inprogress" during a load and reset to "load" on failure, on c(), on exceptions and when
     * no ad id is saved.
     */
    public static String adLoadState = "load";
    public static String statusText = "";
    public static Bundle adExtras = null;
    /**
     * Replaced by a new instance on each call that passes the adLoadState guard. The listener
     * below refers to this field, not to a local, so it acts on whichever instance is current.
     */
    public static InterstitialAd interstitialAd = null;
    public static String lastError = "";

    /**
     * Returns true as soon as Wi-Fi, then mobile, then the active network reports connected. Each
     * lookup may return null, for example when the device has no such network type, and null
     * counts as not connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (wifiInfo != null && wifiInfo.isConnected())
            return true;

        NetworkInfo mobileInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (mobileInfo != null && mobileInfo.isConnected())
            return true;

        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();

        return activeInfo != null && activeInfo.isConnected();
    }

    /**
     * The dialog is not cancelable, so back or outside taps can't close it and only its two
     * buttons dismiss it. A failure while building it, such as a view id that isn't in the layout,
     * is printed and no dialog is shown.
     */
    public static void showRateDialog(final AppCompatActivity activity) {

        try {

            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.rate_dialog);

            Button btnYes = dialog.findViewById(R.id.btn_yes);
            Button btnRemLater = dialog.findViewById(R.id.btnRemLater);

            btnYes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // This is stored before the store is opened, so the user counts as having
                    // rated even if no store or browser activity can start.
                    PrefsHelper.setRateOrNot("true");
                    try {
                        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            activity.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btnRemLater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses without writing any preference, so getRateOrNot keeps its previous
                    // value.
                    dialog.dismiss();
                }
            });


            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to the default SharedPreferences, not PrefsHelper's file. commit blocks until the
     * write is done.
     */
    public static void saveSetting(String key, String value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String getSetting(String key, Context context) {
        // Returns null when the key was never saved.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
    }


    public static void loadBannerAd(LinearLayout adsContainer, Context context) {
    }

    public static void loadInterstitialAd(Context context) {
        try {
            if (adLoadState.equalsIgnoreCase("load")) {
                // This is set before any other work, so a second call during this load is
                // rejected. After a load that neither fails nor reaches c(), the state stays
                // "inprogress" and later calls do nothing.
                adLoadState = "inprogress";
                interstitialAd = new InterstitialAd(context);
                // When the id is null or empty, nothing loads and adLoadState returns to "load",
                // so a later call loads once an id is saved.
                if (AdsHelper.getSetting(AppConstants.interstitialId12Key, context) != null && !AdsHelper.getSetting(AppConstants.interstitialId12Key, context).isEmpty()) {
                    String interstitialAdKey = AdsHelper.getSetting(AppConstants.interstitialId12Key, context);
                    Log.d("onAdLoaded", "Google Fullacreen " + interstitialAdKey);
                    interstitialAd.setAdUnitId(interstitialAdKey);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);

                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void a() {
                            interstitialAd.a();
                        }

                        @Override
                        public void onAdFailedToLoad(int i) {
                            super.onAdFailedToLoad(i);
                            try {
                                adLoadState = "load";
                                Log.d("onAdLoaded", "Google onAdFailedToLoad ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                        @Override
                        public void b() {
                            super.b();
                        }

                        @Override
                        public void d() {
                            super.d();
                        }

                        @Override
                        public void c() {
                            super.c();
                            adLoadState = "load";
                        }
                    });

                } else {
                    adLoadState = "load";
                }
            }
        } catch (Exception ex) {
            // Any exception, including one from the InterstitialAd constructor or a preference
            // read, resets the guard so a later call can retry.
            try {
                adLoadState = "load";
                ex.printStackTrace();
            } catch (Exception e) {
                adLoadState = "load";
                e.printStackTrace();
            }
        }
    }

    /**
     * Both branches call loadInterstitialAd, so the stored ads type doesn't change the outcome.
     * getAdsType returns "" rather than null when unset, so equals can't throw here.
     */
    public static void loadAds(Context context) {
        if (PrefsHelper.getAdsType().equals("0")) {
            loadInterstitialAd(context);
        } else {
            loadInterstitialAd(context);
        }
    }
}
