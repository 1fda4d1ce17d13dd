/*
 * Upgrades a guest account to a linked account, either a username and password account or a
 * third-party sign-in, and reports the outcome. guestUpgrade asks the server which account types
 * are already linked and opens the upgrade tip screen inside SdkActivity. accountLink starts one
 * chosen link flow and stores the caller's AccountLinkCallback, context and isCallback flag on the
 * shared singleton. The changeAccount and otherAccountUpgrade requests send the session id and a
 * sequence one above the stored value; on success they rewrite, persist and save the local Account
 * and may delete the guest. Results reach the game through the config's GuestUpgradeCallback, or
 * through notifyLinkSuccess and notifyLinkFailure, which fire the stored link callback once and
 * only while canBack is true.
 */
package com.elvano.sdk.gtarcade.module.account.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.elvano.android.framework.CryptUtils;
import com.elvano.android.framework.exception.DbException;
import com.elvano.android.framework.exception.HttpException;
import com.elvano.android.framework.http.RequestParams;
import com.elvano.android.framework.http.client.HttpRequest;
import com.elvano.sdk.gtarcade.OtherActivity;
import com.elvano.sdk.gtarcade.SdkActivity;
import com.elvano.sdk.gtarcade.SdkManager;
import com.elvano.sdk.gtarcade.callback.AccountLinkCallback;
import com.elvano.sdk.gtarcade.callback.BindThirdCallback;
import com.elvano.sdk.gtarcade.callback.GuestUpgradeCallback;
import com.elvano.sdk.gtarcade.callback.LinkStatusCallback;
import com.elvano.sdk.gtarcade.callback.ProgressRequestCallback;
import com.elvano.sdk.gtarcade.common.oauth.LoginThirdCallback;
import com.elvano.sdk.gtarcade.common.oauth.OAuthUser;
import com.elvano.sdk.gtarcade.common.oauth.facebook.FacebookManager;
import com.elvano.sdk.gtarcade.common.oauth.twitter.TwitterManager;
import com.elvano.sdk.gtarcade.common.util.DbHelper;
import com.elvano.sdk.gtarcade.common.util.GtaAnalysisUtils;
import com.elvano.sdk.gtarcade.common.util.GtarcadeHttp;
import com.elvano.sdk.gtarcade.common.util.PreferenceTools;
import com.elvano.sdk.gtarcade.common.util.SDCardUtils;
import com.elvano.sdk.gtarcade.common.util.ToastUtils;
import com.elvano.sdk.gtarcade.common.util.Tools;
import com.elvano.sdk.gtarcade.config.GameConfig;
import com.elvano.sdk.gtarcade.config.SdkConfig;
import com.elvano.sdk.gtarcade.constant.Constants;
import com.elvano.sdk.gtarcade.module.base.Account;
import com.elvano.sdk.gtarcade.module.base.GtaLog;
import com.elvano.sdk.gtarcade.module.base.User;
import com.elvano.sdk.gtarcade.module.base.response.BaseResponse;

import java.util.ArrayList;

import org.json.JSONObject;

public final class UpgradeManager {
	/**
	 * Lazily created singleton; all link and upgrade flows share its fields, so a new accountLink
	 * call replaces the callback and context of any earlier one.
	 */
	private static UpgradeManager sInstance;
	// Context
	private Context mContext;
	// 请求工具
	private GtarcadeHttp mHttpUtils;
	// 是否需要回调账号绑定结果
	private boolean isCallback = false;

	/**
	 * 是否允许回调账号绑定结果
	 */
	private boolean canBack = true;

	/**
	 * With canBack false, notifyLinkSuccess and notifyLinkFailure do nothing and keep the pending
	 * callback. accountLink sets it back to true, and a successful upgrade sets it to false when
	 * isCallback is false.
	 */
	public void setCanBack(boolean canBack) {
		this.canBack = canBack;
	}

