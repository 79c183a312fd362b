// Stand-in for the HTTP library com.medy.retrofitwrapper (not served): real HTTP.
package com.medy.retrofitwrapper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the HTTP library com.medy.retrofitwrapper (not served): one HTTP call made with the
 * JDK's HttpURLConnection on a worker thread. POST sends the request model's non-null public fields
 * and the added params as a form, or as multipart when a value is a File; GET sends none. The
 * response goes on the main thread to the Application when it listens, then to the caller.
 */
public class WebRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final int webRequestId;
    private final String url;
    private final String method;
    private WebServiceBaseRequestModel requestModel;
    private final Map<String, Object> extras = new HashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private int responseCode;
    private String responseString;

    public WebRequest(int webRequestId, String url, String method) {
        this.webRequestId = webRequestId;
        this.url = url;
        this.method = method;
    }

    public void setRequestModel(WebServiceBaseRequestModel requestModel) {
        this.requestModel = requestModel;
    }

    public void addExtra(String key, Object value) {
        extras.put(key, value);
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public int getWebRequestId() {
        return webRequestId;
    }

    public int getResponseCode() {
        return responseCode;
    }

    /** The parsed body, or null when there is none or it does not parse. */
    public <T> T getResponsePojo(Class<T> type) {
        try {
            return responseString == null ? null : new Gson().fromJson(responseString, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public WebServiceBaseResponseModel getBaseResponsePojo() {
        return getResponsePojo(WebServiceBaseResponseModel.class);
    }

    public void send(Context context, WebServiceResponseListener listener) {
        Context app = context == null ? null : context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            execute();
            main.post(() -> {
                if (app instanceof WebServiceResponseListener) {
                    ((WebServiceResponseListener) app).onWebRequestResponse(this);
                }
                if (listener != null && listener != app) {
                    listener.onWebRequestResponse(this);
                }
            });
        });
    }

    /** A failed connection leaves code -1 and no body. */
    private void execute() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if ("POST".equals(method)) {
                writeBody(connection);
            }
            responseCode = connection.getResponseCode();
            InputStream in = responseCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            responseString = in == null ? null : new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            responseCode = -1;
            responseString = null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void writeBody(HttpURLConnection connection) throws Exception {
        Map<String, Object> fields = new LinkedHashMap<>();
        boolean multipart = false;
        if (requestModel != null) {
            for (Field field : requestModel.getClass().getFields()) {
                Object value = Modifier.isStatic(field.getModifiers()) ? null : field.get(requestModel);
                if (value != null) {
                    fields.put(field.getName(), value);
                    multipart |= value instanceof File;
                }
            }
        }
        fields.putAll(params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        String boundary = "----WebRequest" + System.nanoTime();
        for (Map.Entry<String, Object> entry : fields.entrySet()) {
            if (!multipart) {
                String pair = (body.size() > 0 ? "&" : "") + URLEncoder.encode(entry.getKey(), "UTF-8") + "="
                        + URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8");
                body.write(pair.getBytes(StandardCharsets.UTF_8));
            } else if (entry.getValue() instanceof File) {
                File file = (File) entry.getValue();
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                        .getBytes(StandardCharsets.UTF_8));
                body.write(Files.readAllBytes(file.toPath()));
                body.write("\r\n".getBytes(StandardCharsets.UTF_8));
            } else {
                body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                        + "\"\r\n\r\n" + entry.getValue() + "\r\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        if (multipart) {
            body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", multipart ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            body.writeTo(out);
        }
    }
}
