package com.elnolin.rerp.util;

import java.security.MessageDigest;

public class KeyUtils {

    /**
     * The lower-case MD5 hex digest of the UTF-8 text; null signs as "null".
     */
    public static String generatorKey(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder key = new StringBuilder();
            for (byte b : digest) {
                key.append(String.format("%02x", b & 0xff));
            }
            return key.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
