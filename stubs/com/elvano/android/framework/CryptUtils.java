/* Stand-in for the outside library's com.elvano.android.framework.CryptUtils: the hash the code sends and stores passwords as. */
package com.elvano.android.framework;

import com.elvano.android.framework.crypt.Md5;

public final class CryptUtils {

    private CryptUtils() {
    }

    public static String getMD5(String text) {
        return Md5.getMD5(text);
    }
}
