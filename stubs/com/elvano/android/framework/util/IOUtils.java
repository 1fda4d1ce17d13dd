/* Stand-in for the outside library's com.elvano.android.framework.util.IOUtils: closing streams. */
package com.elvano.android.framework.util;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {

    private IOUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // closing is all that is asked
            }
        }
    }
}
