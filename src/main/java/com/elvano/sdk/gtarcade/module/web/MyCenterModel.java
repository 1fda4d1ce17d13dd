/*
 * Shows the web page named by the intent's "url" extra in a WebView inside a fixed-size, centred
 * panel, and lets that page drive account actions through a JavaScript bridge named sdkAndroid.
 * Links stay in the panel only when their scheme and host match the starting url; other http or
 * https links go to an external viewer and any other scheme is dropped. When the page starts a
 * guest upgrade, the chosen platform is stored in upgradeOAuthType and that platform's login
 * starts. mLoginCallback hands the result to UpgradeManager, and mBindCallback reports the outcome
 * back to the page through afterGuestUpgrade. onActivityResult must be forwarded here so the login
 * managers receive their results.
 */
package com.elvano.sdk.gtarcade.module.web;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.elvano.android.framework.util.OtherUtils;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.callback.BindThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.oauth.google.GooglePlusManager;
import com.elvano.sdk.gtarcade.common.oauth.twitter.TwitterManager;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.LayoutUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.BaseModel;
import com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeManager;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.web.view.MyCenterLayout;

public class MyCenterModel extends BaseModel {
	private WebView mWebView;
	private MyCenterLayout mLayout;
	/**
	 * Taken from the intent and also used by openOutside as the reference scheme and host for
	 * same-site navigation.
	 */
	private String url;
	private int widthLayout;
	/**
	 * Set by each guestUpgrade method before login starts and never cleared here; a login failure
	 * reports to the page only while it is non-empty.
	 */
	private String upgradeOAuthType = null;//游客升级第三方平台

