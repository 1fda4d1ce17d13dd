/*
 * Starts GameServer and one MainActivity, and prints the server's start result, the first mellerel
 * log line, and whether the login, video and text panels are shown. Nothing is asserted; the
 * output is for reading.
 */
package com.prinodor.gamemaker;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standin.GameServer;
import standin.Wait;

/** The app's start (README): MainActivity under Robolectric, the stand-in server running. Not part of the tests. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + GameServer.start());
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        Wait.until(() -> !ShadowLog.getLogsForTag("mellerel").isEmpty());
        System.out.println("MelleRel init: " + ShadowLog.getLogsForTag("mellerel").get(0).msg);
        // Names are read from resources so each printed line shows which panel it is.
        int[] panels = {R.id.rr_login, R.id.rr_video, R.id.rr_text};
        for (int id : panels) {
            System.out.println(a.getResources().getResourceEntryName(id) + ": "
                    + (a.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        }
    }
}
