/*
 * Statistics uploads share one OkHttpClient and one private post method. The two public entry
 * points differ only in how params become the body: JSON text or URL-encoded form fields. Calls
 * are enqueued, so the methods return at once and the listeners run later on an OkHttp worker
 * thread, where any UI work has to be posted to the main thread.
 */
package com.zenbefen.android.statistics.util;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts statistics reports over OkHttp, off the main thread; the listeners (either may be null)
 * hear the answer's body or the failure on the network thread.
 */
public class RequestUtil {
    /**
     * One client serves all reports, so its connection pool and dispatcher are shared.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public interface RequestListener {
        void onResult(String result);
    }

    /** Posts params as a JSON object. */
    public static void postRequest(Context context, String url, Map<String, String> headers,
                                   RequestListener success, RequestListener fail, Map<String, Object> params) {
        post(url, headers, RequestBody.create(JSON, new JSONObject(params).toString()), success, fail);
    }

    /** Posts params as form fields. */
    public static void postRequestWithParams(Context context, String url, Map<String, String> headers,
                                             RequestListener success, RequestListener fail, Map<String, Object> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // A null value is sent as an empty field.
            form.add(entry.getKey(), NewsReportUtil.toString(entry.getValue()));
        }
        post(url, headers, form.build(), success, fail);
    }

    private static void post(String url, Map<String, String> headers, RequestBody body,
                             final RequestListener success, final RequestListener fail) {
        Request.Builder builder = new Request.Builder().url(url).post(body);
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // header() replaces an earlier value of the same name rather than adding a second
                // one.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (fail != null) {
                    // Passes the message of the IOException, which may be null.
                    fail.onResult(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result;
                try {
                    // The whole body is read into memory; a read failure is handed to onFailure,
                    // so fail hears its message.
                    result = response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // A non-2xx answer still delivers its body, but to fail instead of success.
                RequestListener listener = response.isSuccessful() ? success : fail;
                if (listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }
}
