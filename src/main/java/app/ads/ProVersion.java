/*
 * Stores a pro-version flag in private shared preferences; when the flag is set, AdsManager skips
 * banners and interstitials.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class to get and set proVerion
 */
public class ProVersion {

    public static String prefsName = "MYPROVERSION";

    public static void setProVersion(Context context, boolean proVersion){

        // commit() writes synchronously, so a following isProVersion call sees the new value.
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
        editor.putBoolean("PROVERSION", proVersion);
        editor.commit();
    }

    /**
     * Reads the same key as isProVersion; both return false when the flag was never set.
     */
    public static boolean isProVersion2(Context context){

        return context.getSharedPreferences(prefsName, 0).getBoolean("PROVERSION", false);
    }
    public static boolean isProVersion(Context context){

        return context.getSharedPreferences(prefsName, 0).getBoolean("PROVERSION", false);
    }
}
