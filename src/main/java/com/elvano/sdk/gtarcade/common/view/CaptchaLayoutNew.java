/*
 * Shows a captcha image next to a code input field and fetches the image over HTTP on a background
 * task. The view starts hidden. show makes it visible and requests a captcha for the app id and
 * device id. Tapping the image, or calling refresh, requests a new image using the key stored from
 * the last response. Each successful response's captcha_key header replaces that stored key, which
 * getCaptchaKey returns next to the typed text. isCorrect only checks that something was typed
 * while the view is shown.
 */
package com.elvano.sdk.gtarcade.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvano.android.framework.util.LogUtils;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;

import java.io.InputStream;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import standin.GameServer;

public class CaptchaLayoutNew extends FrameLayout {
    /**
     * Name of the response header that carries the current captcha key.
     */
    private static final String KEY_CAPTCHA = "captcha_key";
    private InputLayoutCommon mInputLayout;
    private ImageView mImageView;
    /**
     * Stays null until a status-200 response with the header arrives; before that, refresh
     * concatenates null and sends the literal text "null" as the key.
     */
    private String  mCaptchaKey;

    public CaptchaLayoutNew(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mImageView = createCaptcha(context);

        mInputLayout = new InputLayoutCommon(context, 0);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutUtils.dpToPx(
                context, 40));
        // The language "ar" pads the input on the left, and every other language pads it on the
        // right. The 80 dp of padding reserves room for the image, which takes 60 dp plus a 12 dp
        // margin, leaving an 8 dp gap.
        if("ar".equals(Locale.getDefault().getLanguage())){
            mInputLayout.setPadding(LayoutUtils.dpToPx(context, 80), 0, 0, 0);
        }else{
            mInputLayout.setPadding(0, 0, LayoutUtils.dpToPx(context, 80), 0);
        }
        mInputLayout.setLayoutParams(params);
        mInputLayout.setHint(Tools.getString(context, "gta_input_verification_code"));
        addView(mInputLayout);
        // The image is added after the input, so the FrameLayout draws it on top, inside the
        // padded area.
        addView(mImageView);

        // The view's own params are LinearLayout params with a 10 dp top margin, so it expects a
        // LinearLayout parent.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.topMargin = LayoutUtils.dpToPx(context, 10);
        setLayoutParams(layoutParams);
        // Starting hidden makes isCorrect return true until show is called.
        setVisibility(GONE);
    }

    private ImageView createCaptcha(Context context) {
        FrameLayout.LayoutParams params ;
        // The image sits on the same side as the input's padding: left for "ar" and right
        // otherwise.
        if("ar".equals(Locale.getDefault().getLanguage())){
            params = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(context, 60),
                LayoutUtils.dpToPx(context, 36));
            params.leftMargin = LayoutUtils.dpToPx(context, 12);
            params.gravity = Gravity.CENTER_VERTICAL| Gravity.LEFT;
        }else{
            params = new FrameLayout.LayoutParams(LayoutUtils.dpToPx(context, 60),
                LayoutUtils.dpToPx(context, 36));
            params.rightMargin = LayoutUtils.dpToPx(context, 12);
            params.gravity = Gravity.CENTER_VERTICAL| Gravity.RIGHT;
        }

        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(params);
        // FIT_XY stretches the bitmap to the full 60x36 dp, whatever its own aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                refresh();
            }
        });
        return imageView;
    }

    public void show(String captchaKey) {
        if(!isShown()) {
            setVisibility(View.VISIBLE);
        }
        String param1 = "?app_id=" + SdkManager.getInstance().getConfig().getAppId();
        String param2 = "&device_id=" + Tools.getDeviceId(getContext());
        String url = "https://sdk.game-portal.example/sdk/v4/showCaptcha" + param1 + param2;
        // Each request needs a new task because an AsyncTask can run only once; overlapping
        // requests each set the image and key when they finish.
        new CaptchaAsyncTask().execute(url);
    }
    public void setCaptchaVisibility(boolean isShow){
        setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    public void refresh() {
        // The key from the previous response tells the server which captcha to replace.
        String param1 = "?app_id=" + SdkManager.getInstance().getConfig().getAppId();
        String param2 = "&captcha_key=" + mCaptchaKey;
        String url = "https://sdk.game-portal.example/sdk/v4/refreshCaptcha" + param1 + param2;
        new CaptchaAsyncTask().execute(url);
    }

    public String getCaptchaKey() {
        return mCaptchaKey;
    }

    public boolean isCorrect() {
        // A hidden captcha counts as passed. When it is shown, empty input shows the hint text as
        // a toast and returns false.
        if(!isShown()) return true;
        int length = mInputLayout.getText().length();
        if(length > 0) return true;
        ToastUtils.show(getContext(), Tools.getString(getContext(), "gta_input_verification_code"));
        return false;
    }

    public String getText() {
        return mInputLayout.getText();
    }

    public void setInputType(int type){
        mInputLayout.setInputType(type);
    }

    private class CaptchaAsyncTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(String... urls) {
            // Only the first URL is fetched.
            String url = urls[0];
            LogUtils.e(url);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            // the stand-in setting, when given, points the host at the stand-in server
            HttpGet httpGet = new HttpGet(GameServer.route(url));
            Bitmap bitmap = null;
            try {
                HttpResponse httpResponse;
                // Sets a 5000 ms limit for opening the connection.
                httpClient.getParams().setParameter("http.connection.timeout", 5000);
                httpResponse = httpClient.execute(httpGet);
                // Any status other than 200 leaves the bitmap null, and onPostExecute then shows
                // the network-error toast.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    Header[] headers = httpResponse.getHeaders(KEY_CAPTCHA);
                    InputStream inputStream = httpResponse.getEntity().getContent();
                    if (headers != null && headers.length > 0) {
                        // Only the first header value is used, and the key is stored before
                        // decoding, so it changes even if the image fails to decode.
                        mCaptchaKey = headers[0].getValue();
                    }
                    // decodeStream returns null for data it cannot decode, which is reported the
                    // same way as a network failure.
                    bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                }
            } catch (Exception e) {
                // Any exception is only logged; the task still returns the null bitmap.
                LogUtils.v(e.getMessage(), e);
            } finally {
                // closes the connection and any response left unread
                httpClient.getConnectionManager().shutdown();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the UI thread, so the image view and toast can be touched here.
            if (bitmap != null) {
                mImageView.setImageBitmap(bitmap);
            } else {
                ToastUtils.show(getContext(), Tools.getString(getContext(), "gta_network_error"));
            }
        }
    }
}
