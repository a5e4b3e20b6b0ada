/*
 * Stores and reads small string records in three private SharedPreferences files: login details,
 * an electric code and a phone number. Each save writes synchronously with commit. Each read
 * returns a new HashMap whose absent keys default to "". The clear methods wipe a whole file. The
 * preferences field is reopened on every call and only holds whichever file was used last.
 */
package com.example.zz.ekeeper.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class PreferencesService {
	private Context context;
	private SharedPreferences preferences;

	public PreferencesService(Context context) {
		this.context = context;
	}

	/**
	 * Overwrites all five login keys together. Passing null for a value removes that key, so
	 * getLogin later reads "" for it.
	 */
	public void saveLogin(String userPhone, String userId, String userHeader,
			String userName, String token) {
		preferences = context.getSharedPreferences("zzkeeper", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("userPhone", userPhone);
		editor.putString("userId", userId);
		editor.putString("token", token);	
		editor.putString("userHeader", userHeader);
		editor.putString("userName", userName);
		editor.commit();
	}

	/**
	 * Always fills all five keys, so callers can read any of them from the map without a null
	 * check.
	 */
	public Map<String, String> getLogin() {
		Map<String, String> login = new HashMap<String, String>();
		preferences = context.getSharedPreferences("zzkeeper", Context.MODE_PRIVATE);
		login.put("userPhone", preferences.getString("userPhone", ""));
		login.put("userId", preferences.getString("userId", ""));
		login.put("token", preferences.getString("token", ""));
		login.put("userHeader", preferences.getString("userHeader", ""));
		login.put("userName", preferences.getString("userName", ""));

		return login;
	}
	public void saveElectricCode(String code) {
		preferences = context.getSharedPreferences("electric", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("code", code);
		editor.commit();
	}
	public Map<String, String> getElectricCode(){
		Map<String, String> electricCode = new HashMap<String, String>();
		preferences = context.getSharedPreferences("electric", Context.MODE_PRIVATE);
		electricCode.put("code", preferences.getString("code", ""));
		return electricCode;
	}
	

	public void savePhoneNum(String phoneNum) {
		preferences = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("tel", phoneNum);
		editor.commit();
	}

	public Map<String, String> getPhoneNum() {
		Map<String, String> phone = new HashMap<String, String>();
		preferences = context.getSharedPreferences("phone", Context.MODE_PRIVATE);
		phone.put("tel", preferences.getString("tel", ""));
		return phone;
	}
	/**
	 * Removes every key in the login file, not only the five written by saveLogin.
	 */
	public void clearLogin(){
		preferences = context.getSharedPreferences("zzkeeper", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear().commit();
	}
	public void clearElectricCode(){
		preferences =  context.getSharedPreferences("electric", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.clear().commit();
	}
}
