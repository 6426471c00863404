/*
 * Encodes and decodes Base64 through java.util.Base64. Only bit 16 of options is checked, so 17
 * also selects the URL-safe alphabet. Both alphabets write padded output.
 */
package com.qo.android.am.pdflib.app;

import java.io.IOException;

/**
 * Base64 coding over java.util.Base64; option 16 (URL_SAFE) uses the URL and file name safe
 * alphabet.
 */
public class Base64 {
    public static final int URL_SAFE = 16;

    /**
     * A null source fails as an IOException instead of a runtime error.
     */
    public static String encodeBytes(byte[] source, int options) throws IOException {
        if (source == null) {
            throw new IOException("no data");
        }
        return ((options & URL_SAFE) != 0 ? java.util.Base64.getUrlEncoder() : java.util.Base64.getEncoder())
                .encodeToString(source);
    }

    /**
     * The option must match the one used to encode: the basic decoder rejects '-' and '_', and the
     * URL-safe decoder rejects '+' and '/'. Malformed input becomes an IOException that keeps the
     * decoder's message.
     */
    public static byte[] decode(String s, int options) throws IOException {
        try {
            return ((options & URL_SAFE) != 0 ? java.util.Base64.getUrlDecoder() : java.util.Base64.getDecoder())
                    .decode(s);
        } catch (IllegalArgumentException e) {
            throw new IOException(e.getMessage());
        }
    }
}
