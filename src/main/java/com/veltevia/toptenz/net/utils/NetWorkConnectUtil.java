/*
 * Reports details of the active connection and resolves host names. isNetworkAvailable gates
 * getServerIP and getDNS1, so both return null when offline. getCurAccessPointType combines the
 * Wi-Fi check, NetUtil.isMobile2G on the subtype and the APN name into one of the *_TYPE codes.
 * getHostNameByUrl pulls the host out of a URL string in a form that getServerIP accepts.
 */
package com.veltevia.toptenz.net.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.veltevia.toptenz.utils.CMLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class NetWorkConnectUtil {
	
	private static final String TAG = NetWorkConnectUtil.class.getSimpleName();
	
	/**
	 * APN names compared case-insensitively with NetworkInfo.getExtraInfo() by
	 * getCurAccessPointType; NONE and WIFI are not used by these methods.
	 */
	public final static String CMWAP = "cmwap";
	public final static String CMNET = "cmnet";
	public final static String UNIWAP = "uniwap";
	public final static String UNINET = "uninet";
	public final static String THREEGWAP = "3gwap";
	public final static String THREEGNET = "3gnet";
	public final static String CTWAP = "ctwap";
	public final static String CTNET = "ctnet";
	public final static String NONE = "none";
	public final static String WIFI = "wifi";

	/**
	 * Codes returned by getCurAccessPointType: cmwap and cmnet get separate 2G and 3G codes, while
	 * the other names get one code each.
	 */
	public final static int WIFI_TYPE = 0;//wifi
	public final static int CMWAP_2G_TYPE = 1;// cmwap
	public final static int CMNET_2G_TYPE = 2;// cmnet
	public final static int CMWAP_3G_TYPE = 3;// cmwap
	public final static int CMNET_3G_TYPE = 4;// cmnet
	public final static int UNIWAP_TYPE = 5;// uniwap
	public final static int UNINET_TYPE = 6;// uninet
	public final static int THREEGWAP_TYPE = 7;// 3gwap
	public final static int THREEGNET_TYPE = 8;// 3gnet
	public final static int CTWAP_TYPE = 9;// ctwap
	public final static int CTNET_TYPE = 10;// ctnet
	public final static int NONE_TYPE = 11;// none

	/**
	 * True only when the active network is both available and connected; a null context or
	 * manager, or an exception, gives false.
	 */
	public static boolean isNetworkAvailable(Context cxt) {
		boolean netAvailable = false;
		try {
			if (cxt != null) {
				ConnectivityManager cm = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
					if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() 
							&& activeNetworkInfo.isConnected()) {
						CMLog.info(TAG, "isNetworkAvailable");
						netAvailable = true;
					}else{
						CMLog.info(TAG, "isNetworkAvailable fail");
					}
				}
			}
		} catch (Exception e) {
			CMLog.printStackTrace(TAG, e);
		}
		return netAvailable;
	}

	/**
	 * A null context returns false before any lookup; exceptions are logged and also give false.
	 */
	public static boolean isWiFiActive(Context cxt) {
		boolean wifiState = false;
		if (cxt != null) {
			try {
				ConnectivityManager cm = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
				if (activeNetworkInfo != null && activeNetworkInfo.isConnected() 
						&& activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					wifiState = true;
				}
			} catch (Exception e) {
				CMLog.printStackTrace(TAG, e);
			}
		}
		return wifiState;
	}

	/**
	 * cxt must be non-null, since nothing here is caught. ret starts at 0, equal to WIFI_TYPE, but
	 * every branch assigns it.
	 */
	public static int getCurAccessPointType(Context cxt) {
		int ret = 0;
		ConnectivityManager cm = (ConnectivityManager) cxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni != null) {
			if (ConnectivityManager.TYPE_WIFI == ni.getType()) {
				ret = WIFI_TYPE;
			}else{
				String apn = ni.getExtraInfo();
				if(apn != null){
					// The 2G branch maps only the cm, uni and 3g names, so "CTNET" on subtype 4
					// gives NONE_TYPE, while on a non-2G subtype it gives CTNET_TYPE.
					if(NetUtil.isMobile2G(ni.getSubtype())){
						if (apn.equalsIgnoreCase(CMWAP)) {
							ret = CMWAP_2G_TYPE;
						} else if (apn.equalsIgnoreCase(CMNET)) {
							ret = CMNET_2G_TYPE;
						} else if (apn.equalsIgnoreCase(UNIWAP)) {
							ret = UNIWAP_TYPE;
						} else if (apn.equalsIgnoreCase(UNINET)) {
							ret = UNINET_TYPE;
						} else if (apn.equalsIgnoreCase(THREEGWAP)) {
							ret = THREEGWAP_TYPE;
						} else if (apn.equalsIgnoreCase(THREEGNET)) {
							ret = THREEGNET_TYPE;
						} else {
							ret = NONE_TYPE;
						}
						
					}else{
						// The non-2G branch does not match uniwap or uninet, so those give
						// NONE_TYPE here; 3gwap and 3gnet give the same code in both branches.
						if (apn.equalsIgnoreCase(CMWAP)) {
							ret = CMWAP_3G_TYPE;
						} else if (apn.equalsIgnoreCase(CMNET)) {
							ret = CMNET_3G_TYPE;
						} else if (apn.equalsIgnoreCase(THREEGWAP)) {
							ret = THREEGWAP_TYPE;
						} else if (apn.equalsIgnoreCase(THREEGNET)) {
							ret = THREEGNET_TYPE;
						} else if (apn.equalsIgnoreCase(CTWAP)) {
							ret = CTWAP_TYPE;
						} else if (apn.equalsIgnoreCase(CTNET)) {
							ret = CTNET_TYPE;
						} else {
							ret = NONE_TYPE;
						}
					}
				}else{
					// A mobile network without an APN name is reported like no active network at
					// all.
					ret = NONE_TYPE;
				}
			}
		}else{
			ret = NONE_TYPE;
		}
		return ret;
	}
	
	/**
	 * Returns null for a null or empty hostName, when offline, or when resolution fails; otherwise
	 * returns the textual form of the one address getByName gives. The lookup may block on a DNS
	 * query.
	 */
	public static String getServerIP(Context context, String hostName) {
		String ip = null;
		try {
			if(TextUtils.isEmpty(hostName) || !isNetworkAvailable(context)){
				return ip;
			}
			InetAddress ia = null;
			ia = InetAddress.getByName(hostName);
			if(ia != null){
				ip = ia.getHostAddress();
			}
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ip;
	}
	
	/**
	 * Reads the primary DNS server through the "getprop net.dns1" command.
	 */
	public static String getDNS1(Context context){
		String dns1 = null;
		// Offline gives null, but a failing command while online gives an empty string, because sb
		// stays empty.
		if(!isNetworkAvailable(context)){
			return null;
		}
		StringBuffer sb = new StringBuffer();
		Process process = null;
		BufferedReader br = null;
        try {
            process = Runtime.getRuntime().exec("getprop net.dns1");
            if(process != null){
	            br = new BufferedReader(new InputStreamReader(process.getInputStream()));
	            String line = null;
	            // Output lines are joined without separators, so multi-line output would run
	            // together.
	            while ((line = br.readLine()) != null) {
	                sb.append(line);
	            }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
        	// Runs on success and failure alike, so the child process and its stream are released
        	// either way.
        	if(process != null){
        		process.destroy();
        	}
        	if (br != null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        dns1 = sb.toString();
        return dns1;
	}
	
	/**
	 * Returns null for null or empty input, or for a string java.net.URL rejects, such as one
	 * without a scheme; the host excludes any port or path.
	 */
	public static String getHostNameByUrl(String url) {
		String host = null;
		if (!TextUtils.isEmpty(url)) {
			try {
				host = new URL(url).getHost();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return host;
	}
}
