/*
 * Runs the download on AsyncTask's background thread and hands the result to the main thread in
 * onPostExecute. There the shared list is replaced and the callback runs.
 */
package lib.slides.editor.core.task;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import lib.slides.editor.core.util.resources.ThumbResources;

import org.json.JSONArray;

/**
 * Fetches the online sticker list of one category (a JSON array of image URLs) from the ads
 * server, whose address the setting "stickers.url" can change, and puts the URLs in
 * ThumbResources.stickerUrls, then tells the callback: 1 when the list loaded, 0 when not (the list
 * is then empty).
 */
public class ConfigFetchTask extends AsyncTask<Void, Void, Integer> {

    public interface ConfigCallback {
        void onConfigLoaded(int success);
    }

    private final ConfigCallback callback;
    private final int category;
    private final List<String> urls = new ArrayList<String>();

    public ConfigFetchTask(ConfigCallback callback, int category) {
        this.callback = callback;
        this.category = category;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        try {
            // The category number is added as the last path segment of the base address.
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("stickers.url", "https://ads-config.example/api/stickers") + "/" + category).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop; the whole body is
                // gathered before it is parsed.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                // Each array element is read as a string in turn, so the list keeps the server's
                // order.
                JSONArray list = new JSONArray(body.toString("UTF-8"));
                for (int i = 0; i < list.length(); i++) {
                    urls.add(list.getString(i));
                }
            }
            return 1;
        } catch (Exception e) {
            // Any failure, whether a network error, an HTTP error status or bad JSON, drops the
            // URLs gathered so far, so a partly read list is never published.
            urls.clear();
            return 0;
        }
    }

    @Override
    protected void onPostExecute(Integer success) {
        // The list is swapped in on the main thread before the callback runs, so the callback
        // already sees the new list.
        ThumbResources.stickerUrls = urls;
        callback.onConfigLoaded(success);
    }
}
