package com.fbattribution;

import android.app.Activity;

import com.app.http.HttpUtil;
import com.common.UrlConfig;
import com.gartetec.AdLogger;

import org.json.JSONObject;

import java.util.Map;

public class FbInfoUploader {

    /**
     * Reports an ad's display to the stats server on a new thread, since Android refuses network
     * work on the UI thread. The body is JSON with "package" and "data"; a null data is left out.
     */
    public static void uploadFbInfo(final Activity activity, final Map<String, String> headers, final String data) {
        // The thread is started and never joined, so this returns before the post is sent; tests
        // must wait for it.
        new Thread() {
            public void run() {
                try {
                    JSONObject body = new JSONObject();
                    body.put("package", activity.getPackageName());
                    body.put("data", data);
                    HttpUtil.httpPost(UrlConfig.getInstance().getURL_SEND_ADLOG(), headers, body.toString());
                } catch (Exception e) {
                    // Any failure, such as a bad URL or no server, is only logged; the caller
                    // never learns of it.
                    AdLogger.logException(e);
                }
            }
        }.start();
    }
}
