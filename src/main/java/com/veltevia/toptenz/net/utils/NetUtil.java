/*
 * Classifies the device's active connection and sets up an Apache HttpClient's route proxy and
 * proxy credentials to match it. The public setHttpProxy asks getNetworkState whether Wi-Fi is up.
 * On Wi-Fi it clears any proxy. Otherwise it reads the proxy from the preferred-APN row (below SDK
 * 17) or picks a fixed host from the active network's APN name (SDK 17 and up). Every clearing
 * path also drops the process-wide proxy system properties through clearProxy.
 * getDownloadBufferSize picks a read size by connection class and keeps it in the static
 * buffer_size, which holds its last value when no network is active.
 */
package com.veltevia.toptenz.net.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.veltevia.toptenz.utils.CMLog;
import com.veltevia.toptenz.utils.PhoneUtil;

import java.util.Properties;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.AbstractHttpClient;

public class NetUtil {

	private final static String TAG = "NetUtil";

	/**
	 * Telephony provider row for the preferred APN, queried by getContentValue; its proxy, port,
	 * user and password columns drive proxy setup below SDK 17.
	 */
	private static Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");
	/**
	 * APN names compared case-insensitively with NetworkInfo.getExtraInfo() on SDK 17 and up;
	 * cmwap, 3gwap and uniwap share one proxy host, ctwap has its own.
	 */
	private static final String CMWAP = "cmwap";
	private static final String CTWAP = "ctwap";
	private static final String UNIWAP = "uniwap";
	private static final String THREEGWap = "3gwap";
	/**
	 * Overwritten by getDownloadBufferSize; it stays at 1024 until that method first sees an
	 * active network.
	 */
	public static int buffer_size = 1024;

	/**
	 * UNKNOWN means getNetworkState never finished its lookup (null context or manager, or an
	 * exception); NONE means no connected network.
	 */
	public static final int NETWORK_TYPE_UNKNOWN = 0;
	public static final int NETWORK_TYPE_2G = 1;
	public static final int NETWORK_TYPE_3G = 2;
	public static final int NETWORK_TYPE_WIFI = 3;
	public static final int NETWORK_TYPE_NONE = 4;

	public static void setHttpProxy(Context context, HttpClient client) {

		// Every state other than WIFI, including UNKNOWN and NONE, goes down the carrier-proxy
		// path.
		if (NetUtil.NETWORK_TYPE_WIFI == getNetworkState(context)) {
			NetUtil.setHttpProxy(context, false, client);
		} else {
			NetUtil.setHttpProxy(context, true, client);
		}

	}

	private static void setHttpProxy(Context context, boolean useProxy,
			HttpClient client) {
		if (useProxy) {
			// Below API 17 the proxy comes straight from the preferred-APN row; from 17 on only
			// the APN name of the active network is consulted.
			if (PhoneUtil.getPhoneSDKByInt() < 17) {
				ContentValues model = getContentValue(context);
				String proxy = null;
				// getContentValue returns an empty ContentValues rather than null when the
				// provider has no row, so the missing "proxy" key is what sends this to the
				// clearing branch.
				if (null != model && null != model.get("proxy")) {
					proxy = (String) model.get("proxy");

				}
				// A missing or blank proxy column is handled like Wi-Fi: credentials, route proxy
				// and system properties are all cleared.
				if (proxy == null || "".equals(proxy.trim())) {
					clearProxy();
					((AbstractHttpClient) client)
							.getCredentialsProvider().clear();
					client.getParams().removeParameter(
							ConnRoutePNames.DEFAULT_PROXY);
				} else {
					// A missing user or password becomes an empty string, so credentials are
					// always registered for a non-blank proxy.
					String name = model.get("user") == null ? "" : (String) model
							.get("user");
					String passWord = model.get("password") == null ? ""
							: (String) model.get("password");
					// getAsInteger parses the stored string; a missing or non-numeric port yields
					// null and falls back to 80.
					Integer port = model.getAsInteger("port");
					if (null == port)
						port = 80;
					((AbstractHttpClient) client)
							.getCredentialsProvider().setCredentials(
									new AuthScope(proxy, port),
									new UsernamePasswordCredentials(name,
											passWord));
					// Credentials are scoped to the same host and port that become the route
					// proxy, so a row with port "8080" sets both AuthScope and HttpHost to port
					// 8080.
					HttpHost proxyHost = new HttpHost(proxy, port);
					client.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, proxyHost);
				}
			} else {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo mobNetInfo = cm.getActiveNetworkInfo();
				if (mobNetInfo != null) {
					// On this path the APN name is taken from the active network's extra info, not
					// from the telephony provider.
					String apn = mobNetInfo.getExtraInfo();
				
					if (apn == null) {
						clearProxy();
						client.getParams().removeParameter(
								ConnRoutePNames.DEFAULT_PROXY);
					} else {
						// This branch sets no credentials and clears none; it only replaces the
						// route proxy.
						if (apn.equalsIgnoreCase(CMWAP)
								|| apn.equalsIgnoreCase(THREEGWap)|| apn.equalsIgnoreCase(UNIWAP)) {
							HttpHost proxyHost = new HttpHost("10.0.0.172",
									80);
							client.getParams().setParameter(
									ConnRoutePNames.DEFAULT_PROXY, proxyHost);
						}else if (apn.equalsIgnoreCase(CTWAP)) {
							HttpHost proxyHost = new HttpHost("10.0.0.200",
									80);
							client.getParams().setParameter(
									ConnRoutePNames.DEFAULT_PROXY, proxyHost);
						}
						else {
							// Any APN name not listed, such as a net-style APN, is treated as a
							// direct connection.
							clearProxy();
							client.getParams().removeParameter(
									ConnRoutePNames.DEFAULT_PROXY);
						}
					}
				} else {
					// No active network: drop any proxy left from an earlier call.
					clearProxy();
					client.getParams().removeParameter(
							ConnRoutePNames.DEFAULT_PROXY);
				}
			}
		} else {
			clearProxy();
			((AbstractHttpClient) client)
					.getCredentialsProvider().clear();
			client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
	}

