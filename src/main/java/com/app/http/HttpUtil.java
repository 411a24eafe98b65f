/*
 * Sends blocking HTTP GET and POST requests and returns each response body as one string. Both
 * methods share the charset and timeout fields, read the body from the input stream on status 200
 * and from the error stream otherwise, and concatenate its lines. Any exception becomes a JSON
 * string with status -1 and the exception text, so callers always get a string back and never an
 * exception. The finally block closes the reader and disconnects on both success and failure.
 */
package com.app.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

    /**
     * Used only to decode response bodies; request data in httpPost and query values are encoded
     * as UTF-8 separately.
     */
    private static String charset = "UTF-8";// 请求报文编码
    /**
     * Both timeouts are in milliseconds, so 60 * 1000 allows 60 seconds for connecting and 60
     * seconds for each read.
     */
    private static int connectTimeout = 60 * 1000;// 连接超时时间
    private static int readTimeout = 60 * 1000;// 读取数据超时时间
    private static PoolConfigHolder.PoolConfig poolConfig = PoolConfigHolder.getInstance();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    // 发送http get请求，返回String结果
    public static String httpGet(final String url, final Map params) {
        String result = "";
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        DebugLog.log("url:" + url + ", params:" + (params == null ? "" : params.toString()));
        try {
            StringBuffer strTotalURL = new StringBuffer();
            strTotalURL.append(url);
            if (params != null) {
                // An empty map still appends "?", giving "url?" followed by an empty query.
                strTotalURL.append("?").append(buildQuery(params));
            }
            URL u = new URL(strTotalURL.toString());
            conn = (HttpURLConnection) u.openConnection();
            conn.setRequestMethod("GET");
            conn.setUseCaches(false);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.connect();
            int status = conn.getResponseCode();
            DebugLog.log("status:" + status);
            InputStream responseStream;
            if (status == 200) {
                responseStream = conn.getInputStream();
            } else {
                // For non-200 codes the body comes from the error stream. When that stream is
                // null, the reader constructor throws, and the catch block turns the failure into
                // the -1 JSON result.
                responseStream = conn.getErrorStream();
            }
            reader = new BufferedReader(new InputStreamReader(responseStream, charset));
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line terminators, so a two-line body "a" and "b" comes back as
                // "ab".
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Error shape seen by callers, e.g.
            // {"status":-1,"msg":"java.net.SocketTimeoutException: ..."}.
            JSONObject errObj = new JSONObject();
            try {
                errObj.put("status", -1);
                errObj.put("msg", e.toString());
            } catch (JSONException je) {
                je.printStackTrace();
            }
            result = errObj.toString();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        DebugLog.log("response:" + result);
        return result;
    }

    // 发送http post请求，参数以原生字符串进行提交，返回String结果
    public static String httpPost(final String url, final Map<String, String> headers, final String data) {
        String result = "";
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        DebugLog.log("post url:" + url + ", headers:" + (headers == null ? "" : headers.toString()));
        DebugLog.log("params:" + data);
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    conn.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            conn.setUseCaches(false);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.connect();
            DataOutputStream output = new DataOutputStream(conn.getOutputStream());
            if (data != null) {
                // A null data argument sends a POST with an empty body.
                output.write(data.getBytes("UTF-8"));
            }
            int status = conn.getResponseCode();
            DebugLog.log("status:" + status);
            InputStream responseStream;
            if (status == 200) {
                responseStream = conn.getInputStream();
            } else {
                responseStream = conn.getErrorStream();
            }
            String encoding = conn.getContentEncoding();
            // Unwraps the body only when the server declares gzip; otherwise the raw stream is
            // read as text.
            if (!TextUtils.isEmpty(encoding) && encoding.contains("gzip")) {
                responseStream = new GZIPInputStream(responseStream);
            }
            reader = new BufferedReader(new InputStreamReader(responseStream, charset));
            String line;
            while ((line = reader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject errObj = new JSONObject();
            try {
                errObj.put("status", -1);
                errObj.put("msg", e.toString());
            } catch (JSONException je) {
                je.printStackTrace();
            }
            result = errObj.toString();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        DebugLog.log("response:" + result);
        return result;
    }

    /**
     * Keys are appended as they are and values are URL-encoded after string conversion, so a null
     * value becomes "null". Every pair ends with "&", e.g. {a=1, b=x y} gives "a=1&b=x+y&", and
     * pair order follows the map's iteration order.
     */
    private static String buildQuery(final Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry entry : params.entrySet()) {
            try {
                query.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue() + "", "UTF-8")).append("&");
            } catch (UnsupportedEncodingException e) {
                // cannot happen
                e.printStackTrace();
            }
        }
        return query.toString();
    }
}