	/**
	 * 获取账号升级单例对象
	 * 
	 * @return 单例对象
	 */
	public static synchronized UpgradeManager getInstance() {
		// The check runs under the class lock, so concurrent first calls still create only one
		// instance.
		if (sInstance == null) {
			sInstance = new UpgradeManager();
		}
		return sInstance;
	}

	private UpgradeManager() {
		// The HTTP helper is created here, and each request method recreates it if it is ever
		// null.
		mHttpUtils = new GtarcadeHttp();
	}

	/**
	 * 游客引导升级界面
	 * 
	 * @param context
	 *            Context
	 */
	public void guestUpgrade(final Context context) {
		// The link-status reply is a JSON string with the keys gta, facebook, twitter and google.
		// If every type is linked, the guest upgrade callback fires and no screen opens;
		// otherwise, and also when the query fails, the tip screen opens.
		getInstance().queryLinkStatus(context, new LinkStatusCallback() {

			@Override
			public void onSuccess(String resultStr) {
				GtaLog.debugLog("游客升级接口中的账号绑定状态查询成功,result: " + resultStr);
				String gta = "";
				String facebook = "";
				String google = "";
				String twitter = "";
				try {
					JSONObject result = new JSONObject(resultStr);
					// getString throws when a key is missing, and the catch below keeps the values
					// read so far. For example, if "twitter" is missing, gta and facebook are set,
					// while twitter and google stay empty and count as not linked.
					gta = result.getString("gta");
					facebook = result.getString("facebook");
					twitter = result.getString("twitter");
					google = result.getString("google");
					// Flags are passed in the order facebook, google, gta, twitter. An empty
					// result means nothing is left to link.
					ArrayList<String> list = Tools.getShowUpgradeBtnList(
							guestNotLinked(facebook), guestNotLinked(google),
							guestNotLinked(gta), guestNotLinked(twitter));
					//当所有弹窗不需要弹出的时候。说明游客所有的账号都已经被绑定，直接执行回调游客升级成功结果回调
					if (list.size() == 0) {
						GtaLog.debugLog("该游客账号已经绑定了所有第三方账号");
						UpgradeManager.getInstance().guestUpgradeSuccessCallback();
						return;
					}
				} catch (Exception e) {
					// A parse failure is only logged and falls through to open the tip screen with
					// the flags parsed so far.
					GtaLog.debugLog("账号绑定状态查询结果解析失败");
					e.printStackTrace();
				}

	            //其他情况仅仅弹出游客升级弹窗
				startGuestUpgradeModel(
						context,
						Tools.getShowUpgradeBtnList(guestNotLinked(facebook),
								guestNotLinked(google), guestNotLinked(gta),
								guestNotLinked(twitter)));
			}

			@Override
			public void onFailed(int status, String msg) {
				GtaLog.debugLog("游客升级接口中的账号绑定状态查询失败,status: " + status
						+ " ,msg: " + msg);
				// On a failed query the screen gets null as its list rather than an empty list.
				startGuestUpgradeModel(context, null);
			}
		});
	}
	
	/**
	 * 判断是否未绑定
	 * @param linkState 绑定状态，"1"为已绑定
	 * @return 未绑定时返回true
	 */
	private boolean guestNotLinked(String linkState){
		// Only the exact string "1" counts as linked. "0", "", null or "true" all return true.
		if(TextUtils.isEmpty(linkState) || !"1".equals(linkState)){
			return true;
		}
		
		return false;
	}

