/*
 * Network helpers for the push SDK: fetching a notification's picture and telling the push server
 * that a push arrived. downloadImage blocks its caller and turns every failure into null, while
 * deliverPush does its work on a new thread and only prints failures, so neither one throws to its
 * caller.
 */
package ir.drarenia.sdk.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import ir.drarenia.sdk.DrareNia;

public class StaticMethods {

    /**
     * The bitmap at url, or null when it can't be had.
     */
    public static Bitmap downloadImage(String url) {
        try {
            // A malformed url, a failed connection or an unreadable stream all land in the catch
            // below and give null; decodeStream also returns null on its own for data that isn't
            // an image.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The connection is released whether or not the decode succeeded.
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reports to the push server, off the calling thread, that the push was delivered.
     */
    public static void deliverPush(final String pushSentId, final String id) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The report goes to serverUrl followed by "deliver", so serverUrl has to end
                    // with a slash, as its default does.
                    HttpURLConnection connection = (HttpURLConnection) new URL(DrareNia.serverUrl + "deliver").openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    // String.valueOf turns a null value into the text "null" rather than failing
                    // the encode; for example, pushSentId "77" and id "5" give the body
                    // PushSentId=77&Id=5.
                    String form = "PushSentId=" + URLEncoder.encode(String.valueOf(pushSentId), "UTF-8")
                            + "&Id=" + URLEncoder.encode(String.valueOf(id), "UTF-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.getBytes("UTF-8"));
                    }
                    // Reading the response code sends the request and waits for the server's
                    // answer; the code itself is not checked.
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