	public MyCenterModel(SdkActivity sdkActivity, Intent intent) {
		// Reset to 0 each time the panel is built.
		Constants.WEB_MODEL_EXIT = 0;
		this.mSdkActivity = sdkActivity;
		mLayout = new MyCenterLayout(sdkActivity);
		// The panel is 435dp wide when Tools.screenOrientation() returns true and 335dp otherwise;
		// the height is a fixed 282dp in both cases.
		if (Tools.screenOrientation()) {
			widthLayout = LayoutUtils.dpToPx(mSdkActivity, 435);
		} else {
			widthLayout = LayoutUtils.dpToPx(mSdkActivity, 335);
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.width = widthLayout;
		params.height = LayoutUtils.dpToPx(mSdkActivity, 282);
		params.gravity = Gravity.CENTER;
		mSdkActivity.setContentView(mLayout, params);
		mWebView = mLayout.getWebView();
		WebSettings webSettings = mWebView.getSettings();
		// Every occurrence of "Linux" in the default user agent is replaced with "Android".
		webSettings.setUserAgentString(OtherUtils.getUserAgent(sdkActivity).replaceAll("Linux", "Android"));
		webSettings.setAllowFileAccess(true);
		// With multiple windows enabled, the WebView asks onCreateWindow below for pages that open
		// a new window instead of loading them in place.
		webSettings.setSupportMultipleWindows(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
				// The new WebView is never added to the layout. Its client catches the first URL
				// it would load and sends it to mWebView, so a new-window link ends up in the main
				// panel.
				WebView newWebView = new WebView(mSdkActivity);
				newWebView.setWebViewClient(new WebViewClient() {
					@TargetApi(Build.VERSION_CODES.LOLLIPOP)
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
						// 新窗口的网页在个人中心里打开，这个隐藏的 WebView 自己不加载
						if (openOutside(request.getUrl())) {
							return true;
						}
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							GtaLog.d("versionSdk"  + Build.VERSION.SDK_INT + " ,web2 url = " + request.getUrl().toString());
							mWebView.loadUrl(request.getUrl().toString());
						} else {
							GtaLog.d("versionSdk"  + Build.VERSION.SDK_INT + "web2 url = " + request.toString());
							mWebView.loadUrl(request.toString());
						}
						return true;
					}
				});
				// The created view has to be handed back through the transport and the message
				// sent, otherwise the new-window request never completes.
				WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
				transport.setWebView(newWebView);
				resultMsg.sendToTarget();
				return true;
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				GtaLog.d("title == " + title);
				// Each page title is shown in the panel header.
				mLayout.setTitleText(title);
			}
		});
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false);

		mWebView.setWebViewClient(new WebViewClient() {
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				// For same-site pages the view loads the URL itself and then returns the default
				// result.
				if (openOutside(request.getUrl())) {
					return true;
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					GtaLog.d("versionSdk"  + Build.VERSION.SDK_INT + " ,url = " + request.getUrl().toString());
					view.loadUrl(request.getUrl().toString());
				} else {
					GtaLog.d("versionSdk"  + Build.VERSION.SDK_INT + "url = " + request.toString());
					view.loadUrl(request.toString());
				}
				return super.shouldOverrideUrlLoading(view, request);
			}
		});
		// The clients are set before the first load, so that load already passes through them.
		url = intent.getStringExtra("url");
		mWebView.loadUrl(url);
		mLayout.setBackClickListener(backClickListener);
		mLayout.setCloseClickListener(closeClickListener);
		mWebView.addJavascriptInterface(new JSInterface(), "sdkAndroid");
		// Reports the open event; onDestroy reports the matching close event.
		GtaAnalysisUtils.getInstance().reportThird("OpenPersonalCenter", "打开个人中心", "8.2.1");
	}

	/**
	 * 个人中心只在自己的站点里跳转 (js 接口 sdkAndroid 只给它用)；别的 http(s) 网页交给浏览器打开
	 */
	private boolean openOutside(Uri page) {
		// For a page with the same scheme and host as the starting url, the method returns false
		// and the WebView keeps it. For an http or https page on another host it starts
		// ACTION_VIEW and returns true. For any other scheme it returns true and opens nothing, so
		// the link is dropped.
		Uri center = Uri.parse(url);
		if (TextUtils.equals(page.getScheme(), center.getScheme()) && TextUtils.equals(page.getHost(), center.getHost())) {
			return false;
		}
		if ("https".equals(page.getScheme()) || "http".equals(page.getScheme())) {
			mSdkActivity.startActivity(new Intent(Intent.ACTION_VIEW, page));
		}
		return true;
	}

	/**
	 * Only "googlenew" changes, to "google"; "facebook", "twitter" and any other value come back
	 * unchanged.
	 */
	private String getType(String origin) {
		if (origin.equals("facebook"))
			return "facebook";
		else if (origin.equals("googlenew"))
			return "google";
		else if (origin.equals("twitter"))
			return "twitter";
		else
			return origin;
	}

	/**
	 * 游客升级回到js函数
	 */
	private void afterGuestUpgrade(final String type, final int result) {
		GtaLog.d("开始调用afterGuestUpgrade = " + type + ", " + result);
		// The update is posted to the UI thread because WebView calls must run there. For a Google
		// upgrade with code 0 it runs afterGuestUpgrade('google','0'), so both arguments reach the
		// page as strings.
		mSdkActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mWebView.loadUrl("javascript:afterGuestUpgrade('" + type + "','" + result + "')");
				GtaLog.d("调用了afterGuestUpgrade(" + type + "," + result + ")");
			}
		});
	}

	public class JSInterface {
		@JavascriptInterface
		public void guestUpgradeGoogle() {
			GtaLog.d("js调用了游客升级Google");
			upgradeOAuthType = "google";
			GooglePlusManager.getInstance().login(mSdkActivity, mLoginCallback);
		}

		@JavascriptInterface
		public void guestUpgradeFacebook() {
			GtaLog.d("js调用了游客升级Facebook");
			upgradeOAuthType = "facebook";
			FacebookManager.getInstance().login(mSdkActivity, mLoginCallback);
		}

		@JavascriptInterface
		public void guestUpgradeTwitter() {
			GtaLog.d("js调用了游客升级Twitter");
			upgradeOAuthType = "twitter";
			TwitterManager.getInstance().login(mSdkActivity, mLoginCallback);
		}

		@JavascriptInterface
		public void guestUpgradeGtaSuccess(String user, String password) {
			GtaLog.d("js调用了游客升级Gta, username = " + user);
			// Only the user name is passed on to WebManager.
			WebManager.getInstance().upgradeAccount(mSdkActivity, user);
		}

		@JavascriptInterface
		public void changePasswordSuccess() {
			GtaLog.d("js调用了修改密码");
		}

		@JavascriptInterface
		public void thirdUpgradeGtaSuccess(String user, String password) {
			GtaLog.d("js调用了三方账号升级为GTA账号, username = " + user);
			WebManager.getInstance().upgradeAccount(mSdkActivity, user);
		}

		@JavascriptInterface
		public void logout() {
			GtaLog.d("js调用了退出登录");
			WebManager.getInstance().webLogout(mSdkActivity);
		}

		@JavascriptInterface
		public void loginStatusIsInvalid() {
			GtaLog.d("js调用了登录态失效");
			// Closing the activity ends the panel when the page reports that the login state is no
			// longer valid.
			mSdkActivity.finish();
		}

		@JavascriptInterface
		public void testCallJS() {
			// Calls afterGuestUpgrade with the fixed values "facebook" and 0, so the page can
			// exercise its callback without a real login.
			GtaLog.d("js调用了testCallJS,安卓开始调用JS,afterGuestUpgrade方法");
			mSdkActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					afterGuestUpgrade("facebook", 0);
				}
			});
		}
	}

	/**
	 * Goes back one step in the web history and closes the activity only when there is nothing
	 * left to go back to.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			GtaLog.d("点击了返回");
			if (mWebView.canGoBack()) {
				mWebView.goBack();
			} else {
				mSdkActivity.finish();
			}
		}
	};
	private View.OnClickListener closeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			GtaLog.d("点击了关闭");
			mSdkActivity.finish();
		}
	};

	private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {
		@Override
		public void onSuccess(OAuthUser user) {
			// A successful third-party login is passed on to UpgradeManager, which reports the
			// result through mBindCallback.
			UpgradeManager.getInstance().oAuthUpgrade(mSdkActivity, user, mBindCallback);
		}

		@Override
		public void onFilure(String msg) {
			// While an upgrade platform is recorded, the failure reaches the page as code 1 for
			// that platform; otherwise the message is only shown as a toast.
			if (!TextUtils.isEmpty(upgradeOAuthType) && mBindCallback != null) {
				mBindCallback.onFilure(1, msg, upgradeOAuthType);
			}else {
				ToastUtils.show(mSdkActivity,msg);
			}
		}
	};

	private BindThirdCallback mBindCallback = new BindThirdCallback() {

		@Override
		public void onSuccess(int code, String account, OAuthUser user) {
			// On success the platform name comes from the logged-in user rather than from
			// upgradeOAuthType.
			afterGuestUpgrade(getType(user.getOAuthTypeName()), code);
		}

		@Override
		public void onFilure(int code, String account, String oAuthType) {
			afterGuestUpgrade(getType(oAuthType), code);
		}
	};
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each request result is passed to all three login managers.
		TwitterManager.getInstance().onActivityResult(requestCode, resultCode, data);
		FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
		GooglePlusManager.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onBackPressed() {
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return mWebView.canGoBack();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		GtaLog.d("onDestroy");
		// Reports the close event that pairs with the open event sent from the constructor.
		GtaAnalysisUtils.getInstance().reportThird("ClosePersonalCenter", "关闭个人中心", "8.2.2");
	}
}
