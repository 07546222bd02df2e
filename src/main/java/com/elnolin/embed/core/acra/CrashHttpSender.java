/*
 * Sends crash reports over HTTP. The constructor takes the signer, and each send call reads ACRA's
 * global configuration afresh, turns the report into a name-to-value map, adds the form key and
 * the signature, and posts the map through MobileUtils with the configured socket timeout.
 */
package com.elnolin.embed.core.acra;

import com.elnolin.rerp.util.MobileUtils;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.ReportField;
import org.acra.collector.CrashReportData;
import org.acra.sender.ReportSender;
import org.acra.sender.ReportSenderException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts each crash report form-encoded to ACRA's formUri: one field per report field (named as
 * the ReportField), plus formKey and sign.
 */
public class CrashHttpSender implements ReportSender {

    private SystemSign systemSign;

    public CrashHttpSender(SystemSign systemSign) {
        this.systemSign = systemSign;
    }

    @Override
    public void send(CrashReportData report) throws ReportSenderException {
        ACRAConfiguration config = ACRA.getConfig();
        String formUri = config.formUri();
        // With no form address configured the report is dropped quietly, and no exception reaches
        // ACRA.
        if (formUri == null || formUri.length() == 0) {
            return;
        }
        // LinkedHashMap keeps insertion order, so the report fields go out in the report's own
        // order, followed by formKey and then sign.
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (Map.Entry<ReportField, String> entry : report.entrySet()) {
            fields.put(entry.getKey().name(), entry.getValue());
        }
        fields.put("formKey", config.formKey());
        // The signature is computed from the report itself, not from this map, so formKey is not
        // part of what is signed.
        fields.put("sign", systemSign.sign(report));
        try {
            MobileUtils.post(formUri, fields, config.socketTimeout());
        } catch (Exception e) {
            // Every failure, including runtime exceptions from the post, is wrapped so that ACRA
            // receives a ReportSenderException naming the target address.
            throw new ReportSenderException("Error while sending report to " + formUri, e);
        }
    }
}
