/*
 * Hosts a refund screen whose behaviour comes from a model class named in the launching intent.
 * `onCreate` sets up a title-less, transparent window with the keyboard hidden, then builds the
 * model by reflection and hands it `onCreate`. Each later lifecycle callback, saved state,
 * activity result and back press goes to the model after the framework call. If the model cannot
 * be built, `mBaseModel` stays null and every one of those callbacks goes only to the framework.
 */
package com.elvano.sdk.refund;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.elvano.sdk.refund.common.RefundLog;
import com.elvano.sdk.refund.common.util.Tools;
import com.elvano.sdk.refund.config.RefundConfig;
import com.elvano.sdk.refund.constant.Constants;
import com.elvano.sdk.refund.module.BaseModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class RefundSdkActivity extends Activity {
    /**
     * Intent extra key holding the fully qualified class name of the model to build;
     * `initModelAndView` reads it.
     */
    public static final String MODEL_NAME = "model";
    /**
     * Model that receives the forwarded lifecycle calls; null until `initModelAndView` succeeds
     * and stays null if reflection fails.
     */
    private BaseModel mBaseModel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    	
        // A touch that reaches the decor view closes the soft keyboard, so tapping outside an
        // input field dismisses it.
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Tools.hideKeyboard(RefundSdkActivity.this);
                // Returning true consumes the touch, so the decor view does no further handling of
                // it.
                return true;
            }
        });
        
        // The model must exist before it can receive `onCreate`, so it is built here, after the
        // window flags are set.
        initModelAndView();
        if (mBaseModel != null) {
            mBaseModel.onCreate(savedInstanceState);
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        if (mBaseModel != null) {
            mBaseModel.onStart();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (mBaseModel != null) {
            mBaseModel.onResume();
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        if (mBaseModel != null) {
            mBaseModel.onPause();
        }
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if (mBaseModel != null) {
            mBaseModel.onStop();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Hides the keyboard while the window is still attached, before the framework tears the
        // activity down.
        Tools.hideKeyboard(this);
        super.onDestroy();
        if (mBaseModel != null) {
            mBaseModel.onDestroy();
        }
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mBaseModel != null) {
            mBaseModel.onSaveInstanceState(outState);
        }
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mBaseModel != null) {
            mBaseModel.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @SuppressWarnings("unused")
    private void loadTheme() {
        Intent intent = getIntent();
        RefundConfig config = RefundSdkManager.getInstance().getConfig();
        if (null != config) {
            setRequestedOrientation(config.getOrientation());
        }
        RefundLog.d("activityModel:" + intent.getStringExtra(MODEL_NAME));
    }
    
    /**
     * Builds the model from the class named by `MODEL_NAME`. The class needs a public constructor
     * taking exactly (`RefundSdkActivity`, `Intent`) and must be a `BaseModel`, or the cast fails.
     */
    private void initModelAndView() {
        Intent intent = getIntent();
        if (null != intent) {
            String modelName = intent.getStringExtra(MODEL_NAME);
            try {
                Class<?> modelClazz = Class.forName(modelName);
                // `getConstructor` finds only public constructors with this exact parameter list;
                // a class without one throws `NoSuchMethodException`, handled below.
                Constructor<?> constructor = modelClazz.getConstructor(RefundSdkActivity.class, Intent.class);
                // `Constants.EXIT_TYPE` is reset to 0 before each model is constructed, so the new
                // model starts from that value rather than one left by an earlier screen.
                Constants.EXIT_TYPE = 0;
                mBaseModel = (BaseModel) constructor.newInstance(this, intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
    }
    
    @Override
    public void onBackPressed() {
        // The model gets the back press first; only when it is absent or returns false does the
        // default behaviour run.
        if (mBaseModel == null || !mBaseModel.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