	/**
	 * These are JVM system properties, so removing them affects every connection in the process
	 * that reads them, not just this client.
	 */
	private static void clearProxy() {
		Properties prop = System.getProperties();
		prop.remove("proxySet");
		prop.remove("http.proxyHost");
		prop.remove("http.proxyPort");
	}

	public static int getNetworkState(Context context) {
		// Starting at UNKNOWN lets a null context or manager, or a thrown exception, report
		// UNKNOWN rather than NONE.
		int netState = NETWORK_TYPE_UNKNOWN;
		try {
			if (context != null) {
				ConnectivityManager connectivity = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivity != null) {
					NetworkInfo networkInfo = connectivity
							.getActiveNetworkInfo();
					if (networkInfo == null || !networkInfo.isConnected()) {
						netState = NETWORK_TYPE_NONE;
					} else {
						if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							// isWiFiActive queries the manager again; if it no longer sees a
							// connected Wi-Fi network, the result is NONE.
							if (isWiFiActive(context)) {
								netState = NETWORK_TYPE_WIFI;
							} else {
								netState = NETWORK_TYPE_NONE;
							}
						} else {
							// Every non-Wi-Fi type is classified by subtype alone: subtype 2 gives
							// NETWORK_TYPE_2G, and any subtype not listed in isMobile2G gives
							// NETWORK_TYPE_3G.
							if (isMobile2G(networkInfo.getSubtype())) {
								netState = NETWORK_TYPE_2G;
							} else {
								netState = NETWORK_TYPE_3G;
							}
						}

					}
				}
			}
		} catch (Exception ex) {
			// state stays unknown
		}
		return netState;
	}

	/**
	 * True only when the active network is connected and of Wi-Fi type; a null context or an
	 * exception gives false.
	 */
	public static boolean isWiFiActive(Context inContext) {
		if (inContext == null) {
			return false;
		}
		try {
			ConnectivityManager connectivity = (ConnectivityManager) inContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
				if (networkInfo != null && networkInfo.isConnected()) {
					if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			CMLog.printStackTrace(TAG, e);
		}
		return false;
	}

	public static boolean isNetworkAvailable(Context cxt) {
		boolean netAvailable = false;
		try {
			if (cxt != null) {
				ConnectivityManager cm = (ConnectivityManager) cxt
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
					// Requires both isAvailable and isConnected; each call logs its outcome.
					if (activeNetworkInfo != null
							&& activeNetworkInfo.isAvailable()
							&& activeNetworkInfo.isConnected()) {
						CMLog.info(TAG, "isNetworkAvailable");
						netAvailable = true;
					} else {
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
	 * Only subtype codes 1, 2, 4 and 7 (GPRS, EDGE, CDMA, 1xRTT) count as 2G; every other value,
	 * including 0, is treated as faster.
	 */
	public static boolean isMobile2G(int networkType) {
		switch (networkType) {
		case 1:
		case 2:
		case 4:
		case 7:
			return true;
		}
		return false;
	}

	/**
	 * Copies every column of the first row as a string keyed by column name. A null cursor or
	 * empty result gives an empty map. A query exception propagates to setHttpProxy, but the
	 * finally block still closes the cursor.
	 */
	private synchronized static ContentValues getContentValue(Context context) {
		ContentValues model = new ContentValues();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(PREFERRED_APN_URI,
					null, null, null, null);
			if (cursor != null) {
				// With a null projection the cursor carries all columns of the provider row.
				int NUM_PROJECTION = cursor.getColumnCount();
				if (cursor.moveToFirst()) {
					for (int i = 0; i < NUM_PROJECTION; i++) {
						model.put(cursor.getColumnName(i), cursor.getString(i));
					}
				}
			}
		} finally {
			if (cursor != null && (!cursor.isClosed())) {
				cursor.close();
			}
		}
		return model;
	}
	
	/**
	 *  Determine the size of the data read each time
	 */
	public static int getDownloadBufferSize(Context cxt) {
		// Wi-Fi reads 100 * 1024 = 102400 bytes per chunk, 2G 5120, and any other mobile subtype
		// 30720.
		ConnectivityManager cm = (ConnectivityManager) cxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		// With no active network nothing is assigned, so the previous buffer_size is returned.
		if (activeNetworkInfo != null) {
			if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				buffer_size = 100 * 1024;
			} else {

				if (isMobile2G(activeNetworkInfo.getSubtype())) {
					buffer_size = 5 * 1024;
				} else {
					buffer_size = 30 * 1024;

				}
			}
		}
		return buffer_size;

	}

}
