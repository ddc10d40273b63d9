package com.galnevel.merchant.pof;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request: the secret key is the HMAC-SHA256 of the data under the key, written as
 * lower-case hex. The server computes the same digest from the values it receives and refuses a
 * request whose key differs.
 */
public class SecretKeyGenerator {

    private static final String ALGORITHM = "HmacSHA256";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Returns the hex HMAC-SHA256 of data keyed with key. A null argument is signed as the text
     * "null", as string concatenation would write it.
     */
    public static String generate(String data, String key) {
        try {
            byte[] keyBytes = String.valueOf(key).getBytes(UTF_8);
            // SecretKeySpec refuses an empty key; HMAC pads the key with zero bytes, so one zero
            // byte gives the same digest as the empty key.
            if (keyBytes.length == 0) {
                keyBytes = new byte[]{0};
            }
            Mac mac = Mac.getInstance(ALGORITHM);
            mac.init(new SecretKeySpec(keyBytes, ALGORITHM));
            byte[] digest = mac.doFinal(String.valueOf(data).getBytes(UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16))
                        .append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (Exception e) {
            // HmacSHA256 is present on every Android and Java runtime.
            throw new IllegalStateException("Cannot sign the request", e);
        }
    }
}
