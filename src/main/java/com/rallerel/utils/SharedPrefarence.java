/*
 * Wraps SharedPreferences for key/value storage: strings in a default "myData" file or a named
 * file, the saved location, the remembered login, a login counter and two notification switches.
 * All methods are static but read a static Context set only by the constructor. So one instance
 * must be constructed before any call, and the most recently constructed instance's context is the
 * one used. Every write uses commit, which writes synchronously.
 */
package com.rallerel.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.rallerel.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

public class SharedPrefarence {

	/**
	 * Shared by all the static methods; it is null until the constructor runs, and until then each
	 * call throws NullPointerException.
	 */
	static Context context;
	
	public SharedPrefarence(Context c) {
		super();
		context=c;
	}
	public static void save(String tag, String data) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences("myData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(tag, data);
		editor.commit();
	}
	
	public static void save(String sharedName,String tag, String data) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(tag, data);
		editor.commit();
	}
	public static void clear(String sharedName) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.clear();
		editor.commit();
	}
	/**
	 * Returns an empty string when the key was never stored.
	 */
	public static String get(String sharedName,String tag) {
		SharedPreferences preferences = context.getSharedPreferences(sharedName, Context.MODE_PRIVATE);
		return preferences.getString(tag, "");
		
	}
	
	/**
	 * Parameters come longitude first; both values are stored as strings so getLocatoion can parse
	 * them back.
	 */
	public static void saveLocatoion(double lng, double lat) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences("myData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("longitude", String.valueOf(lng));
		editor.putString("latitude", String.valueOf(lat));
		Log.i("info", lng+","+lat);
		editor.commit();
	}
	/**
	 * Falls back to fixed coordinates when nothing was saved. Builds the LatLng latitude first,
	 * the reverse of saveLocatoion's argument order.
	 */
	public static LatLng getLocatoion() {
		SharedPreferences mySharedPreferences = context.getSharedPreferences("myData", Context.MODE_PRIVATE);
		
		double lng = Double.parseDouble(mySharedPreferences.getString("longitude", "116.359425"));
		double lat = Double.parseDouble(mySharedPreferences.getString("latitude",  "39.949238"));
		return new LatLng(lat,lng);
		
	}
	/**
	 * Unlike the two-argument get, a missing key here yields a fixed non-empty default string.
	 */
	public static String get(String tag) {
		SharedPreferences preferences = context.getSharedPreferences("myData", Context.MODE_PRIVATE);
		return preferences.getString(tag, "北京");
		
	}
	/*保存登录用户的登录状态*/
	public static void saveLoginUser(UserBean loginUser) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences("myData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString("username", loginUser.getUsername());
		editor.putString("password", loginUser.getPassword());
		editor.commit();
	}
	//获取登录过的用户
	public static UserBean getLoginUser() {
		// Returns null when no non-empty username is stored. A stored user comes back with only
		// the username and password set.
		UserBean loginUser = null;
		SharedPreferences mySharedPreferences = context.getSharedPreferences("myData", Context.MODE_PRIVATE);
		String username=mySharedPreferences.getString("username", "");
		if(!"".equals(username))
		{
			loginUser=new UserBean();
			loginUser.setUsername(username);
			loginUser.setPassword(mySharedPreferences.getString("password", ""));
		}
		return loginUser;
	}
	public static void deleteLoginUser() {
		SharedPreferences mySharedPreferences = context.getSharedPreferences("myData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.remove("username");
		editor.remove("password");
		editor.commit();
	}
	/**
	 * The counter lives in its own "LoginTimes" file, so clear("myData") does not reset it.
	 */
	public static void saveIsFirstLogin(int LoginTimes) {
		SharedPreferences isFirstLoginprefarence = context.getSharedPreferences("LoginTimes", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = isFirstLoginprefarence.edit();
		editor.putInt("LoginTimes", LoginTimes);
		editor.commit();
	}
	
	/* 获取登录次数,用于判断是否是第一次登陆程序 */
	public static int getIsFirstLogin(String tag) {
		// The tag argument is not used: the value is always read from "LoginTimes" and defaults to
		// 1 when it was never saved.
		SharedPreferences isFirstLoginprefarence = context.getSharedPreferences("LoginTimes", Context.MODE_PRIVATE);
		return isFirstLoginprefarence.getInt("LoginTimes", 1);
	}
	
	/**
	 * 保存用户的设置信息(是否接收消息提示音和震动)
	 */
	public static void saveSettingInfo(Map<String, Boolean> setting){
		SharedPreferences mSharedPrefarences = context
				.getSharedPreferences("myData", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPrefarences.edit();
		// Both keys must be in the map; a missing one unboxes null and throws NullPointerException
		// before anything is written.
		boolean isMessageAudioON = setting.get("isMessageAudioON");
		boolean isMessageVibrationON = setting.get("isMessageVibrationON");
		editor.putBoolean("isMessageAudioON", isMessageAudioON);
		editor.putBoolean("isMessageVibrationON", isMessageVibrationON);
		editor.commit();
	}
	
	/**
	 * 获取用户的设置信息
	 */
	public static Map<String,Boolean> getSettingInfo(){
		Map<String,Boolean> setting = new HashMap<String,Boolean>();
		SharedPreferences mSharedPreferences = context.getSharedPreferences("myData",
				Context.MODE_PRIVATE);
		// Both switches default to true when they were never saved.
		setting.put("isMessageAudioON",mSharedPreferences.getBoolean("isMessageAudioON", true));
		setting.put("isMessageVibrationON",mSharedPreferences.getBoolean("isMessageVibrationON", true));
		return setting;
	}
}
