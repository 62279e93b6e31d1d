/*
 * Sends push reports (device info, message receipt and message click) to an HTTP endpoint whose
 * domain is held in the static UpushConfig.LOG_PUSH_API_DOMAIN. Each report builds a header map
 * with a fixed version-no entry and a URL from UpushConfig.HTTP_EX, the domain and a fixed path.
 * It then posts through HttpUtils with a callback that parses the reply into ResultModel with
 * Gson. setDomain should therefore run before any report is sent. Device info posts are cached as
 * a hash plus a day string in the app's private SharedPreferences, the same file that holds the
 * never-push flag.
 */
package com.norvavel.ule.push.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norvavel.ule.push.config.UpushConfig;
import com.norvavel.ule.push.obj.ResultModel;
import com.norvavel.ule.push.okhttp3.HttpCallback;
import com.norvavel.ule.push.okhttp3.HttpUtils;
import com.norvavel.ule.push.tools.UleLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述：提供给业务组的工具类 
 */
public class UPushInterface {
	
	private static final String TAG = "UPushInterface";
	
	/**
	 * Created eagerly once; the instance setters return it so calls can be chained.
	 */
	private static final UPushInterface single = new UPushInterface();
	
	public static UPushInterface getInstance() {
        return single;
    }
	
	/**
	 * 设置调试模式（开启或关闭日志）
	 * @param isDebugModel Boolean
	 */
	public UPushInterface setDebugMode(boolean isDebugModel) {
		// The one flag switches all six UleLog outputs together.
		UleLog.setEnable(isDebugModel, isDebugModel, isDebugModel, isDebugModel, isDebugModel, isDebugModel);
		return this;
    }
	
	/**
	 * 设置推送服务请求接口的域
	 * @param domain 域名
	 */
	public UPushInterface setDomain(String domain){
		// Writes a static field, so every request built after this call uses the new domain.
		UpushConfig.LOG_PUSH_API_DOMAIN = domain;
		return this;
	}
	
	/**
	 * 得到是否设置从不推送的标志位
	 * @return 从不推送的标志位
	 */
	public static boolean isNeverPush(Context context){
		// The preferences file is named after the package, and the flag reads false until
		// setNeverPush has stored a value.
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		return settings.getBoolean("stop_never_restart", false);
	}
	
	/**
	 * 设置从不推送的标志位
	 * @param isStopNeverReStart true时，从不推送
	 */
	public void setNeverPush(Context context,boolean isStopNeverReStart){
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean("stop_never_restart", isStopNeverReStart);
		// commit writes synchronously, so an isNeverPush call right after this returns the new
		// value.
		editor.commit();
	}
	
	/**
	 * 保存app设备信息
	 * @param bodyMap push参数
	 */
	public static void saveAppDeviceInfo(final Context context, Map<String, Object> bodyMap) {
		Map<String, Object> headerMap = new HashMap<String, Object>();
	    headerMap.put("version-no", "apr_2010_build01");
	    
	    // A null map is rejected before any change; otherwise the caller's own map gets the "os"
	    // entry added.
	    if(bodyMap == null){
	    	UleLog.error(TAG, "ulepush log saveAppDeviceInfo bodyMap == null");
	    	return ;
	    }
	    bodyMap.put("os", "android");
		saveAppDeviceInfo(context, headerMap, bodyMap);
	}
	
