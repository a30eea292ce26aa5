// Stand-in for zhy's okhttputils (not served here): builds form POSTs, runs them on okhttp3 and
// answers the callback on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {
    private static OkHttpClient client;

    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
        // Each call returns a new OkHttpUtils here, unlike okhttputils, whose initClient hands
        // back its one shared instance; only the static client carries over between calls.
        return new OkHttpUtils();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static class PostFormBuilder {
        private final FormBody.Builder form = new FormBody.Builder();
        private String url;

        public PostFormBuilder params(Map<String, String> params) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue());
            }
            return this;
        }

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
        }
    }

    public static class RequestCall {
        private final Request request;
        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        RequestCall(Request request) {
            this.request = request;
        }

        public void execute(final StringCallback callback) {
            synchronized (OkHttpUtils.class) {
                if (client == null) client = new OkHttpClient();
            }
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    mainHandler.post(() -> callback.onError(call, e, 0));
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response r = response) {
                        if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                        final String body = r.body().string();
                        mainHandler.post(() -> callback.onResponse(body, 0));
                    } catch (IOException e) {
                        onFailure(call, e);
                    }
                }
            });
        }
    }
}
