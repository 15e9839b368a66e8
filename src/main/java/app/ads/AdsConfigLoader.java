/*
 * Fetches an ad configuration from a remote endpoint on a background AsyncTask and stores each
 * field in the private "AdsNetworkAPI" SharedPreferences file, where static getters read it back.
 * The constructor runs first and reads values saved by an earlier fetch to decide whether to start
 * the StartApp SDK. With fresh preferences, no SDK is started until a fetch has succeeded and a
 * later instance is constructed. fetchAdsConfig refreshes the preferences, the static notification
 * fields and responseCode. A save method and its getter meet only through the shared key string,
 * so renaming one side silently breaks the other.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Loads the ads config from the remote server and persists its fields in SharedPreferences.
 */
public class AdsConfigLoader {

    /**
     * Static, so all instances share it. It is written from the background fetch thread when the
     * server reports code 200, and it stays empty until then.
     */
    public static String contentNotification = "";
    public static String packetNotification = "";
    /**
     * Set true for any nonzero "notification" value, such as 2, and false for 0. It lives only in
     * memory, so it is false again after each process start until a fetch sets it.
     */
    public static boolean notificationEnabled = false;

    public Activity activity;
    /**
     * Starts at 403, so a caller that reads it before a fetch finishes sees a non-200 value.
     * Afterwards it holds the server's own "code", or 500 when the HTTP status is not 200 or any
     * request or parsing step throws.
     */
    public int responseCode = 403;

    /**
     * The decisions here use values stored by an earlier fetch, not by any fetch this instance
     * starts later. On first launch isShowAds reads its default of false, so no SDK is
     * initialised.
     */
    public AdsConfigLoader(Activity activity) {
        this.activity = activity;

        if (!ProVersion.isProVersion(activity) && NetworkChecker.isNetworkAvailable(activity)) {
            String showAdsMessage = "onPostExecute: " + isShowAds(activity) + " haveID : " + getStartAppId(activity);
            // The length check rejects the default id from getStartAppId. For example, an unset id
            // has length 0 and fails, while a stored id of four or more characters passes.
            if (isShowAds(activity) && getStartAppId(activity).length() > 3) {
                // Consent is recorded with the current time before init is called, so the SDK has
                // it when it starts.
                StartAppSDK.setUserConsent(activity, "pas", System.currentTimeMillis(), false);
                // Only a stored value of exactly 1 enables return ads; 0, 2 or an unset key all
                // give false.
                boolean showReturnAds = isReturnAdStartApp(activity);
                StartAppSDK.init(activity, getStartAppId(activity), showReturnAds);
                boolean disableSplashStartApp = isDisableSplashStartApp(activity);
                String startAppMessage = "returnAds StartApp: " + showReturnAds + "  - showSplashAds : " + disableSplashStartApp;
                // The sense is inverted. disableSplash() is called when the stored
                // DisableSplash_StartApp value is anything but 1, such as 0 or unset, and skipped
                // when it is 1.
                if (!disableSplashStartApp) {
                    StartAppAd.disableSplash();
                }
            }
        }
    }

