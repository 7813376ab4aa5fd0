// Stand-in for xUtils' HttpHandler: runs one file download (okhttp3) and reports it on the main
// thread; after cancel() nothing more is reported and the partial file stays for a resume.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHandler implements Runnable {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;
    private final String url;
    private final File target;
    private final boolean autoResume;
    private final RequestCallBack<File> callback;
    private volatile boolean cancelled;
    private volatile Call call;

    public HttpHandler(OkHttpClient client, String url, File target, boolean autoResume, RequestCallBack<File> callback) {
        this.client = client;
        this.url = url;
        this.target = target;
        this.autoResume = autoResume;
        this.callback = callback;
    }

    public void cancel() {
        cancelled = true;
        Call c = call;
        if (c != null) c.cancel();
    }

    @Override
    public void run() {
        deliver(new Runnable() { public void run() { callback.onStart(); } });
        try {
            File dir = target.getParentFile();
            if (dir != null) dir.mkdirs();
            long have = autoResume && target.isFile() ? target.length() : 0;
            Request.Builder rb = new Request.Builder().url(url);
            if (have > 0) rb.header("Range", "bytes=" + have + "-");
            call = client.newCall(rb.build());
            if (cancelled) return;
            Response response = call.execute();
            try {
                if (!response.isSuccessful()) {
                    fail(new HttpException("response status error code:" + response.code(), null));
                    return;
                }
                if (response.code() != 206) have = 0;
                long len = response.body().contentLength();
                long total = len < 0 ? -1 : have + len, current = have, last = -1;
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(target, have > 0);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        if (cancelled) return;
                        out.write(buf, 0, n);
                        current += n;
                        if (last < 0 || SystemClock.uptimeMillis() - last >= 1000) {
                            last = SystemClock.uptimeMillis();
                            loading(total, current);
                        }
                    }
                } finally {
                    out.close();
                }
                loading(total < 0 ? current : total, current);
                deliver(new Runnable() {
                    // Passes an empty ResponseInfo, unlike xUtils, whose ResponseInfo carries the
                    // result (here the downloaded file) in its result field.
                    public void run() { callback.onSuccess(new ResponseInfo<File>()); }
                });
            } finally {
                response.close();
            }
        } catch (Exception e) {
            fail(new HttpException(e.toString(), e));
        }
    }

    private void loading(final long total, final long current) {
        deliver(new Runnable() { public void run() { callback.onLoading(total, current, false); } });
    }

    private void fail(final HttpException e) {
        deliver(new Runnable() { public void run() { callback.onFailure(e, e.getMessage()); } });
    }

    /** Runs r on the main thread unless the download has been cancelled by then. */
    private void deliver(final Runnable r) {
        if (cancelled) return;
        main.post(new Runnable() {
            public void run() {
                if (!cancelled) r.run();
            }
        });
    }
}
