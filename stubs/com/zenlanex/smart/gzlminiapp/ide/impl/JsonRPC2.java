/*
 * Stand-in for the mini-app IDE's debug link (the IDE is a desktop program outside the app). q
 * asks the IDE for the package of the mini app it debugs: a JSON-RPC 2.0 call
 * (method getMiniAppPackage) posted to the URL in the system property "smart.ide.url" (a server on
 * this machine in tests), off the main thread; the answer's result comes back on the main thread
 * as a GZLIDEMiniAppPackageBean, an error or a broken link as a failure. Without the property no
 * IDE is connected, which is a failure too.
 */
package com.zenlanex.smart.gzlminiapp.ide.impl;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.ide.bean.GZLIDEMiniAppPackageBean;
import com.zenlanex.smart.gzlminiapp.ide.callback.IGZLRPCCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class JsonRPC2 {
    public static final String URL_PROPERTY = "smart.ide.url";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private JsonRPC2() {
    }

    public static void q(IGZLRPCCallback<GZLIDEMiniAppPackageBean> callback) {
        String url = System.getProperty(URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            MAIN.post(() -> callback.onFail("no IDE connected"));
            return;
        }
        new Thread(() -> {
            try {
                JSONObject reply = JSON.parseObject(post(url, "{\"jsonrpc\":\"2.0\",\"id\":1,\"method\":\"getMiniAppPackage\"}"));
                if (reply.containsKey("error")) {
                    String msg = reply.getJSONObject("error").getString("message");
                    MAIN.post(() -> callback.onFail(msg));
                } else {
                    GZLIDEMiniAppPackageBean bean = reply.getObject("result", GZLIDEMiniAppPackageBean.class);
                    MAIN.post(() -> callback.onSuccess(bean));
                }
            } catch (Exception e) {
                MAIN.post(() -> callback.onFail("IDE link broken: " + e.getMessage()));
            }
        }, "ide-rpc").start();
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                text.write(buf, 0, n);
            }
            return text.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
