/*
 * Keeps process-wide state for the app: a static instance, a network flag checked once at startup,
 * login state, and the location and address fields that MainActivity fills in. onCreate checks the
 * network before it tries an automatic login with saved credentials. It then sets the static
 * instance and starts the map SDK, the shared request queue and push registration. Login state
 * changes through the asynchronous auto-login callback, login and loginOut, and login and loginOut
 * also write the stored user.
 */
package com.lorletia.rallerel;

import android.app.Application;
import android.content.Context;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.rallerel.bean.UserBean;
import com.rallerel.netutils.NetDataUtils;
import com.rallerel.netutils.VolleyRequestQueueManager;
import com.rallerel.utils.CallbackInterface;
import com.rallerel.utils.CheckNetCondition;
import com.rallerel.utils.ImageLoaderUtils;
import com.rallerel.utils.SharedPrefarence;

import java.util.HashMap;

public class MyApplication extends Application
{
	private static MyApplication application;
	/**
	 * Set once in onCreate; nothing shown here refreshes it.
	 */
	public static boolean isConnected = false; // 网络状态false无网络 true有网
	// 当前位置
	public BDLocation currentLocation = null;
	// 经纬度
	public LatLng latlhg = null;
	// 地址
	public String Addr = null;	
	public String currentCity = null; //当前城市
	public static String PHPSESSID = null;
	public static String MIEI = null;
	private boolean isLogin = false;
	public boolean  LoginTimes = true;
	/**
	 * The push callbacks forward their result text only when this message is non-null;
	 * sendToTarget delivers it to the message's handler.
	 */
	private Message pushResultMessage = null;
	public HashMap<String, String> cityMap = null;
	
	
	@Override
	public void onCreate() {
		super.onCreate();
		// This must run before initLoginStatus, which returns early when isConnected is false.
		initNetWordStatus();
		initLoginStatus();
		initImageLoader();
		// getMyApplication returns null until onCreate reaches this assignment.
		application = this;
		SDKInitializer.initialize(this);//初始化百度地图
		VolleyRequestQueueManager.requestQueue.start();
		XGPushManager.registerPush(this, "lpp",
        new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.w("TPush", "+++ register push sucess. token:" + data);
                if (pushResultMessage != null) {
                    pushResultMessage.obj = "+++ register push sucess. token:" + data;
                    pushResultMessage.sendToTarget();
                }
            }
            
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.w("TPush", "+++ register push fail. token:" + data
                        + ", errCode:" + errCode + ",msg:" + msg);
                if (pushResultMessage != null) {
                    pushResultMessage.obj = "+++ register push fail. token:" + data
                            + ", errCode:" + errCode + ",msg:" + msg; 
                    pushResultMessage.sendToTarget();
                }
            }
        });
	}
	//返回当前类的instance对象
	public static MyApplication getMyApplication(){
		return application;
	}
	//初始化网络状态信息
	private void initNetWordStatus(){
		isConnected = CheckNetCondition.check(getApplicationContext());
	}
	//初始化图片加载框架
	private void initImageLoader(){
		ImageLoaderUtils.initImageLoader(getApplicationContext());
	}
    
	/**
	 * 判断是否是登录状态
	 */
	public boolean isLogin(){
		return isLogin;
	}
	
	public String getMIEI() {
		// The first call asks TelephonyManager for the device id and caches it in a static field,
		// so later calls skip the system service.
		if (MIEI == null) {
			TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
			MIEI = tm.getDeviceId();
		}
		return MIEI;
	}
	
	/**
	 * 初始化用户登录状态
	 */
	public void initLoginStatus(){
		// When offline, no auto-login is tried and isLogin stays false.
		if(!isConnected){
			return;
		}
		SharedPrefarence pre = new SharedPrefarence(getApplicationContext());
		UserBean user = pre.getLoginUser();
		if(user!=null){
			// The login is asynchronous, so isLogin() reads false until the callback runs; a null
			// UserBean in the reply leaves it false.
			NetDataUtils.login(user.getUsername(), user.getPassword(), getMIEI(), new CallbackInterface.CallbackBean<UserBean>(){
				@Override
				public void response(UserBean t) {
					if(t!=null){
						isLogin = true;
					}else{
						isLogin = false;
					}
				}
			});
		}
	}
	
	/**
	 * 用户登录
	 * @param userBean
	 */
	public void login(UserBean userBean){
		// Stores the user and marks the session as logged in locally, without a server call.
		SharedPrefarence pre = new SharedPrefarence(getApplicationContext());
		pre.saveLoginUser(userBean);		
		isLogin = true;
	}
	
	/**
	 * 用户退出登录
	 */
	public void loginOut(){
		SharedPrefarence pre = new SharedPrefarence(getApplicationContext());
		pre.deleteLoginUser();	
		// Also clears the static session id, so later requests no longer carry the old session.
		PHPSESSID = null;
		isLogin = false;
	}
	
}
