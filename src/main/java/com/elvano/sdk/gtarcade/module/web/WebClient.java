/*
 * Drives the title bar around a WebView. For each page load it works out a WebTitle (title text
 * plus left and right button styles) and applies it to the WebLayout and to the two WebModel
 * listeners. A WebTitle comes from Base64 JSON in the URL's extend_params query parameter, and a
 * page without one inherits from the page before. mTitleStack holds one entry per visited URL and
 * is trimmed back when a URL is revisited. Failed main-frame loads show a retry view, and URLs
 * containing closeWin finish the activity. Both listener setters must be called before the first
 * page starts.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvano.android.framework.JsonUtils;
import com.elvano.sdk.gtarcade.common.util.DrawableUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.web.view.LeftButton;
import com.elvano.sdk.gtarcade.module.web.view.RightButton;
import com.elvano.sdk.gtarcade.module.web.view.WebErrorLayout;
import com.elvano.sdk.gtarcade.module.web.view.WebLayout;
import com.elvano.sdk.gtarcade.module.web.view.WebTitle;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class WebClient extends WebViewClient {

    /**
     * Name of the query parameter that carries the title config; its value is Base64-encoded JSON
     * for a WebTitle.
     */
    private static final String PARAMS = "extend_params";
    /**
     * Any navigation whose URL contains this text, anywhere in the path or query, closes the
     * activity instead of loading.
     */
    public static final String CLOSE_URL = "closeWin";
    private WebView mWebView;
    /**
     * Entries in visit order, with the current page on top. checkStack looks an entry up using a
     * WebTitle built from the URL alone, so lookups depend on WebTitle's equality.
     */
    private Stack<WebTitle> mTitleStack = new Stack<>();
    private WebTitle mCurrentWebTitle;
    private Activity mActivity;
    private WebLayout mLayout;
    private WebModel.OnLeftCloseClickListener mLeftCloseListener;
    private WebModel.OnRightButtonClickListener mRightClickListener;
    private WebErrorLayout mErrorView;
    /**
     * URL of the last failed main-frame load; the refresh button reloads it.
     */
    private String mErrorUrl;

    public WebClient(Activity activity, WebLayout layout) {
        mActivity = activity;
        mLayout = layout;
        mErrorView = layout.getErrorLayout();
        mWebView = layout.getWebView();

        // Retry makes the WebView visible before reloading; onPageStarted then hides the error
        // view.
        mErrorView.setRefreshListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.setVisibility(View.VISIBLE);
                mWebView.loadUrl(mErrorUrl);
            }
        });
    }

    public void setOnLeftCloseClickListener(WebModel.OnLeftCloseClickListener leftCloseClickListener) {
        mLeftCloseListener = leftCloseClickListener;
    }

    public void setOnRightClickListener(WebModel.OnRightButtonClickListener rightClickListener) {
        mRightClickListener = rightClickListener;
    }

    /**
     * Order matters: checkStack must trim the stack before loadWebTitle runs, so a revisited URL
     * is found on top and reused rather than pushed again. Afterwards the WebView's current title
     * replaces the configured text, falling back to the gta_gtarcade string when empty, while the
     * button styles stay as configured.
     */
    @Override    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        checkStack(url);
        loadWebTitle(url);

        setWebviewTitle(view.getTitle());
        mLayout.setRightLayout(false, false, true);
        mLayout.showProgressBar(true);

        mWebView.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * The current entry is applied again, and then the loaded page's title replaces its text. An
     * empty page title shows the default string, not the configured title.
     */
    @Override    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        setWebTitle(mCurrentWebTitle);
        setWebviewTitle(view.getTitle());
        mLayout.showProgressBar(false);

    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        GtaLog.d("网页报错了");
        // This overload is API 23 and later, so the first branch always runs there. A failed
        // subresource (an image or script) leaves the page as it is.
        if (!request.isForMainFrame()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GtaLog.d("versionSdk" + Build.VERSION.SDK_INT + " ,url = " + request.getUrl().toString());
            mErrorUrl = request.getUrl().toString();
        } else {
            GtaLog.d("versionSdk" + Build.VERSION.SDK_INT + "url = " + request.toString());
            mErrorUrl = request.toString();
        }
        GtaLog.d("onReceivedError Url = " + mErrorUrl);
        // A failed page swaps the whole page for the error view.
        mWebView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mWebView.stopLoading();
    }

    /**
     * Chooses the entry for url. On the first load one is built from the URL. If url matches the
     * top entry (a reload, or a return trimmed by checkStack), that entry is reused. Any other URL
     * pushes a new entry that inherits from the top. Example: stack [A, B] loading A: checkStack
     * pops B, A is on top, and A's entry is reused.
     */
    private void loadWebTitle(String url) {

        WebTitle lastTitle = null;
        if (mTitleStack.size() > 0) {
            lastTitle = mTitleStack.get(mTitleStack.size() - 1);
        }

        if (mTitleStack.empty()) {
            mCurrentWebTitle = initFirstPage(url);
        } else if (url.equals(lastTitle.getUrl())) {
            mCurrentWebTitle = lastTitle;
        } else if (!url.equals(lastTitle.getUrl())) {
            mCurrentWebTitle = initNewPage(url, lastTitle);
        }
        setWebTitle(mCurrentWebTitle);
    }

    /**
     * Pops every entry above the first one equal to url. An unknown URL leaves the stack
     * unchanged. Example: [A, B, C] with url B becomes [A, B]. Reading the index once is enough,
     * because the pops only remove entries above it.
     */
    private void checkStack(String url) {
        int position = mTitleStack.indexOf(new WebTitle(url));
        while (position >= 0 && mTitleStack.size() > (position + 1)) {
            mTitleStack.pop();
        }
    }

    /**
     * WebView calls this overload from API 24 on, so the LOLLIPOP branch is the one that runs.
     * Returning true cancels the load after finishing the activity; any other URL gets the default
     * decision.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            GtaLog.d("versionSdk" + Build.VERSION.SDK_INT + " ,url = " + request.getUrl().toString());
            String url = request.getUrl().toString();
            if (!TextUtils.isEmpty(url) && url.contains(CLOSE_URL)) {
                mActivity.finish();
                return true;
            }

        } else {
            GtaLog.d("versionSdk" + Build.VERSION.SDK_INT + "url = " + request.toString());
            if (!TextUtils.isEmpty(request.toString()) && request.toString().contains(CLOSE_URL)) {
                mActivity.finish();
                return true;
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }


    /**
     * Applies the left style, then the right button, then the configured title text. A null entry
     * changes nothing.
     */
    private void setWebTitle(WebTitle webTitle) {
        if (webTitle == null) {
            return;
        }

        String defaultTitle = webTitle.getTitle();

        setLeftButton(webTitle.getLeftButton());

        // right
        setRightButton(webTitle);
        setWebviewTitle(defaultTitle);
    }

    /**
     * An empty title, whether null or "", falls back to the gta_gtarcade string resource.
     */
    private void setWebviewTitle(String defaultTitle) {
        if (TextUtils.isEmpty(defaultTitle)) {
            defaultTitle = Tools.getString(mLayout.getContext(), "gta_gtarcade");
        }
        mLayout.setTitleText(defaultTitle);
    }

    /**
     * Builds the root entry from URL config, or an empty WebTitle when there is none. A missing
     * left style becomes -1, which chooses back and close from WebView history. The entry is
     * pushed so later pages can inherit from it.
     */
    private WebTitle initFirstPage(String url) {
        WebTitle webTitle = parseData(url);

        if (webTitle == null) {
            webTitle = new WebTitle();
        }

        LeftButton leftButton = webTitle.getLeftButton();
        if (leftButton.getStyle() == null) {
            leftButton.setStyle(-1);
        }
        // right
        RightButton rightButton = webTitle.getRightButton();
        // A first page without right config gets the default right button (style 0, cleared).
        if (rightButton == null) {
            rightButton = new RightButton();
            rightButton.setStyle(0);
            webTitle.setRightButton(rightButton);
        }
        webTitle.setUrl(url);
        mTitleStack.push(webTitle);
        return webTitle;
    }

    /**
     * Fields missing from the new page's config are taken from lastWebTitle: the left style, and
     * the whole right button when it or its style is absent. Example: the top has left 3 and a
     * style-2 right button, and the new URL gives only a title. The new entry shows that title,
     * left style 3, and the very same RightButton object.
     */
    private WebTitle initNewPage(String url, WebTitle lastWebTitle) {
        WebTitle newWebTitle = parseData(url);
        if (newWebTitle == null) {
            // Without extend_params the new page gets its own entry with the previous page's title;
            // the button styles are taken over below, and the previous entry keeps its URL.
            newWebTitle = new WebTitle();
            newWebTitle.setTitle(lastWebTitle.getTitle());
        }
        LeftButton leftButton = newWebTitle.getLeftButton();
        if (leftButton.getStyle() == null) {
            leftButton.setStyle(lastWebTitle.getLeftButton().getStyle());
        }
        // right
        RightButton rightButton = newWebTitle.getRightButton();
        if (rightButton == null || rightButton.getStyle() == null) {
            newWebTitle.setRightButton(lastWebTitle.getRightButton());
        }
        newWebTitle.setUrl(url);
        mTitleStack.push(newWebTitle);
        return newWebTitle;
    }

    /**
     * Styles map to back/close as follows: -1 decides from history, 0 shows neither, 1 back only,
     * 2 close only, 3 both; any other value changes nothing. getStyle is unboxed here, which is
     * why both page builders fill in a missing style first.
     */
    private void setLeftButton(LeftButton leftButton) {
        if (leftButton == null) {
            return;
        }
        int type = leftButton.getStyle();
        if (type == -1) {
            setDefaultLeftButton(leftButton);
        } else if (type == 0) {
            setLeftButtonStyle(false, false, leftButton);
        } else if (type == 1) {
            setLeftButtonStyle(true, false, leftButton);
        } else if (type == 2) {
            setLeftButtonStyle(false, true, leftButton);
        } else if (type == 3) {
            setLeftButtonStyle(true, true, leftButton);
        }
    }

    /**
     * If the WebView has history, both back and close show; on the first page only close shows.
     */
    private void setDefaultLeftButton(LeftButton leftButton) {
        if (mWebView.canGoBack()) {
            setLeftButtonStyle(true, true, leftButton);
        } else {
            setLeftButtonStyle(false, true, leftButton);
        }
    }

    /**
     * The flags are written onto the LeftButton before it is handed to the left listener, so the
     * listener receives the object with the new flags.
     */
    private void setLeftButtonStyle(boolean showBack, boolean showClose, LeftButton leftButton) {
        mLayout.setLeftLayout();
        leftButton.setShowBack(showBack);
        leftButton.setShowClose(showClose);
        if (leftButton != null) {
            mLeftCloseListener.setLeftButton(leftButton);
        }
    }

    /**
     * Style 2 shows the configured text, and style 0 clears both text and icon. Any other style,
     * or a null button, leaves the right layout unchanged, yet the listener still receives the
     * button, even when it is null.
     */
    public void setRightButton(WebTitle webTitle) {
        RightButton rightButton = webTitle.getRightButton();

        if (rightButton != null) {
            int type = rightButton.getStyle();
            if (type == 2) {
                loadRightText(rightButton.getText(), "");

            } else if (type == 0) {
                loadRightText("", "");
            }
        }

        mRightClickListener.setRightButton(rightButton);
    }

    /**
     * The text is shown only when it is non-empty. The icon is looked up by name through
     * DrawableUtils, and an empty name hides the image; both callers pass an empty name.
     */
    private void loadRightText(String text, String icon) {
        String showText = "";
        if (!TextUtils.isEmpty(text)) {
            showText = text;
        }
        mLayout.setRightText(showText, !TextUtils.isEmpty(text));

        if (!TextUtils.isEmpty(icon)) {
            Drawable drawable = DrawableUtils.getDrawable(mActivity, icon);
            mLayout.setRightImage(drawable, true);
        } else {
            mLayout.setRightImage(null, false);
        }
    }

    /**
     * 解析模块传过来的data 字段
     */
    protected WebTitle parseData(String url) {
        // Returns null when the URL has no extend_params, has no query, cannot be decoded, or the
        // value fails Base64 or JSON parsing. The caller then falls back to defaults or to
        // inheritance. An empty extend_params value never reaches the map, so decoding it fails
        // inside the try and returns null.
        if (TextUtils.isEmpty(url) || !url.contains(PARAMS)) {
            return null;
        }

        String decodedUrl;
        try {
            decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return null;
        }

        Map<String, String> paramsMap = parseUrlParam(decodedUrl);
        if (paramsMap != null) {
            String data = paramsMap.get(PARAMS);
            WebTitle webTitle;
            try {
                webTitle = JsonUtils.parseObject(Base64.decode(data, Base64.DEFAULT), WebTitle.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return webTitle;
        }
        return null;
    }

    /**
     * 解析urL参数
     */
    private Map<String, String> parseUrlParam(String urlParam) {
        String[] keyValues;
        // index is one past the first '?'. A value of 0 means there is no '?', and a value equal
        // to the length means the query is empty; both return null.
        int index = urlParam.indexOf('?') + 1;

        if (index > 0 && index < urlParam.length()) {
            String query = urlParam.substring(index);
            keyValues = query.split("&");
        } else {
            return null;
        }

        Map<String, String> map = new HashMap<>();

        for (String keyValue : keyValues) {
            // A pair is kept only if both key and value are non-empty. The value is everything
            // after the first '=', and a repeated key keeps its last value. Example: a=1&b=&c
            // gives {a=1}.
            int idx = keyValue.indexOf("=");
            if (idx > 0 && (idx + 1) < keyValue.length()) {
                map.put(keyValue.substring(0, idx), keyValue.substring(idx + 1));
            }
        }
        return map;
    }
}
