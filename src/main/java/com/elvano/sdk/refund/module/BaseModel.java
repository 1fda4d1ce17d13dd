package com.elvano.sdk.refund.module;

import android.content.Intent;
import android.os.Bundle;

import com.elvano.sdk.refund.RefundSdkActivity;

/**
 * A screen hosted by RefundSdkActivity, which forwards its lifecycle here.
 */
public abstract class BaseModel {
    /**
     * Not assigned in this class; subclasses must not assume it is set before their hooks run.
     */
    protected RefundSdkActivity mSdkActivity;

    /**
     * Every hook defaults to a no-op, so a screen overrides only what it needs.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * @return true when the back key is consumed
     */
    public boolean onBackPressed() {
        // By default the back key is left to the activity.
        return false;
    }
}
