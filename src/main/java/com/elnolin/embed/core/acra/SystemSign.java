package com.elnolin.embed.core.acra;

import org.acra.ReportField;
import org.acra.collector.CrashReportData;

import java.security.MessageDigest;
import java.util.Map;

/**
 * Signs a crash report: the lower-case MD5 hex digest of its fields as "NAME=value" lines in
 * ReportField order (UTF-8).
 */
public class SystemSign {

    public String sign(CrashReportData report) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            for (Map.Entry<ReportField, String> entry : report.entrySet()) {
                md5.update((entry.getKey().name() + "=" + entry.getValue() + "\n").getBytes("UTF-8"));
            }
            StringBuilder sign = new StringBuilder();
            for (byte b : md5.digest()) {
                sign.append(String.format("%02x", b & 0xff));
            }
            return sign.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
