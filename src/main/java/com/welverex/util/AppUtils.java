/*
 * Static helpers shared across the app: random codes, message dialogs, opening URLs, a network
 * check, a redirect to login on token errors, timestamps, MD5 hashing, number and version checks,
 * and the server address kept in the "user_info" preferences. Two static fields hold app-wide
 * state that other helpers read, so they must be assigned before those helpers run.
 */
package com.welverex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;

import com.priroza.Config.UserSpace;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class AppUtils {
	/**
	 * Package in which LoadingDialog looks up string resources by name.
	 */
	public static String appPackageName = null;
	/**
	 * Context used by handleTokenError to start the login screen; it must be set first or that
	 * call throws.
	 */
	public static Context appContext = null;
	public static String randomString(){
		String result="";   
		for(int i=0;i<8;i++)
		{
			char c=0;   
			// Each of the eight characters is a digit 0-9 or a letter a-f with even odds, for
			// example "3fa09c1e".
			switch((int)(Math.random()*2))   
			{   
			case 0:   
				c=(char)(Math.random()*10+'0');   
				break;   
			case 1:   
				c=(char)(Math.random()*6+'a');   
				break;   
			}   
			result+=c;   

		}
		return result;
	}
	public static void showMessageDialog(Context ctx,String msg){
		AlertDialog dialog = new AlertDialog.Builder(ctx).create();
		dialog.setMessage(msg);
		dialog.setButton("OK", new DialogDismissListener(dialog));
		dialog.show();
	}
	public static void openUrl(String urlString,Context ctx){
		Intent intent= new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri contentUrl = Uri.parse(urlString);
		intent.setData(contentUrl);
		ctx.startActivity(intent);		
	}


	/**
	 * Tries Wi-Fi, then mobile, then the active network, and returns true at the first one that is
	 * connected or connecting; any exception counts as unavailable.
	 */
	public static boolean isNetworkAvailable(Context context) {
		// Get the network info
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info != null && info.isConnectedOrConnecting()) {
				return true;
			}
			info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null && info.isConnectedOrConnecting()) {
				return true;
			}
			info = cm.getActiveNetworkInfo();

			//test for connection
			if (info != null && info.isConnectedOrConnecting())
				return true;


		} catch (Exception e) { // do nothing
		}
		return false;
	}	


	/** token error then jump to login page*/	
	public static boolean handleTokenError(String response){			
		// Matches only when the text contains "{" and "token error" appears after its first
		// character. A match opens UserSpace with mode "login" and returns false, other responses
		// return true, and a null response throws.
		if(response.indexOf("{")>=0 && response.indexOf("token error")>0)
		{
			Intent intent=new Intent();
			intent.setClass(AppUtils.appContext, UserSpace.class);
			Bundle bd=new Bundle();							
			intent.putExtra("mode", "login");
			intent.putExtras(bd);
			AppUtils.appContext.startActivity(intent);
			return false;
		}
		return true;
	}

	/**
	 * HH is the 24-hour field, so 14:05:09 prints as 14:05:09.
	 */
	public static String currentDateTime(){
		Date dt = new Date();
		Calendar ca = Calendar.getInstance();
		String curDate = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date()).toString();
		SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// If parsing fails, dt keeps the Date created at the start, so the result is still the
		// current time in the pattern above.
		try{dt=dateFormat.parse(curDate);}catch(Exception ex){}	
		ca.setTime(dt);
		ca.add(Calendar.DAY_OF_YEAR, 0);
		curDate=DateFormat.format("yyyy-MM-dd HH:mm:ss",ca.getTime()).toString();
		return curDate;
	}

	/** 读取服务器地址*/	
	public static String getServerAddress(Context context) {		
		SharedPreferences pre = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		String serverAddress = pre.getString("server", "");
		return serverAddress;
	}
	public static final String md5(final String s) {
		final String MD5 = "MD5";
		try {
			// Create MD5 Hash
			MessageDigest digest = java.security.MessageDigest
					.getInstance(MD5);
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();

			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				// Masking with 0xFF makes negative bytes positive, and padding turns a byte like
				// 0x0A from "a" into "0a", so a successful hash is 32 lowercase hex digits.
				String h = Integer.toHexString(0xFF & messageDigest[i]);
				while (h.length() < 2)
					h = "0" + h;
				hexString.append(h);
			}
			return hexString.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}

	/** 保存服务器地址*/	
	public static void saveServerAddress(Context context,String serverAddress) {
		if(serverAddress.contains(":") && serverAddress.contains("//") && serverAddress.contains("/")){
			SharedPreferences pre = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = pre.edit();
			ed.putString("server", serverAddress);
			ed.commit();
		}else{
			Log.i("not contain","not contain : // /");
		}
	}
	public static Boolean isNumeric(String str){  
		try{  
			// True only for text that parses as an int, like "42"; "4.2" fails parseInt and null
			// throws NumberFormatException, so both give false.
			Integer.parseInt(str);  
			Float.parseFloat(str);
		} catch(NumberFormatException e){  
			return false;  
		}  
		return true;  
	}

	/**
	 * Whether version a is newer than version b, compared part by part as whole numbers, so 1.10
	 * is newer than 1.9 and 1.0.1 than 1.0.
	 */
	public static boolean isNewerVersion(String a, String b) {
		// Only a is trimmed, and a part that is not a whole number, including one with spaces,
		// throws NumberFormatException.
		String[] aParts = a.trim().split("\\."), bParts = b.split("\\.");
		int newer = 0;
		for (int i = 0; newer == 0 && i < Math.max(aParts.length, bParts.length); i++)
			newer = Integer.compare(i < aParts.length ? Integer.parseInt(aParts[i]) : 0, i < bParts.length ? Integer.parseInt(bParts[i]) : 0);
		return newer > 0;
	}

	/**
	 * Return the software version's name 
	 */
	public static String getVersionName(Context context) 
	{
		String versionName = "";
		try 
		{
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			// A missing or empty name yields "0", while a lookup failure leaves the initial empty
			// string.
			if (versionName == null || versionName.length() <= 0) {
				return "0";
			}
		} 
		catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionName;
	}
}
