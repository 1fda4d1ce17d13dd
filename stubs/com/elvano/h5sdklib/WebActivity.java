/*
 * Stand-in for the H5 web page library (outside code, not served): H5SDK.open shows the page in the device's
 * browser (an ACTION_VIEW intent), its parameters added to the URL's query.
 */
package com.elvano.h5sdklib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.Map;

public class WebActivity {

    public static class H5SDK {

        private static final H5SDK INSTANCE = new H5SDK();

        public static H5SDK getInstance() {
            return INSTANCE;
        }

        public void open(Map<String, String> params, String url, Activity activity) {
            Uri.Builder page = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> e : params.entrySet()) {
                page.appendQueryParameter(e.getKey(), e.getValue());
            }
            activity.startActivity(new Intent(Intent.ACTION_VIEW, page.build()));
        }
    }
}
