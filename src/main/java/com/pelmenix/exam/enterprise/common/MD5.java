package com.pelmenix.exam.enterprise.common;

import java.security.MessageDigest;

/**
 * MD5 摘要, as 32 lower-case hex digits.
 */
public class MD5 {

    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Hashes the text, then the digest again, times rounds in all (the request signature uses 2).
     */
    public static String getMD5(String text, int times) {
        String result = text;
        for (int i = 0; i < times; i++) {
            result = getMD5(result);
        }
        return result;
    }
}
