/*
 * Sends one blocking form POST and returns the reply. The body is built and encoded up front and
 * written with a fixed length; then the status is checked and the reply is read fully into memory.
 * No state is kept between calls. Because this is network I/O, Android requires it to run off the
 * main thread.
 */
package com.elnolin.rerp.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class MobileUtils {

    private static final String CHARSET = "UTF-8";

    /**
     * Posts params (may be null) form-encoded in UTF-8 to url and returns the response body.
     * timeout (ms) bounds both connecting and reading. A non-2xx answer throws an IOException.
     */
    public static String post(String url, Map<String, String> params, int timeout) throws Exception {
        StringBuilder body = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // A null value drops its pair entirely, so that key is not sent at all.
                if (entry.getValue() == null) {
                    continue;
                }
                // The separator goes only between kept pairs: a=1, b=null, c=2 gives "a=1&c=2".
                // Pairs follow the map's own iteration order.
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(entry.getValue(), CHARSET));
            }
        }
        byte[] data = body.toString().getBytes(CHARSET);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded; charset=" + CHARSET);
            // Declaring the exact byte count lets the body stream out without the connection
            // buffering it first.
            connection.setFixedLengthStreamingMode(data.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(data);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    result.write(buffer, 0, read);
                }
                return result.toString(CHARSET);
            } finally {
                in.close();
            }
        } finally {
            // Placed in finally so the connection is released even when the write, the status
            // check or the read throws.
            connection.disconnect();
        }
    }
}