	/**
	 * 保存app设备信息
	 * @param headerMap 请求头参数
	 * @param bodyMap push参数
	 */
	private static void saveAppDeviceInfo(final Context context, final Map<String, Object> headerMap, final Map<String, Object> bodyMap) {
		SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		// The date is kept at day granularity, so the same-day skip below ends when the local date
		// changes.
		final String thisTime = new SimpleDateFormat("yyyyMMdd").format(new Date());
		final String savetime = settings.getString("saveappdeviceinfo_time_key", "");
		final int oldDeviceInfo = settings.getInt("saveappdeviceinfo_key", 0);
		
		final String bodyParams = HttpUtils.getInstance().getEncodeParams(bodyMap);
		// The hash of the encoded body stands for the device info; 0 is also the default read
		// above when nothing is stored.
		final int deviceinfo = bodyParams.hashCode();
		UleLog.debug(TAG, "ulepush log saveAppDeviceInfo bodyParams is " + bodyParams);
		UleLog.debug(TAG, "ulepush log deviceinfo is " + oldDeviceInfo + " and "+ deviceinfo);
		
		//同一天且相同信息就不再请求
		if(oldDeviceInfo != 0 && oldDeviceInfo == deviceinfo && !TextUtils.isEmpty(savetime) && savetime.equals(thisTime)){
			return ;
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append(UpushConfig.HTTP_EX).append(UpushConfig.LOG_PUSH_API_DOMAIN).append("/pushmsg-api/app/saveAppDeviceInfo.do");
		String url = sb.toString();
		HttpUtils.getInstance().post(url, headerMap, bodyMap, new HttpCallback(){
			@Override 
			public void onStart() {}
			@Override
			public void onSuccess(String result) {
				try{
					Gson gson = new Gson();
					ResultModel resultModel = gson.fromJson(result, ResultModel.class);
					// Hash and day are stored only for a returnCode of "0000", so any other reply
					// leaves the cache as it was and the next call posts again.
					if (resultModel != null && "0000".equals(resultModel.returnCode)) {
						SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = settings.edit();
						editor.putInt("saveappdeviceinfo_key", deviceinfo);
						editor.putString("saveappdeviceinfo_time_key", thisTime);
						editor.commit();
					}
				}catch(JsonSyntaxException e) {
				}
			}
			@Override
			public void onError(String result) {}
		});
	}
	
	/**
	 * 设置推送接收日志
	 * @param params push参数
	 */
	public void setMsgReceiveLog(Map<String, Object> params) {
		Map<String, Object> headerMap = new HashMap<String, Object>();
	    headerMap.put("version-no", "apr_2010_build01");
	    // A null map becomes an empty one, so the receipt request is still sent with only the
	    // header.
	    if(params == null){
	    	params = new HashMap<String, Object>();
	    }
	    StringBuilder sb = new StringBuilder();
	    sb.append(UpushConfig.HTTP_EX).append(UpushConfig.LOG_PUSH_API_DOMAIN).append("/pushmsg-api/pushmsg/pushmsgReceive.do");
	    String url = sb.toString();
	    HttpUtils.getInstance().post(url, headerMap, params, new HttpCallback(){
			@Override 
			public void onStart() {}
			@Override
			public void onSuccess(String result) {
				try{
					Gson gson = new Gson();
					ResultModel resultModel = gson.fromJson(result, ResultModel.class);
					if (resultModel != null && "0000".equals(resultModel.returnCode)) {
						UleLog.debug(TAG, "ulepush log MsgReceive result:" + resultModel.returnMessage);
					}
				}catch(JsonSyntaxException e) {
				}
			}
			@Override
			public void onError(String result) {}
		});
	}

	/**
	 * 设置推送点击日志
	 * @param params push参数，mobileType 固定为 "android"
	 */
	public void setMsgClickLog(Map<String, Object> params) {
		Map<String, Object> headerMap = new HashMap<String, Object>();
	    headerMap.put("version-no", "apr_2010_build01");
	    if(params == null){
	    	params = new HashMap<String, Object>();
	    }
	    // Overwrites any mobileType the caller supplied.
	    params.put("mobileType", "android");
	    StringBuilder sb = new StringBuilder();
	    sb.append(UpushConfig.HTTP_EX).append(UpushConfig.LOG_PUSH_API_DOMAIN).append("/pushmsg-api/pushmsg/pushmsgClick.do");
	    String url = sb.toString();
	    HttpUtils.getInstance().post(url, headerMap, params, new HttpCallback(){
			@Override 
			public void onStart() {}
			@Override
			public void onSuccess(String result) {
				try{
					Gson gson = new Gson();
					ResultModel resultModel = gson.fromJson(result, ResultModel.class);
					// The reply only feeds a debug log; nothing is stored.
					if (resultModel != null && "0000".equals(resultModel.returnCode)) {
						UleLog.debug(TAG, "ulepush log MsgClick result:" + resultModel.returnMessage);
					}
				}catch(JsonSyntaxException e) {
				}
			}
			@Override
			public void onError(String result) {}
		});
	}
}
