package mx.talroro.hd.video.player.app_utils;

import android.content.Context;
import android.content.SharedPreferences;

import mx.talroro.hd.video.player.Mx_Video_Application;

/**
 * Every entry lives in the private "TexMark" preferences file, which is separate from the default
 * preferences used by AdsHelper. commit() writes synchronously on the calling thread.
 */
public class PrefsHelper {

    public static void setCountRateDialog(String countRateDialog) {
        SharedPreferences.Editor prefsEditor = getPrefs().edit();
        prefsEditor.putString("countRateDialog", countRateDialog).commit();
    }

    public static String getCountRateDialog() {
        String getCount = getPrefs().getString("countRateDialog", "");
        return getCount;
    }

    public static void setRateOrNot(String rateOrNot) {
        SharedPreferences.Editor prefsEditorRate = getPrefs().edit();
        prefsEditorRate.putString("rateOrNot", rateOrNot).commit();
    }

    public static String getRateOrNot() {
        // Defaults to "else" rather than "". Callers that test for "true" treat a missing value as
        // not rated.
        String getRateOrNot = getPrefs().getString("rateOrNot", "else");
        return getRateOrNot;
    }

    /**
     * Requires Mx_Video_Application.getInstance() to return a live instance. Calls made before the
     * application object is set up will fail here.
     */
    private static SharedPreferences getPrefs() {
        return Mx_Video_Application.getInstance().getSharedPreferences("TexMark", Context.MODE_PRIVATE);
    }

    public static void setFirstBack(String firstBack) {
        SharedPreferences.Editor prefsEditor = getPrefs().edit();
        prefsEditor.putString("firstback", firstBack).commit();
    }

    public static String getFirstBack() {
        String getfirstback = getPrefs().getString("firstback", "");
        return getfirstback;
    }

    /**
     * This class has no setter. It returns "" unless something else writes "adstype" into the
     * "TexMark" file.
     */
    public static String getAdsType() {
        String getAdsType = getPrefs().getString("adstype", "");
        return getAdsType;
    }
}
