/*
 * Computes HMAC-SHA256 signatures with javax.crypto, taking both key and text as UTF-8 bytes.
 */
package com.zenbefen.android.factory.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA256 signatures.
 */
public class HmacSha256Util {

    /** The HMAC-SHA256 of text under key, as lower-case hex. */
    public static String generateHashWithHmac256(String text, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps the leading zero of small bytes and prints negative bytes unsigned,
                // so the result is always 64 hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Any failure, such as a null text or key, surfaces as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
