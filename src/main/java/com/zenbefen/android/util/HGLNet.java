/*
 * All calls share one OkHttpClient and are enqueued, so send and download return at once and their
 * work runs on OkHttp's worker threads. Results reach the main thread through the MAIN handler:
 * successes go to the listener directly, and failures go through fail, which drops them when no
 * error listener is given. Upload progress is reported from the writing thread instead. body picks
 * a form or multipart encoding and, when a progress listener is given, wraps it so bytes are
 * counted as they are written.
 */
package com.zenbefen.android.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * HTTP over OkHttp. Answers and errors reach the listeners on the main thread; an error carries
 * the HTTP status code, or the exception's message when no answer came.
 */
public class HGLNet {

    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface ErrorResponseListener {
        void errorResponse(String error);
    }

    /** Upload progress in percent, called on the uploading thread. */
    public interface ProgressResponseListener {
        void progressResponse(int progress);
    }

    public interface FileResponseListener {
        void successResponse(File file);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Bound to the main looper, so posted listener calls run on the UI thread whichever thread
     * posts them.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * GET (params null) or a body of the given method: multipart when a value is a File, else a
     * form. A non-empty authorization goes along as the Authorization header.
     */
    public static void send(String url, String authorization, String method, Map<String, ?> params,
                            final SuccessResponseListener success, final ErrorResponseListener error,
                            final ProgressResponseListener progress) {
        Request.Builder request = new Request.Builder();
        try {
            // Malformed URLs are rejected here, before any call is made, and reported through the
            // error listener.
            request.url(url);
        } catch (IllegalArgumentException e) {
            // e.g. an empty URL for an api key missing from the configuration
            fail(error, e.getMessage());
            return;
        }
        if (authorization != null && !authorization.isEmpty()) {
            request.header("Authorization", authorization);
        }
        if (params != null) {
            // method must be one that takes a body, such as POST or PUT; OkHttp's method() throws
            // for GET with a body. An empty params map still sends an empty form.
            request.method(method, body(params, progress));
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(error, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The try-with-resources closes the response, releasing its connection, on every
                // path.
                try (Response r = response) {
                    // The body is read in full on the worker thread, because it cannot be read
                    // once the response is closed.
                    final String text = r.body().string();
                    if (!r.isSuccessful()) {
                        // A non-2xx answer reports only its status code, e.g. "404"; the body text
                        // is dropped.
                        fail(error, String.valueOf(r.code()));
                    } else if (success != null) {
                        MAIN.post(() -> success.successResponse(text));
                    }
                } catch (IOException e) {
                    fail(error, e.getMessage());
                }
            }
        });
    }

    /** Saves the answer of a GET as path + fileName. */
    public static void download(String url, final String path, final String fileName,
                                final FileResponseListener success, final ErrorResponseListener error) {
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(error, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        fail(error, String.valueOf(r.code()));
                        return;
                    }
                    final File file = new File(path, fileName);
                    // Creates any missing directories of path; FileOutputStream overwrites an
                    // existing file of the same name.
                    file.getParentFile().mkdirs();
                    try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                        }
                    }
                    if (success != null) {
                        // Posted only after the inner try has closed both streams, so the listener
                        // sees the complete file.
                        MAIN.post(() -> success.successResponse(file));
                    }
                } catch (IOException e) {
                    fail(error, e.getMessage());
                }
            }
        });
    }

    private static void fail(final ErrorResponseListener error, final String message) {
        if (error != null) {
            // Always posted to the main thread, even for the URL failure that send reports
            // synchronously.
            MAIN.post(() -> error.errorResponse(message));
        }
    }

    private static RequestBody body(Map<String, ?> params, final ProgressResponseListener progress) {
        boolean multipart = false;
        for (Object value : params.values()) {
            // One File value anywhere switches the whole body to multipart; otherwise every value,
            // with null sent as "", becomes a form field.
            multipart |= value instanceof File;
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, ?> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
            return form.build();
        }
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (e.getValue() instanceof File) {
                File file = (File) e.getValue();
                // File parts are sent as octet-stream under the file's own name and are read from
                // disk when the body is written.
                parts.addFormDataPart(e.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            } else {
                parts.addFormDataPart(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
        }
        final RequestBody body = parts.build();
        if (progress == null) {
            return body;
        }
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // contentLength can be -1 when the size is unknown, and then every report is 0.
                final long total = contentLength();
                // A fresh counting sink is made on each writeTo call, so if OkHttp writes the body
                // again on a retry, the count starts from zero.
                BufferedSink counting = Okio.buffer(new okio.ForwardingSink(sink) {
                    long written;
                    int last = -1;

                    @Override
                    public void write(okio.Buffer source, long count) throws IOException {
                        super.write(source, count);
                        written += count;
                        // For example, total 2000 and written 500 give 25; long arithmetic keeps
                        // written*100 from overflowing before the division.
                        int percent = total > 0 ? (int) (written * 100 / total) : 0;
                        // Only changes are reported, so each percentage is heard at most once per
                        // write, for at most 101 calls.
                        if (percent != last) {
                            last = percent;
                            progress.progressResponse(percent);
                        }
                    }
                });
                body.writeTo(counting);
                // Okio.buffer holds back partial segments. Without this flush the final bytes
                // would never reach sink, and the final 100 would never be reported.
                counting.flush();
            }
        };
    }
}
