/* Stand-in for the data-report SDK's retry handler (outside code, not served): no report ever fails here. */
package com.elvano.data.store.report.internal;

public class DataReportHandler {

    private static final DataReportHandler INSTANCE = new DataReportHandler();

    public static DataReportHandler getInstance() {
        return INSTANCE;
    }

    /** Re-sends failed reports; the stand-in keeps none. */
    public void report() {
    }
}
