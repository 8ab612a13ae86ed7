/*
 * Stores rating-dialog and first-back flags as strings in a private SharedPreferences file named
 * "TexMark". The file is reached through the Mx_Video_Application instance, so that object must
 * exist before any call. Each setter commits synchronously, and getters return a fixed default
 * when a key is absent.
 */
package mx.talroro.hd.video.player.app_utils;

import android.content.Context;
import android.content.SharedPreferences;

import mx.talroro.hd.video.player.Mx_Video_Application;

public class PrefsHelper {

    public static void setCountRateDialog(String countRateDialog) {
        SharedPreferences.Editor prefsEditor = getPrefs().edit();
        prefsEditor.putString("countRateDialog", countRateDialog).commit();
    }

    public static String getCountRateDialog() {
        return getPrefs().getString("countRateDialog", "");
    }

    public static void setRateOrNot(String rateOrNot) {
        SharedPreferences.Editor prefsEditorRate = getPrefs().edit();
        prefsEditorRate.putString("rateOrNot", rateOrNot).commit();
    }

    public static String getRateOrNot() {
        // AdsHelper.showRateDialog stores "true" here when the user taps yes; until then reads
        // return "else".
        return getPrefs().getString("rateOrNot", "else");
    }

    private static SharedPreferences getPrefs() {
        return Mx_Video_Application.getInstance().getSharedPreferences("TexMark", Context.MODE_PRIVATE);
    }

    public static void setFirstBack(String firstBack) {
        SharedPreferences.Editor prefsEditor = getPrefs().edit();
        prefsEditor.putString("firstback", firstBack).commit();
    }

    public static String getFirstBack() {
        return getPrefs().getString("firstback", "");
    }

    public static String getAdsType() {
        return getPrefs().getString("adstype", "");
    }
}
