/* Stand-in for the outside library's com.elvano.android.framework.crypt.Md5: MD5 of a text as lowercase hex. */
package com.elvano.android.framework.crypt;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5 {

    private Md5() {
    }

    /** The MD5 of the text's UTF-8 bytes, 32 lowercase hex digits. */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
