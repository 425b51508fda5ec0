/*
 * Stand-in for the cloud SDK's request runner, the base of the app's cloud request classes. The
 * real one signs each call and sends it to the maker's cloud, which can't be had here. This one
 * posts each call as JSON, {"a": api name, "v": version, "gid": home, "session": true|false,
 * "postData": {...}}, to the URL in the system property "smart.cloud.url" (a server on this
 * machine) and reads back {"success": ..., "result": ..., "errorCode": ..., "errorMsg": ...}.
 * With no URL set, every call fails with the error code "NETWORK_ERROR". The result is parsed into
 * the class the caller asks for, and the listener is called on the handler's thread (the main
 * thread by default), unless the requests were cancelled first.
 */
package com.calverex.smart.android.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.network.http.BusinessResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class Business {
    public static final String URL_PROPERTY = "smart.cloud.url";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler handler;
    /** Raised by cancelAll; a request started under an older value delivers nothing. */
    private final AtomicInteger generation = new AtomicInteger();

    /** Receives a call's outcome with the parsed result and the api name. */
    public interface ResultListener<T> {
        void onFailure(BusinessResponse bizResponse, T bizResult, String apiName);

        void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName);
    }

    public Business() {
        this(null);
    }

    public Business(Handler handler) {
        this.handler = handler != null ? handler : new Handler(Looper.getMainLooper());
    }

    /** Sends the call and parses its result into clazz. */
    public <T> void asyncRequest(ThingApiParams params, Class<T> clazz, ResultListener<T> listener) {
        send(params, listener, text -> parse(text, clazz));
    }

    /** Sends the call and hands its result on as a JSON object. */
    public void asyncRequest(ThingApiParams params, ResultListener<JSONObject> listener) {
        send(params, listener, text -> text == null ? null : JSON.parseObject(text));
    }

    public void asyncRequestBoolean(ThingApiParams params, ResultListener<Boolean> listener) {
        asyncRequest(params, Boolean.class, listener);
    }

    /** Sends the call and parses its result, a JSON array, into a list of clazz. */
    public <T> void asyncArrayList(ThingApiParams params, Class<T> clazz, ResultListener<ArrayList<T>> listener) {
        send(params, listener, text -> text == null ? null : new ArrayList<>(JSON.parseArray(text, clazz)));
    }

    /** Runs one request off the main thread; a subclass may run it on its own executor. */
    public void runRequestTask(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** Drops the outcome of every request that hasn't delivered yet. */
    public void cancelAll() {
        generation.incrementAndGet();
    }

    public void onDestroy() {
        cancelAll();
    }

    private interface Parser<T> {
        T parse(String text);
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String text, Class<T> clazz) {
        if (text == null) {
            return null;
        }
        if (clazz == String.class) {
            return (T) text;
        }
        return JSON.parseObject(text, clazz);
    }

    private <T> void send(ThingApiParams params, ResultListener<T> listener, Parser<T> parser) {
        int started = generation.get();
        String apiName = params.getApiName();
        runRequestTask(() -> {
            BusinessResponse response = call(params);
            T result = null;
            if (response.isSuccess()) {
                try {
                    result = parser.parse(response.getResult());
                } catch (RuntimeException e) {
                    response.setSuccess(false);
                    response.setErrorCode("PARSE_ERROR");
                    response.setErrorMsg(String.valueOf(e.getMessage()));
                }
            }
            T delivered = result;
            handler.post(() -> {
                if (listener == null || generation.get() != started) {
                    return;
                }
                if (response.isSuccess()) {
                    listener.onSuccess(response, delivered, apiName);
                } else {
                    listener.onFailure(response, null, apiName);
                }
            });
        });
    }

    private static BusinessResponse call(ThingApiParams params) {
        BusinessResponse response = new BusinessResponse();
        String url = System.getProperty(URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            response.setErrorCode("NETWORK_ERROR");
            response.setErrorMsg("no cloud");
            return response;
        }
        JSONObject body = new JSONObject();
        body.put("a", params.getApiName());
        body.put("v", params.getApiVersion());
        body.put("gid", params.getGid());
        body.put("session", params.isSessionRequire());
        body.put("postData", params.getPostData());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10_000);
            connection.setReadTimeout(15_000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : read(in);
            connection.disconnect();
            JSONObject reply = text.isEmpty() ? null : JSON.parseObject(text);
            if (status >= 400 || reply == null) {
                response.setErrorCode(String.valueOf(status));
                response.setErrorMsg("HTTP " + status);
                return response;
            }
            response.setSuccess(reply.getBooleanValue("success"));
            Object result = reply.get("result");
            response.setResult(result == null ? null : result instanceof String ? (String) result : JSON.toJSONString(result));
            response.setErrorCode(reply.getString("errorCode"));
            response.setErrorMsg(reply.getString("errorMsg"));
        } catch (Exception e) {
            response.setSuccess(false);
            response.setErrorCode("NETWORK_ERROR");
            response.setErrorMsg(String.valueOf(e.getMessage()));
        }
        return response;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
