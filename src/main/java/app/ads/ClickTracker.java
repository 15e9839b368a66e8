/*
 * Handles a tap on a local ad: it opens the ad's destination, then reports the click to a tracking
 * server in the background. The packet string is treated as a web link when it contains "http" and
 * is at least 4 characters long. Otherwise it is an app package, opened in the Play Store app or,
 * if that fails, on the Play Store website. The report is a form POST with the ad id, this app's
 * package name, the Android ID, device maker, model and SDK level, country code and event label.
 */
package app.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ads click tracker
 */
public class ClickTracker {

    /**
     * Returned by getClickEventTag; not read elsewhere in this class.
     */
    public static String clickEventTag = "EventOpenClickAds";

    public  static String getClickEventTag(){

        return clickEventTag;
    }

    /**
     * With no network nothing happens: the ad is neither opened nor reported. Any exception before
     * the task starts, such as no Activity able to handle the intent, is printed and stops the
     * report.
     */
    public static void trackAdClick(final Context context, final String id, final String packet, final String eventClick){

        //URL of your server
        String urlLink = System.getProperty("ads.tracker.url", "http://tracker.example/api_ads.php") + "?packet=" + packet;

        try {

            if(!NetworkChecker.isNetworkAvailable(context)){
                return;
            }

        boolean isUrl = false;
        if(packet != null){

            // Both tests must hold: length at least 4 and "http" anywhere in the string, so a
            // package name that contains "http" is also opened as a link.
            isUrl = true & (4 <= packet.length());
            isUrl = isUrl & packet.contains("http");

            if(isUrl){

                String strUrl = "là url: " +packet;
            }
        }
        if(isUrl)
            {Intent intent= new Intent(Intent.ACTION_VIEW, Uri.parse(packet));
            context.startActivity(intent);}
        else{//Nếu là package
            try{
                // Tries the market scheme first; ActivityNotFoundException, thrown when no app
                // handles it, switches to the Play Store web page.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packet));
                context.startActivity(intent);
            }catch(ActivityNotFoundException ex){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packet));
                context.startActivity(intent);
            }
        }

        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        int version = Build.VERSION.SDK_INT;

        String release = Build.VERSION.RELEASE;

        String finalVersion = "manufacturer: " + manufacturer + " -- model: " + model + " -- version: " + version;

        String locale = null;
        // getLocales() exists from API 24; older versions read the single locale field. Only the
        // country code, such as "US", is sent.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            locale = context.getResources().getConfiguration().locale.getCountry();

        }

        String strLocale = "locale: " + locale;

        String strAndroid_id = "android_id: " + android_id;

        String strFinalVersion = "finalVersion: " + finalVersion;

        // Final copies let the anonymous AsyncTask capture these values.
        final String finalLink = urlLink;
        final String finalAndroid_id = android_id;
        final String finalVersion1 = finalVersion;
        final String finalLocale = locale;
        // The POST runs off the main thread, and execute() returns at once, so trackAdClick never
        // waits for the server.
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {

                String link = finalLink;
                int status = -1;

                try {
                    HttpClient httpClient = new DefaultHttpClient();

                    HttpPost httpPost = new HttpPost(link);
                    List<NameValuePair> nameValuePairList = new ArrayList<>(5);

                    nameValuePairList.add(new BasicNameValuePair("id", id));
                    nameValuePairList.add(new BasicNameValuePair("packetname", context.getPackageName())); // Package Name of Client
                    nameValuePairList.add(new BasicNameValuePair("android_id", finalAndroid_id));
                    nameValuePairList.add(new BasicNameValuePair("finalVersion", finalVersion1));
                    nameValuePairList.add(new BasicNameValuePair("locale", finalLocale));
                    nameValuePairList.add(new BasicNameValuePair("eventClick", eventClick));

                    UrlEncodedFormEntity urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePairList);
                    httpPost.setEntity(urlEncodedFormEntity);
                    httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
                    // Execute POST
                    HttpResponse response = httpClient.execute(httpPost);

                    // Only a 200 reply is read. The body has to be a JSON array whose first object
                    // holds a numeric string "code"; any other shape throws and is swallowed
                    // below.
                    if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                        InputStream inputStream = response.getEntity().getContent();
                        if (inputStream != null) {

                            String result = readStreamAsString(inputStream);

                            JSONArray jsonArray = new JSONArray(result);
                            JSONObject jsonObjectLatest = jsonArray.getJSONObject(0);

                            status = Integer.parseInt(jsonObjectLatest.getString("code"));
                        }
                    }

                } catch (Exception ex) {
                    ex.getLocalizedMessage();
                }
                return null;
            }
        }.execute();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Joins lines with no separator, so line breaks are dropped. The stream is closed only when
     * reading succeeds, and any read error returns null.
     */
    public static String readStreamAsString(InputStream is) throws IOException {
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
            is.close();
            return total.toString();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return null;
    }
}