	/**
	 * 启动游客引导升级界面
	 * 
	 * @param context
	 *            Context
	 * @param linkStatusResult
	 *            账号绑定状态
	 */
	public void startGuestUpgradeModel(Context context,
			ArrayList<String> linkStatusResult) {
		// Clearing isCallback means a later successful upgrade calls the GuestUpgradeCallback in
		// guestUpgradeSuccess, and failures in oAuthUpgrade do not call the link callback.
		isCallback = false;
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model",
				"com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeTipModel");
		// CLEAR_TOP reuses an SdkActivity already in the task and removes any activities above it,
		// instead of stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// An ArrayList matches the Serializable overload of putExtra, so the receiver must read it
		// back as a serializable extra. The value may be null.
		intent.putExtra("linkStatusResult", linkStatusResult);
		context.startActivity(intent);
	}

	/**
	 * 以绑定模式启动游客引导升级界面
	 * 
	 * @param context
	 *            Context
	 * @param linkStatusResult
	 *            账号绑定状态
	 */
	public void guestBindUpgrade(Context context,
			ArrayList<String> linkStatusResult) {
		isCallback = false;
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model",
				"com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeTipModel");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("linkStatusResult", linkStatusResult);
		// Same as startGuestUpgradeModel except for the bind_type flag set to true.
		intent.putExtra("bind_type", true);
		context.startActivity(intent);
	}

	/**
	 * gtarcade账号升级
	 * 
	 * @param context
	 *            Context
	 */
	void gtarcadeUpgradeUi(Context context, boolean showBack, String goToPage,
			boolean isCallback) {
		// Stored on the singleton because gtarcadeRequest later reads it to decide whether to
		// disable link callbacks and whether guestUpgradeSuccess calls the game's callback.
		this.isCallback = isCallback;
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model",
				"com.elvano.sdk.gtarcade.module.account.upgrade.UpgradeAccountModelNew");
		intent.putExtra("show_back", showBack);
		intent.putExtra("go_to_page", goToPage);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * 启动游客升级成功界面
	 * 
	 * @param context
	 *            Context
	 * @param type
	 *            账号类型
	 * @param showName
	 *            账号名称
	 */
	private void guestUpgradeSuccess(Context context, String type,
			String showName) {
		// Opens the success screen, then calls the game's GuestUpgradeCallback only when
		// isCallback is false. When isCallback is true, the outcome goes only to the stored link
		// callback.
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model",
				"com.elvano.sdk.gtarcade.module.account.upgrade.GuestUpgradeSuccessModel");
		intent.putExtra("account_type_name", type);
		intent.putExtra("account", showName);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		
		//升级成功，执行回调
		GameConfig config = SdkManager.getInstance().getConfig();
		if (config == null || isCallback == true) {
			return;
		}
		GuestUpgradeCallback callback = config.getGuestUpgradeCallback();
		if (callback == null) {
			return;
		}
		callback.onCompleted();
	}
	
	/**
	 * 游客升级成功，回调
	 */
	public void guestUpgradeSuccessCallback(){
		// Calls the callback without opening a screen and without the isCallback check.
		// guestUpgrade uses it when every type is already linked.
		GameConfig config = SdkManager.getInstance().getConfig();
		if (config == null) {
			return;
		}
		GuestUpgradeCallback callback = config.getGuestUpgradeCallback();
		if (callback == null) {
			return;
		}
		callback.onCompleted();
	}

	/**
	 * 启动第三方绑定成功
	 * 
	 * @param context
	 *            Context
	 * @param type
	 *            账号类型
	 */
	private void guestUpgradeBinded(Context context, String type) {
		// Opens the screen telling the player that the given third-party type is already linked.
		Intent intent = new Intent(context, SdkActivity.class);
		intent.putExtra("model",
				"com.elvano.sdk.gtarcade.module.account.upgrade.GuestUpgradeBindedModel");
		intent.putExtra("account_type_name", type);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * 账号绑定网络请求
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @param type
	 *            绑定账号类型
	 */
	void gtarcadeRequest(final Context context, final String username,
			final String password, String type) {
		// The sequence is the stored value plus one, and it is saved only on success inside
		// updateGtarcadeAccount. For example, stored 5 sends 6 and saves 6; a failed request
		// leaves 5, so the retry sends 6 again.
		String uuid = Tools.getUuid(context);
		String sessionId = PreferenceTools.getString(context,
				"sessionId");
		final int sequence = PreferenceTools.getInt(context,
				"sequence") + 1;
		String sessionKey = PreferenceTools
				.getString(context, "sessionKey");

		RequestParams params = new RequestParams();
		params.addBodyParameter("uuid", uuid);
		params.addBodyParameter("username", username);
		// Only the MD5 hash of the password is sent, and the same hash is stored on the local
		// Account.
		params.addBodyParameter("password",
				CryptUtils.getMD5(password));
		params.addBodyParameter("type", type);
		params.addBodyParameter("sessionId", sessionId);
		params.addBodyParameter("sequence",
				String.valueOf(sequence));
		// Completes the parameter set with the session key once every body parameter has been
		// added, so any parameter added after this call is not covered.
		Tools.completeRequest(params, sessionKey);
		if (mHttpUtils == null) {
			mHttpUtils = new GtarcadeHttp();
		}
		mHttpUtils.send(HttpRequest.HttpMethod.POST,
				"https://sdk.gamesdk.example/sdk/v4/changeAccount", params,
				new ProgressRequestCallback<BaseResponse>(context, Tools
						.getString(context, "gta_linking")) {
					@Override
					public void onSuccess(BaseResponse result) {
						super.onSuccess(result);
						// A null response only shows a toast; no link callback or guest callback
						// fires on this path.
						if (result == null) {
							ToastUtils.show(context,
									Tools.getString(context,
											"gta_data_exception"));
							return;
						}
						GtaLog.d("status:" + result.getStatus());
						if (result.isSuccess()) {
							GtaAnalysisUtils.getInstance().reportSecond(
									"AccountUpgradesuccess", "账号升级成功", "10.3");
							GtaAnalysisUtils.getInstance().reportThird("SuccessGta", "成功升级为GTA账号", "10.3.1");
							// The local account is rewritten before the success screen opens and
							// the calling activity finishes, so both see the upgraded account.
							updateGtarcadeAccount(context, username, password,
									sequence);
							guestUpgradeSuccess(
									context,
									Tools.getString(context, "gta_gtarcade"),
									username);
							if (context instanceof Activity) {
								// Disables link callbacks after an upgrade that was not started
								// with isCallback true.
								if (UpgradeManager.this.isCallback == false) {
									UpgradeManager.getInstance().setCanBack(false);
								}
								// Sets the shared exit flag before finishing the calling activity.
								Constants.GUEST_UPGRADE_MODEL_NEW_EXIT = 1;
								((Activity) context).finish();
							}
						} else {
							GtaAnalysisUtils.getInstance().reportSecond(
									"AccountUpgradeFailture", "账号升级失败", "10.7");
							GtaAnalysisUtils.getInstance().reportThird(
									"UpToGtaFailture", "游客升级GTA账号失败", "10.7.1");
							// A server-side failure is reported only as analytics and a toast of
							// the server's description.
							ToastUtils.show(context, result.getDesc());
						}
					}
				});
	}
	
	/**
	 * GTA账号升级后：1、更新本地保存的账号信息(包括数据库和sd数据)；
	 * 2、按配置删除游客账号
	 * 
	 * @param context 上下文件
	 * @param username 最新账号
	 * @param password 密码
	 * @param sequence 请求序号
	 * @return 更新前的账号名
	 */
	private String updateGtarcadeAccount(Context context, String username,
			String password, int sequence) {
		// The stored account must be present; a null account throws here, and gtarcadeRequest has
		// no catch around it.
		Account account = SdkConfig.getInstance().getAccount();
		String old = account.getUsername();
		// Read before the setters run, because the checks below treat type 0 as a guest account
		// and type 1 is written next.
		int oldType = account.getType();
		
		account.setUsername(username);
		account.setPassword(CryptUtils.getMD5(password));
		account.setType(1);
		
		//更新sd数据
		if(Tools.checkPermission(context)){
			SDCardUtils.saveGtaAccount(context, username);
		}
		
		//更新数据库数据
		try {
			// A database failure is only printed. The in-memory account and the saved sequence are
			// still updated.
			DbHelper.getInstance()
					.getDbUtils(context.getApplicationContext()).update(account);
		} catch (DbException e) {
			e.printStackTrace();
		}
		PreferenceTools.saveInt(context, "sequence", sequence);
		
		//更新最新字段： sdcard
		Account sdGuestAccount = Tools.getSDGuestAccount(context);
		GtaLog.d("SD guestAccount:" + sdGuestAccount);
		// A matching SD guest record keeps its username and uuid and gets the new password hash.
		// If there is no record and the old account was a guest, one is created from the old name.
		// Any other record is left as is.
		if (sdGuestAccount != null && account.getUuid().equals(sdGuestAccount.getUuid())) {
			Tools.setUpdateSDGuestAccount(
					context,
					new User(sdGuestAccount.getUsername(), account.getPassword(),
							sdGuestAccount.getUuid()));
		} else if (sdGuestAccount == null
				&& oldType == 0) {
			Tools.setUpdateSDGuestAccount(context,
					new User(old, account.getPassword(), account.getUuid()));
		}
		
		//删除游客账号（SD存储游客账号，数据库存储游客账号）
		GameConfig config = SdkManager.getInstance().getConfig();
		// The guest is removed only when the config asks for it and the previous account was a
		// guest.
		if(config != null && config.isIsdeleteGuest() && oldType == 0){
			Tools.deleteGuest(context, old);
		}
		
		// Returns the username from before the upgrade; gtarcadeRequest ignores it.
		return old;
	}
	
	/**
	 * 更新第三方登录状态
	 */
	private void updateOAuthAccount(Context context, OAuthUser user, int sequence) {
		// Unlike the password path, no SD card copy is written; the type, token and user id come
		// from the third-party user.
		Account account = SdkConfig.getInstance().getAccount();
		String old = account.getUsername();
		int oldType = account.getType();
		
		account.setUsername(user.getShowName());
		account.setType(user.getType());
		account.setAuthToken(user.getToken());
		account.setAuthUser(user.getUserId());
		try {
			DbHelper.getInstance()
					.getDbUtils(context.getApplicationContext()).update(account);
		} catch (DbException e) {
			e.printStackTrace();
		}
		PreferenceTools.saveInt(context, "sequence", sequence);
		
		//删除游客账号（SD存储游客账号，数据库存储游客账号）
		GameConfig config = SdkManager.getInstance().getConfig();
		if(config != null && config.isIsdeleteGuest() && oldType == 0){
			Tools.deleteGuest(context, old);
		}
	}

	/**
	 * Shared login result handler for the Facebook and Twitter flows. It depends on mContext set
	 * by accountLink, and with no context the failure message falls back to "bind failure".
	 */
	private LoginThirdCallback mLoginCallback = new LoginThirdCallback() {

		@Override
		public void onSuccess(OAuthUser user) {
			GtaLog.d("第三方授权成功");
            if(mContext != null){
            	UpgradeManager
				.getInstance().oAuthUpgrade(mContext, user);
            }else {
            	notifyLinkFailure(mContext);
			}
			
		}

		@Override
		public void onFilure(String error) {
			GtaLog.d(error);
			notifyLinkFailure(mContext);
		}

	};

	/**
	 * 第三方账号升级方法
	 * 
	 * @param context
	 *            Context
	 * @param user
	 *            第三方用户
	 */
	public void oAuthUpgrade(final Context context, final OAuthUser user) {
		// Passing null as bindCallback sends success through the success screen and the
		// GuestUpgradeCallback path.
		oAuthUpgrade(context, user, null);
	}

	/**
	 * 第三方账号升级方法
	 * 
	 * @param context
	 *            Context
	 * @param user
	 *            第三方用户
	 * @param bindCallback 账号绑定接口
	 */
	public void oAuthUpgrade(final Context context, final OAuthUser user, final BindThirdCallback bindCallback) {
		// The request always sends type "4"; the provider is identified by open_name and open_id,
		// with the token in other_ext.
		GtaLog.d("oAuthUpgrade");
		try {
			final Account account = SdkConfig.getInstance().getAccount();
			// With no stored account, this path shows a toast, reports failure to the link
			// callback when isCallback is set, and finishes an OtherActivity context.
			if (account == null) {
				Log.d("oAuthUpgrade", "用户登录信息为空");
				GtaLog.d("oAuthUpgrade失败，用户登录信息为空");
				ToastUtils.show(context,
						Tools.getString(context, "gta_data_exception"));
				// Failures are reported with the stored mContext, not the context passed to this
				// method.
				if (isCallback) {
					notifyLinkFailure(mContext);
				}
				if (context instanceof OtherActivity) {
					((Activity) context).finish();
				}
				return;
			}
			String sessionId = PreferenceTools.getString(context,
					"sessionId");
			// Uses the same sequence scheme as gtarcadeRequest: stored value plus one, saved only
			// by updateOAuthAccount on success.
			final int sequence = PreferenceTools.getInt(context,
					"sequence") + 1;
			String sessionKey = PreferenceTools.getString(context,
					"sessionKey");
			RequestParams params = new RequestParams();
			params.addBodyParameter("uuid", account.getUuid());
			params.addBodyParameter("open_id", user.getUserId());
			params.addBodyParameter("open_name", user.getOAuthTypeName());
			params.addBodyParameter("type", "4");
			params.addBodyParameter("other_ext", user.getToken());
			params.addBodyParameter("sessionId", sessionId);
			params.addBodyParameter("sequence",
					String.valueOf(sequence));
			Tools.completeRequest(params, sessionKey);
			if(mHttpUtils == null){
				mHttpUtils = new GtarcadeHttp();
			}
			mHttpUtils.send(
					HttpRequest.HttpMethod.POST,
					"https://sdk.gamesdk.example/sdk/v4/otherAccountUpgrade",
					params,
					new ProgressRequestCallback<BaseResponse>(context, Tools
							.getString(context, "gta_linking")) {
						@Override
						public void onSuccess(BaseResponse result) {
							super.onSuccess(result);
							if (result == null) {
								ToastUtils.show(context,
										Tools.getString(context,
												"gta_data_exception"));
								// A null reply is recorded as an upgrade failure for this provider
								// type.
								updateThirdFailure(user.getType(), "服务端返回数据为空");
								if (isCallback) {
									notifyLinkFailure(mContext);
								}
								if (context instanceof OtherActivity) {
									((Activity) context).finish();
								}
								return;
							}
							GtaLog.d("status：" + result.getStatus() + "    "
									+ result.getDesc());
							if (result.isSuccess()) {
								GtaAnalysisUtils.getInstance().reportSecond(
										"AccountUpgradesuccess", "账号升级成功",
										"10.3");
								// Type codes 2, 4 and 3 match the Facebook, Google and Twitter
								// cases of accountLink. Any other type is reported as a login
								// event instead.
								if (user.getType() == 2) {
									GtaAnalysisUtils.getInstance()
											.reportThird("SuccessFB",
													"成功升级为FB账号", "10.3.2");
								} else if (user.getType() == 4) {
									GtaAnalysisUtils.getInstance().reportThird(
											"SuccessGoogle", "成功升级为Google账号",
											"10.3.3");
								} else if (user.getType() == 3) {
									GtaAnalysisUtils.getInstance().reportThird(
											"SuccessTwitter", "成功升级为Twitter账号",
											"10.3.4");
								} else {
									GtaAnalysisUtils.getInstance().reportLogin(
											context, "到达第三方升级成功页",
											"guest",
											"others",
											"2",
											result.getStatus() + "",
											result.getDesc(), account.getUuid());
								}
								// The local account is updated before any callback or screen, so
								// listeners read the upgraded state.
								updateOAuthAccount(context, user, sequence);
								
								// With a bindCallback, success goes only to it: no success screen,
								// no GuestUpgradeCallback, canBack unchanged and no link
								// notification.
								if(bindCallback != null){
									bindCallback.onSuccess(0, result.getDesc(), user);
								}else {
									guestUpgradeSuccess(context,
											user.getOAuthTypeName(),
											user.getShowName());
									if (!isCallback) {
										UpgradeManager.getInstance()
												.setCanBack(false);
									}
									
									// Only an SdkActivity is finished here; an OtherActivity is
									// finished after both branches below.
									if (context instanceof SdkActivity) {
										Constants.GUEUST_UPGRADE_TIPS_MODEL_EXIT = 1;
										((Activity) context).finish();
									}
								}
							} else {
								ToastUtils.show(context, result.getDesc());
								updateThirdFailure(user.getType(),
										result.getDesc());
								if (isCallback) {
									notifyLinkFailure(mContext);
								}
							}
							// Runs after both the success and failure branches, so the
							// OtherActivity host closes whatever the server answered.
							if (context instanceof OtherActivity) {
								((Activity) context).finish();
							}
						}

						@Override
						public void onFailure(HttpException e, String msg) {
							super.onFailure(e, msg);
							GtaLog.d("第三方账号升级失败,msg:" + msg);
							updateThirdFailure(user.getType(), msg);
							if (isCallback) {
								notifyLinkFailure(mContext);
							}
							// A transport failure also closes the OtherActivity host, so the flow
							// never leaves it open.
							if (context instanceof OtherActivity) {
								((Activity) context).finish();
							}
						}

						@Override
						public void onCancelled() {
							super.onCancelled();
							if (isCallback) {
								notifyLinkFailure(mContext);
							}
							if (context instanceof OtherActivity) {
								((Activity) context).finish();
							}
						}
					});
		} catch (Exception e) {
			// Any exception while building or sending the request gets the same failure handling
			// as a failed reply.
			GtaLog.d("oAuthUpgrade失败 : " + e.getLocalizedMessage());
			if (isCallback)
				notifyLinkFailure(mContext);
			if (context instanceof OtherActivity) {
				((Activity) context).finish();
			}
		}
	}

	/**
	 * Types other than 2, 4 and 3 record only the general upgrade-failure event.
	 */
	private void updateThirdFailure(int type, String msg) {
		GtaAnalysisUtils.getInstance().reportSecond("AccountUpgradeFailture",
				"账号升级失败", "10.7");
		if (type == 2) {
			GtaAnalysisUtils.getInstance().reportThird("UpToFBFailture",
					"游客升级FB账号失败", "10.7.2", msg);
		} else if (type == 4) {
			GtaAnalysisUtils.getInstance().reportThird("UpToGoogleFailture",
					"游客升级Google账号失败", "10.7.3", msg);
		} else if (type == 3) {
			GtaAnalysisUtils.getInstance().reportThird("UpToTwitterFailture",
					"游客升级Twitter账号失败", "10.7.4", msg);
		}
	}

	/**
	 * 账号绑定状态查询
	 * 
	 * @param context
	 *            Context
	 * @param callback
	 *            绑定状态回调接口
	 */
	public void queryLinkStatus(final Context context,
			final LinkStatusCallback callback) {
		// Sends only the session id, completed without a session key, and does not touch the
		// sequence.
		String sessionId = PreferenceTools.getString(context,
				"sessionId");
		RequestParams params = new RequestParams();
		params.addBodyParameter("session_id", sessionId);
		Tools.completeRequest(params);
		if (mHttpUtils == null) {
			mHttpUtils = new GtarcadeHttp();
		}
		mHttpUtils
				.send(HttpRequest.HttpMethod.POST,
						"https://sdk.gamesdk.example/sdk/v4/getAllUserType",
						params,
						new ProgressRequestCallback<LinkStatusResponse>(context) {
							@Override
							public void onSuccess(LinkStatusResponse result) {
								super.onSuccess(result);
								// A null reply and a reply with an empty result both report status
								// -2 with the data-exception text.
								if (result == null) {
									if (callback != null) {
										callback.onFailed(-2, Tools.getString(
												context, "gta_data_exception"));
									}
									return;
								}
								if (!result.isSuccess()) {
									if (callback != null) {
										callback.onFailed(result.getStatus(),
												result.getDesc());
									}
									return;
								}
								LinkStatus linkStatus = result.getLinkStatus();
								// The result must be a non-empty string; guestUpgrade parses it as
								// JSON.
								if (linkStatus != null
										&& !TextUtils.isEmpty(linkStatus
												.getResult())) {
									// 查询不删除游客账号：升级成功后 (updateAccount / updateOAuthAccount) 才删除
									if (callback != null) {
										callback.onSuccess(linkStatus
												.getResult());
									}
								} else {
									if (callback != null) {
										callback.onFailed(-2, Tools.getString(
												context, "gta_data_exception"));
									}
								}
							}

							@Override
							public void onFailure(HttpException e, String msg) {
								// The dialog is closed directly here, and the callback hears of
								// the failure only when an exception object is present, using its
								// code.
								dissmissDialog();
								if (callback != null && e != null) {
									callback.onFailed(e.getExceptionCode(), msg);
								}
							}

							@Override
							public void onCancelled() {
								super.onCancelled();
								if (callback != null) {
									// A cancelled query is reported as status -2 with the text
									// "Cancell".
									callback.onFailed(-2, "Cancell");
								}
							}
						});
	}

	/**
	 * Set by accountLink and cleared after it is notified once.
	 */
	private AccountLinkCallback mLinkCallback;

	/**
	 * 执行账号绑定操作
	 */
	public void accountLink(Context context, int type,
			AccountLinkCallback linkCallback, boolean isCallback) {
		// The callback and context are stored and canBack is re-enabled before dispatching. An
		// unknown type starts nothing and leaves the callback pending.
		this.mLinkCallback = linkCallback;
		this.mContext = context;
		setCanBack(true);
		this.isCallback = isCallback;
		switch (type) {
		case 1: // gtarcade账号绑定
			gtarcadeUpgradeUi(context, false, "", isCallback);
			break;

		case 2: // facebook账号绑定
			FacebookManager.getInstance().login(context, mLoginCallback);
			break;

		case 4: // google账号绑定
			// The Google flow only opens OtherActivity here; that path relies on oAuthUpgrade
			// finishing that activity when it is done.
			Intent intent = new Intent();
			intent.setClass(context, OtherActivity.class);
			context.startActivity(intent);
			break;

		case 3: // twitter账号绑定
			// Twitter needs an Activity; any other Context throws ClassCastException on this cast.
			TwitterManager.getInstance().login((Activity) context,
					mLoginCallback);
			break;

		default:
			break;
		}
	}

	/**
	 * Results are forwarded to the Facebook and Twitter managers only while isCallback is true, so
	 * the host activity must pass its results through here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		GtaLog.d("onActivityResult, isCallback: " + isCallback);
		if (isCallback) {
			FacebookManager.getInstance().onActivityResult(requestCode,
					resultCode, data);
			TwitterManager.getInstance().onActivityResult(requestCode,
					resultCode, data);
		}
	}

	/**
	 * 账号绑定成功
	 */
	public void notifyLinkSuccess() {
		GtaLog.debugLog("canBack = " + canBack);
		// When canBack is false, the callback is kept and nothing fires.
		if (mLinkCallback != null && canBack) {
			mLinkCallback.onSuccess();
			mLinkCallback = null;
			isCallback = false;
		}
	}

	/**
	 * 账号绑定失败
	 */
	public void notifyLinkFailure(Context context) {
		if (mLinkCallback != null && canBack) {
			// With a null context, the fixed "bind failure" text replaces the localized error
			// string.
			if(context != null){
				mLinkCallback.onFailed(-1, Tools.getString(context, "gta_error"));
			}else {
				mLinkCallback.onFailed(-1, "bind failure");
			}
			mLinkCallback = null;
			isCallback = false;
		}
	}
}