    /**
     * Each call builds and starts a new AsyncTask, because one task instance can be executed only
     * once. Nothing is returned: results land in the preferences, the static fields and
     * responseCode.
     */
    public void fetchAdsConfig() {
        AsyncTask<Void, Void, Void> webServiceTrap = new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                // All network and parsing work sits in one try, so any exception ends in
                // responseCode 500. That includes a JSONException for a missing key and a
                // NumberFormatException for a non-numeric flag. Saves that ran before the failure
                // stay committed.
                try {
                    HttpClient hCli = new DefaultHttpClient();
                    // The ads.config.url system property overrides the endpoint; when it is not
                    // set, the built-in default is used.
                    HttpPost hPost = new HttpPost(System.getProperty("ads.config.url", "https://ads-config.example/api/adsidv117"));
                    List<NameValuePair> nameValuePairs = new ArrayList<>(3);
                    nameValuePairs.add(new BasicNameValuePair("packetname", activity.getPackageName()));
                    // Sends the stored FirstInstall counter as text, for example "0" before any
                    // fetch has got far enough to increment it.
                    nameValuePairs.add(new BasicNameValuePair("INSTALL", getFirstInstall(activity) + ""));
                    nameValuePairs.add(new BasicNameValuePair("API", Build.VERSION.SDK_INT + ""));
                    hPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    hPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
                    HttpResponse hRes = hCli.execute(hPost);
                    // Only HTTP 200 is parsed. Any other status sets responseCode to 500 and
                    // leaves every stored value unchanged.
                    if (hRes.getStatusLine().getStatusCode() == 200) {
                        InputStream inputStream = hRes.getEntity().getContent();
                        inputStream.toString();
                        if (inputStream != null) {
                            String content = readStream(inputStream);
                            // The body must be a JSON array. Only its first element is read, and
                            // it must carry a "code" string holding an integer and a "results"
                            // string.
                            JSONArray arrInfo = new JSONArray(content);
                            JSONObject jSource = arrInfo.getJSONObject(0);
                            // This is the server's own code, which can differ from the HTTP
                            // status. Only 200 leads on to the stores below; any other value is
                            // kept in responseCode and nothing is saved.
                            responseCode = Integer.parseInt(jSource.getString("code"));
                            if (responseCode == 200) {
                                // "results" is a string holding JSON array text, so it is parsed a
                                // second time. Only its first element is used.
                                JSONArray result = new JSONArray(jSource.getString("results"));
                                JSONObject resultsSource = result.getJSONObject(0);
                                String adsBanner = resultsSource.getString("banner");
                                String adsInteral = resultsSource.getString("interal");
                                String adsInteralInApp = resultsSource.getString("interalinapp");
                                String idReword = resultsSource.getString("reword");
                                String idStartApp = resultsSource.getString("app_id_startapp");
                                String idUnity = resultsSource.getString("id_unity");
                                String idIrc = resultsSource.getString("id_irc");
                                String idTapjoy = resultsSource.getString("id_tapjoy");
                                String idAppnext = resultsSource.getString("id_appnext");
                                String networkBanner = resultsSource.getString("networkBanner");
                                String networkInteral = resultsSource.getString("networkInteral");
                                // These flags arrive as strings and are parsed to int. A value
                                // such as "yes" throws here, before any preference is written.
                                int showAdsInt = Integer.parseInt(resultsSource.getString("showAds"));
                                int notificationInt = Integer.parseInt(resultsSource.getString("notification"));
                                // The static notification fields are assigned before any
                                // preference is written. A later failure leaves them updated even
                                // though some saves never happen.
                                contentNotification = resultsSource.getString("content_notifi");
                                packetNotification = resultsSource.getString("packet_notifi");
                                String namePubDev = resultsSource.getString("namePubDev");
                                String namePubDevMessage = "namePubDev: " + namePubDev;
                                // The saves run one by one from here, so their order decides what
                                // a mid-way failure leaves behind. Keys saved before the failing
                                // read hold new values; the rest keep their old ones.
                                saveNamePubDev(activity, namePubDev);

                                int haveAdmobBanner = Integer.parseInt(resultsSource.getString("havebanneradmob"));
                                saveHaveAdmobBanner(activity, haveAdmobBanner);
                                int haveAdmobInteral = Integer.parseInt(resultsSource.getString("haveinteraladmob"));
                                saveHaveAdmobInteral(activity, haveAdmobInteral);
                                int isShowAdsLocal = Integer.parseInt(resultsSource.getString("isShowAdsLocal"));
                                saveIsShowAdsLocal(activity, isShowAdsLocal);
                                int isShowAdsLocalInteral = Integer.parseInt(resultsSource.getString("isShowAdsLocalInteral"));
                                saveIsShowAdsLocalInteral(activity, isShowAdsLocalInteral);
                                int soLanDuocShowAds = Integer.parseInt(resultsSource.getString("solanduocshowads"));
                                saveSoLanDuocShowAds(activity, soLanDuocShowAds);
                                // The constructor reads these two flags, so a change takes effect
                                // only when a later instance is constructed.
                                int returnAds = Integer.parseInt(resultsSource.getString("ReturnAd_StartApp"));
                                saveReturnAdStartApp(activity, returnAds);
                                int disableSplashStartApp = Integer.parseInt(resultsSource.getString("disableSplash_StartApp"));
                                saveDisableSplashStartApp(activity, disableSplashStartApp);
                                String startAppFlagsMessage = "ReturnAd_StartApp: " + returnAds + "  - disableSplash_StartApp : "
                                        + disableSplashStartApp;
                                String showAdsLocalMessage = "isShowAdsLocal" + isShowAdsLocal;
                                String admobBannerMessage = "haveAdmobBanner = " + haveAdmobBanner;
                                String admobInteralMessage = "haveAdmobInteral = " + haveAdmobInteral;
                                String bannerMessage = "banner" + adsBanner;
                                String interalMessage = "interal" + adsInteral;
                                String interalInAppMessage = "interalinapp" + adsInteralInApp;
                                // Only exactly 1 turns debug on; any other integer stores the ad
                                // unit ids the server sent.
                                int debug = Integer.parseInt(resultsSource.getString("debug"));
                                String debugMessage = "debug : " + debug;
                                boolean isDebug = false;
                                if (debug == 1) {
                                    isDebug = true;
                                }
                                // Debug mode stores AdMob's test ad units instead of the served ones
                                if (isDebug) {
                                    saveBanner(activity, "ca-app-pub-3940256099942544/6300978111");
                                    saveInteral(activity, "ca-app-pub-3940256099942544/1033173712");
                                    saveInteralInApp(activity, "ca-app-pub-3940256099942544/1033173712");
                                } else {
                                    saveBanner(activity, adsBanner);
                                    saveInteral(activity, adsInteral);
                                    saveInteralInApp(activity, adsInteralInApp);
                                }
                                String savedBannerMessage = "banner" + getBanner(activity);
                                String savedInteralMessage = "interal" + getInteral(activity);
                                String savedInteralInAppMessage = "interalinapp" + getInteralInApp(activity);
                                saveReword(activity, idReword);
                                saveStartAppId(activity, idStartApp);
                                saveUnityId(activity, idUnity);
                                String startAppIdMessage = "idAppStartApp" + idStartApp + " / " + getStartAppId(activity);
                                String unityIdMessage = "getAdsIdUnity" + getUnityId(activity);
                                saveIrcId(activity, idIrc);
                                saveTapjoyId(activity, idTapjoy);
                                saveAppnextId(activity, idAppnext);
                                saveNetworkBanner(activity, networkBanner);
                                saveNetworkInteral(activity, networkInteral);
                                // Any nonzero showAds value, such as 2, stores true, and only 0
                                // stores false. The constructor needs true here before it will
                                // start the SDK.
                                if (showAdsInt != 0)
                                    saveShowAds(activity, true);
                                else
                                    saveShowAds(activity, false);
                                if (notificationInt != 0)
                                    notificationEnabled = true;
                                else
                                    notificationEnabled = false;
                                // Increments the counter with a read and then a write. For
                                // example, a stored 0 becomes 1, so the next request sends "1".
                                saveFirstInstall(activity, getFirstInstall(activity) + 1);
                                // arr_data_ads is another JSON array held as text in a string. The
                                // key must be present even when the array is empty, or getString
                                // throws.
                                JSONArray arrData = new JSONArray(resultsSource.getString("arr_data_ads"));
                                // An empty array skips the save, so AdItemStore.save is called
                                // only with at least one packet.
                                if (arrData.length() > 0) {
                                    ArrayList<AdPacket> adPackets = new ArrayList<>();
                                    adPackets.clear();
                                    // Every element must have all eight keys. One missing key
                                    // throws, the list is dropped, and AdItemStore.save is not
                                    // reached.
                                    for (int i = 0; i < arrData.length(); i++) {
                                        JSONObject adsSource = arrData.getJSONObject(i);
                                        AdPacket adPacket = new AdPacket();
                                        adPacket.setId(adsSource.getString("id"));
                                        adPacket.setTitle(adsSource.getString("title"));
                                        adPacket.setDescription(adsSource.getString("desapp"));
                                        adPacket.setLogoUrl(adsSource.getString("logoapp"));
                                        adPacket.setAppName(adsSource.getString("nameapp"));
                                        adPacket.setUrl(adsSource.getString("packetapp"));
                                        adPacket.setSubtitle(adsSource.getString("subtitle"));
                                        adPacket.setOther(adsSource.getString("other"));
                                        adPackets.add(adPacket);
                                    }
                                    AdItemStore.save(adPackets);
                                }
                            }
                        }
                    } else {
                        responseCode = 500;
                    }
                } catch (Exception e) {
                    // Any exception from the request or from parsing lands here. Callers see the
                    // failure only as responseCode 500.
                    responseCode = 500;
                    String mess = e.getLocalizedMessage();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
            }
        };
        // execute returns at once; doInBackground then runs on AsyncTask's background executor.
        webServiceTrap.execute();
    }

    /**
     * Every save method opens the private "AdsNetworkAPI" file and uses commit(), which writes
     * synchronously and blocks the calling thread. That is acceptable on the fetch's background
     * thread but would block the UI if called from the main thread. The boolean that commit
     * returns is ignored.
     */
    public final void saveTapjoyId(Context activity, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("TapJoy", value);
        editor.commit();
    }

    /**
     * getNamePubDev reads back the same "NamePubDev" key.
     */
    public final void saveNamePubDev(Context activity, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("NamePubDev", value);
        editor.commit();
    }

    public final void saveNetworkBanner(Context activity, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("NetworkBanner", value);
        editor.commit();
    }

    public final void saveAppnextId(Context activity, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("id_appnext", value);
        editor.commit();
    }

    public final void saveNetworkInteral(Context activity, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("NetworkInteral", value);
        editor.commit();
    }

    /**
     * The constructor reads this key through getStartAppId and needs more than three characters
     * before it initialises the SDK.
     */
    public final void saveStartAppId(Context activity, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("IdStartApp", value);
        editor.commit();
    }

    public final void saveUnityId(Context activity, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("idUnity", value);
        editor.commit();
    }

    /**
     * Holds either the served banner id or the debug id, depending on the debug flag at fetch
     * time.
     */
    public final void saveBanner(Context activity, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("banner", value);
        editor.commit();
    }

    public final void saveInteral(Context activity, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("interal", value);
        editor.commit();
    }

    public final void saveInteralInApp(Context activity, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("interalinapp", value);
        editor.commit();
    }

    /**
     * Stored as an int exactly as received, 0 or otherwise, with no conversion to a boolean.
     */
    public final void saveHaveAdmobBanner(Context activity, int value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("HaveAdmobBanner", value);
        editor.commit();
    }

    public final void saveHaveAdmobInteral(Context activity, int value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("HaveAdmobInteral", value);
        editor.commit();
    }

    public final void saveIrcId(Context activity, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("AdsIrc", value);
        editor.commit();
    }

    public final void saveReword(Context activity, String value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("reword", value);
        editor.commit();
    }

    /**
     * Stored as a boolean, unlike the int flags beside it, so isShowAds must read it with
     * getBoolean or the types clash.
     */
    public final void saveShowAds(Context activity, boolean value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("ShowAds", value);
        editor.commit();
    }

    public final void saveIsShowAdsLocal(Context activity, int value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("isShowAdsLocal", value);
        editor.commit();
    }

    public final void saveIsShowAdsLocalInteral(Context activity, int value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // This key starts with a capital I, unlike "isShowAdsLocal". getIsShowAdsLocalInteral uses
        // the same spelling, and the two must stay in step.
        editor.putInt("IsShowAdsLocalInteral", value);
        editor.commit();
    }

    public final void saveSoLanDuocShowAds(Context activity, int value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // getSoLanDuocShowAds reads this key and falls back to 3 when nothing has been stored.
        editor.putInt("solanduocshowads", value);
        editor.commit();
    }

    public final void saveReturnAdStartApp(Context activity, int value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("ReturnAd_StartApp", value);
        editor.commit();
    }

    public final void saveDisableSplashStartApp(Context activity, int value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The preference key starts with a capital D, while the JSON field starts with a lowercase
        // d. Only the preference key has to match isDisableSplashStartApp.
        editor.putInt("DisableSplash_StartApp", value);
        editor.commit();
    }

    /**
     * Returns true only for a stored value of exactly 1. An unset key reads as 0, so it gives
     * false.
     */
    public static boolean isReturnAdStartApp(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt("ReturnAd_StartApp", 0) == 1;
    }

    /**
     * Same rule as isReturnAdStartApp: only a stored 1 is true, so an unset key makes the
     * constructor call disableSplash().
     */
    public static boolean isDisableSplashStartApp(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt("DisableSplash_StartApp", 0) == 1;
    }

    /**
     * Overwrites the counter with the value given; fetchAdsConfig passes the current value plus
     * one.
     */
    public final void saveFirstInstall(Context activity, int value) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("FirstInstall", value);
        editor.commit();
    }

    /**
     * Joins all lines with no separator, dropping line breaks, which JSON does not need between
     * tokens. No charset is given, so the platform default is used. Any read error is caught and
     * turns into a null return rather than an exception.
     */
    public final String readStream(InputStream io) throws IOException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(io));
            String line;
            String result = "";
            while ((line = reader.readLine()) != null) {
                result += line;
            }
            // Closes the stream it was given, so the caller must not read from it afterwards.
            io.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Defaults to false, so until a fetch stores a value ads are treated as off and the
     * constructor skips the SDK.
     */
    public static boolean isShowAds(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("ShowAds", false);
    }

    public static int getIsShowAdsLocal(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        // Returns 0 when no fetch has stored the flag.
        return sharedPreferences.getInt("isShowAdsLocal", 0);
    }

    public static int getIsShowAdsLocalInteral(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt("IsShowAdsLocalInteral", 0);
    }

    public static int getSoLanDuocShowAds(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        // Defaults to 3 when no fetch has stored a value.
        return sharedPreferences.getInt("solanduocshowads", 3);
    }

    public static String getStartAppId(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        // The default has length 0, so until an id is stored the constructor's length check fails.
        return sharedPreferences.getString("IdStartApp", "");
    }

    public static String getUnityId(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        // Returns an empty string until a fetch has stored an id.
        return sharedPreferences.getString("idUnity", "");
    }

    public static String getBanner(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        // Returns whichever id the last successful fetch stored: the served one, or the debug id
        // when debug was 1.
        return sharedPreferences.getString("banner", "");
    }

    public static String getInteral(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        return sharedPreferences.getString("interal", "");
    }

    public static String getInteralInApp(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        return sharedPreferences.getString("interalinapp", "");
    }

    public static String getNamePubDev(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        return sharedPreferences.getString("NamePubDev", "");
    }

    public static String getNetworkBanner(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        return sharedPreferences.getString("NetworkBanner", "");
    }

    public static String getNetworkInteral(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        return sharedPreferences.getString("NetworkInteral", "");
    }

    /**
     * Not static, unlike the other getters, so it needs an instance. Its default of 0 is what a
     * request sends before the counter has been incremented.
     */
    public final int getFirstInstall(Context activity) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AdsNetworkAPI",
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt("FirstInstall", 0);
    }
}
