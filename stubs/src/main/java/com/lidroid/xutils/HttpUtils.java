// Stand-in for xUtils' HttpUtils: file downloads over okhttp3, one background thread per download.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import okhttp3.OkHttpClient;

public class HttpUtils {
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Downloads url into the file target. autoResume: an existing partial file is continued with a
     * Range request (appended when the server answers 206, rewritten otherwise). autoRename
     * (renaming after the server's file name) is not supported; the file keeps the name target.
     */
    public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename,
                                RequestCallBack<File> callback) {
        HttpHandler handler = new HttpHandler(client, url, new File(target), autoResume, callback);
        new Thread(handler, "xutils-download").start();
        return handler;
    }
}
