/*
 * Queues pending purchases, keyed by purchase token, and consumes them on a background
 * HandlerThread. save() adds an order map to maps; send() posts a message, and the handler thread
 * copies maps into sendDataMap and runs consumeOrderData for each entry. Subscriptions are
 * acknowledged with Google directly; other orders are first confirmed with a synchronous POST to
 * the server's order URL, then consumed through BillingManager, with each step reported through
 * PluginBase.sendAnalysisPay. Failed server confirmations go back into maps with an attempt count;
 * entries leave maps on acknowledgment, on a Google consume response or when retries run out.
 */
package com.mellerel.forgoogle;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.mellerel.framework.MelleRelHttpApi;
import com.mellerel.framework.MelleRelUrlManager;
import com.mellerel.framework.util.StringUtil;
import com.mellerel.framework.util.MelleRelLog;
import com.elvano.bcore.base.BCoreLog;
import com.elvano.data.store.report.SdkManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayHandler {
	
	/**
	 * 异步上报
	 * Handler
	 */
	private Handler mHandler;
	
	/**
	 * post数据  handler 处理用例消息SEND:1
	 */
	private final int MESSAGE_SEND = 1;
	
	/**
	 * httpApi
	 */
	private MelleRelHttpApi mHttpApi;
	
	/**
	 * Pending orders keyed by purchase token; written by save() on the caller's thread, by the
	 * handler thread and by the consume callback.
	 */
	private Map<String, Map<String, String>> maps;
	
	/**
	 * Per-run copy that sendData iterates, so consumeOrderData can add to and remove from maps
	 * during the loop; the inner order maps are the same objects as in maps.
	 */
	private Map<String, Map<String, String>> sendDataMap;

	/**
	 * Holder-class idiom: the instance, and with it the handler thread, is created on the first
	 * call.
	 */
	public static PayHandler getInstance() {
		return InstanceImpl.mInstance;
	}
	
	public static class InstanceImpl {
		private final static PayHandler mInstance = new PayHandler();
	}
	
	private PayHandler() {
		maps = new HashMap<String, Map<String,String>>();
		sendDataMap = new HashMap<String, Map<String,String>>();
		init();
	}
	
	private void init() {
		mHttpApi = new MelleRelHttpApi();
		HandlerThread handlerThread = new HandlerThread("payHandler");
		handlerThread.start();
		// Bound to the background looper, so sendOrder and its blocking HTTP calls run off the
		// caller's thread, one message at a time.
		mHandler = new Handler(handlerThread.getLooper()){

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(MESSAGE_SEND == msg.what)
					sendOrder();
			}
			
		};
	}

	/**
	 * 消耗信息数据保存到待消耗队列
	 */
	public void save(String key, Map<String, String> value){
		maps.put(key, value);
	}
	
	/**
	 * 发起订单消耗请求
	 */
	public void send(Context context) {
		if(mHandler == null) {
			init();
		}
		// Emptied here, on the caller's thread, before posting, so the next run's snapshot holds
		// only what maps contains when sendOrder runs.
		sendDataMap.clear();
		Message msg = Message.obtain(mHandler, MESSAGE_SEND);
		msg.sendToTarget();
	}
	
	/**
	 * 发起消耗
	 */
	private void sendOrder() {
		if(!allowSend())
			return ;
		sendDataMap.putAll(maps);
		sendData();
	}
	
	private void sendData() {
		
		Iterator<Map.Entry<String, Map<String, String>>> iterator =  sendDataMap.entrySet().iterator();
		if (!iterator.hasNext()) {
			return;
		}

		while (iterator.hasNext()) {
			Map.Entry<String, Map<String, String>> entry = iterator.next();
			String key = entry.getKey();
			Map<String,String> map = entry.getValue();

			BCoreLog.d("supersdk主查sendDataMap的key = " + key + " ,supersdk主查sendDataMap的value = " + map.toString());
			consumeOrderData(key, map);
			BCoreLog.d("maps目前值长度 : " + maps.size() + " ,sendDataMap目前值长度 : " + sendDataMap.size());
		}
	}
	
	/**
	 * 消耗订单信息 
     */
	private void consumeOrderData(final String key, Map<String, String> map) {
		String autoRenewing = null;
		String productID = null;
		String mellerel_orderID = null;
		String cp_orderID = null;

		try {
			productID    = map.get(Constants.PRODUCT_ID);
			mellerel_orderID = map.get(Constants.ORDER_ID);
			cp_orderID    = map.get(Constants.TEANSACTION_ID);
			autoRenewing = map.get(Constants.AUTORENEWING);
		}catch (Exception e){
			e.printStackTrace();
		}

		BCoreLog.d(Constants.AUTORENEWING + ",订阅商品特有字段 : " + autoRenewing);

		// Values 1 or 2 mark a subscription: it is acknowledged instead of being sent to the
		// server, and is removed from maps at once without waiting for the acknowledgment result,
		// which is only logged.
		if(!TextUtils.isEmpty(autoRenewing) && ("1".equals(autoRenewing) || "2".equals(autoRenewing))) {
			/**
			 * 确认IAP类型订单请求接口
			 * */
			BCoreLog.d("消耗谷歌订阅商品 key : " + key);
			BillingManager.getInstece().acknowledgePurchase(key, map.get(Constants.ORDER_ID), new  AcknowledgePurchaseResponseListener() {

				@Override
				public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
					if (null != billingResult) {
						BCoreLog.d(String.format("消耗谷歌订阅商品,code = %s ,msg = %s ",billingResult.getResponseCode(),billingResult.getDebugMessage()));
					}
				}
			});
			maps.remove(key);
			return ;
		}

		String url = MelleRelUrlManager.getInstance().getOrderUrl();
		int number = 0;
		// number counts earlier failed server attempts for this order; an absent value means 0.
		String numberStr = map.get(Constants.NUMBERMSG);
		if(!TextUtils.isEmpty(numberStr)){
			number = Integer.parseInt(numberStr);
		}
		// Removed before the map is reported and posted, so the counter never reaches the server;
		// it is written back only when the server reports a failure.
		map.remove(Constants.NUMBERMSG);

		JSONObject jsonReportReq = mapToJson(map);
		//调用主查消耗接口
		PluginBase.getInstance().sendAnalysisPay(Constants.CALL_MELLEREL_ORDER_CONSUME,
				productID, mellerel_orderID, cp_orderID, jsonReportReq,
				null, null, 0L);

		long startTime = System.currentTimeMillis();
		JSONObject jsonResult = null;
		if(mHttpApi == null){
			mHttpApi = new MelleRelHttpApi();
		}
		// An empty single order URL falls back to the overload that takes the URL list.
		if (!TextUtils.isEmpty(url)) {
			jsonResult = mHttpApi.sendSync(MelleRelHttpApi.MelleRelHttpMethod.POST, url, map);
		}else{
			String[] mUrls = MelleRelUrlManager.getInstance().getOrderUrls();
			jsonResult = mHttpApi.sendSync(MelleRelHttpApi.MelleRelHttpMethod.POST, mUrls, map);
		}
		long spendTime = System.currentTimeMillis() - startTime;
		// A null response is reported as a failure with the code from
		// getMellerelOrderConsumeCode(-1), and the method returns without removing the entry from
		// maps, so a later send tries it again.
		if (jsonResult == null) {
			PluginBase.getInstance().setlog("error", "json result == null,-10205");
			PluginBase.getInstance().sendAnalysisPay(Constants.MELLEREL_ORDER_CONSUME_RESULT,
					productID, mellerel_orderID, cp_orderID, jsonReportReq,
					"fail", "返回的结果为空", spendTime,
					PluginBase.getInstance().getMellerelOrderConsumeCode(-1));
			return ;
		}

		BCoreLog.d("主查接口 json result :"+jsonResult.toString());

		int status;
		String msg;
		try {
			msg = jsonResult.getString("msg");
			status = jsonResult.getInt("status");
		} catch (JSONException e) {
			PluginBase.getInstance().setlog("error", StringUtil.getStackMsg(e)+",-10205");
			e.printStackTrace();
			// An unparseable response counts as status -1, which takes the failure and retry path
			// below.
			status = -1;
			msg = e.getClass() + e.getMessage();
		}
		String status_result = status == 1 ? "success" : "fail";

		PluginBase.getInstance().sendAnalysisPay(Constants.MELLEREL_ORDER_CONSUME_RESULT,
				productID, mellerel_orderID, cp_orderID, jsonReportReq,
				status_result, jsonResult.toString(), spendTime,
				PluginBase.getInstance().getMellerelOrderConsumeCode(status));
		if(1 != status){//不为1代表消耗未完成，放入队列中等待下次重试
			// With NUMBER 5, a new order failing with number 0 is stored with 1, and so on up to
			// 6; the next failure with 6 drops it, giving at most seven server attempts.
			if(number > Constants.NUMBER){
				maps.remove(key);
				return;
			}
			map.put(Constants.NUMBERMSG,(number+1)+"");
			maps.put(key, map);
			BCoreLog.e("主查接口 result error:" + status + "," + msg);
			PluginBase.getInstance().setlog("error", "json result error:" + status + "," + msg+",-10202");
			return ;
		}

		BCoreLog.d("消耗谷歌商品 key : " + key);

		JSONObject jsonReportConsume =new JSONObject();
		try {
			// The queue key is reported as the purchase token of the Google consume.
			jsonReportConsume.put("purchaseToken", key);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		PluginBase.getInstance().sendAnalysisPay(Constants.CALL_CHANNEL_CONSUME_PURCHASES ,
				productID, mellerel_orderID, cp_orderID, jsonReportConsume,
				null, null, 0L);


		// Final copies for the anonymous listener, plus the start time used to report how long the
		// Google consume took.
		final long callChannelConsumePurchasesConsumeTime = System.currentTimeMillis();
		final JSONObject channelConsumePurchasesResultParams = jsonReportConsume;
		final String channelConsumeProductId = productID;
		final String channelConsumeMellerelOrderId = mellerel_orderID;
		final String channelConsumeCpOrderId = cp_orderID;

		BillingManager.getInstece().consumeAsync(key, map.get(Constants.ORDER_ID), new ConsumeResponseListener() {
			@Override
			public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {

				// Removed by the token the callback receives, before any result check, so a failed
				// Google consume is not retried from this queue.
				maps.remove(purchaseToken);
				
				long callChannelConsumePurchasesResultConsumeTime = System.currentTimeMillis() - callChannelConsumePurchasesConsumeTime;
				String msg = "";
				String status = "";
				int returnCode;
				// A null result is reported with CHANNEL_RESULT_ERROR and returns before the
				// custom consume callback.
				if (null == billingResult) {
					status = "fail";
					msg = "消耗谷歌商品失败,谷歌返回billingResult == null"; 
					BCoreLog.d(msg);
					PluginBase.getInstance().sendAnalysisPay(Constants.CHANNEL_CONSUME_PURCHASES_RESULT,
							channelConsumeProductId, channelConsumeMellerelOrderId, channelConsumeCpOrderId, channelConsumePurchasesResultParams,
							status, msg, callChannelConsumePurchasesResultConsumeTime, Constants.CHANNEL_RESULT_ERROR);
					return ;
				}

				int code =  billingResult.getResponseCode();
				msg = String.format("消耗谷歌商品,code = %s ,msg = %s ,purchaseToken = %s",
						code,billingResult.getDebugMessage(),purchaseToken);
				BCoreLog.d(msg);

				// Only BillingResponseCode.OK counts as success; getChannelResultCode then maps
				// the raw code for the report.
				if (BillingClient.BillingResponseCode.OK == code) {
					status = "success";
				} else {
					status = "fail";
				}
				returnCode = PluginBase.getInstance().getChannelResultCode(code);

				PluginBase.getInstance().sendAnalysisPay(Constants.CHANNEL_CONSUME_PURCHASES_RESULT,
						channelConsumeProductId, channelConsumeMellerelOrderId, channelConsumeCpOrderId, channelConsumePurchasesResultParams,
						status, msg, callChannelConsumePurchasesResultConsumeTime, returnCode);

				//执行自定义的消耗回调
				BillingManager.getInstece().getBillingUpdatesListener().consumeFinishedCallback(billingResult,purchaseToken);
			}
		});
	}
	
	/**
	 * 是否可以允许消耗
	 * @return
	 */
	private boolean allowSend() {
		// An empty queue ends the run before sendDataMap is filled.
		if(maps.isEmpty()) {
			MelleRelLog.d(Constants.TAG,"maps is empty");
			return false;
		}
		BCoreLog.d("maps的长度 ："+maps.size());
		return true;
	}

	/**
	 * 自定义打点数据
	 * @param analysisPayParam
	 */
	public void sendAnalysisPayData(Map<String, Object> analysisPayParam) {
		if(null == analysisPayParam) {
			BCoreLog.d("AnalysisPay analysisPayParam is null,不上报数据");
			return ;
		}
		SdkManager.getInstance().reportCustomData("payData", "AnalysisPayData",analysisPayParam);
	}

	/**
	 * Copies each entry as a string value; an entry JSONObject rejects is printed and left out
	 * while the rest are still copied.
	 */
	private JSONObject mapToJson(Map<String, String> map) {
		JSONObject json = new JSONObject();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			try {
				json.put(entry.getKey(), entry.getValue());
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
		BCoreLog.d("mapToJson json: " + json.toString());
		return json;
	}
}
