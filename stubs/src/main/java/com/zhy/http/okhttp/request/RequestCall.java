// Stand-in for okhttp-utils' RequestCall: enqueues the GET on the shared okhttp3 client and
// delivers the body (2xx) or the error (anything else) on the main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final String url;

    public RequestCall(String url) {
        this.url = url;
    }

    /**
     * A null callback throws on the main thread once a result arrives, unlike okhttp-utils, which
     * substitutes a default callback; this stub also never calls onBefore or onAfter.
     */
    public void execute(final StringCallback callback) {
        final Handler delivery = new Handler(Looper.getMainLooper());
        final Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(new IOException("request failed, response's code is : " + response.code()));
                        return;
                    }
                    final String body = response.body().string();
                    delivery.post(new Runnable() {
                        public void run() { callback.onResponse(body, 0); }
                    });
                } catch (IOException e) {
                    fail(e);
                } finally {
                    response.close();
                }
            }

            private void fail(final Exception e) {
                delivery.post(new Runnable() {
                    public void run() { callback.onError(call, e, 0); }
                });
            }
        });
    }
}
