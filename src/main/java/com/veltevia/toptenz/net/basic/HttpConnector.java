/*
 * Sends one blocking HTTP GET or POST through the Apache HttpClient stack on Android and turns the
 * result into a Response. For each call, doRequest builds new connection params, a
 * single-connection manager with plain and https schemes, and a client. It then picks a proxy from
 * the Wi-Fi state, the APN data or the network's extra info before sending. Headers and the POST
 * body depend on the request's method and cache mode, and each status code and exception maps to a
 * ResponseCode. On a 200 the body is streamed with progress callbacks, gunzipped when the entity
 * says gzip, and stored as text unless it starts like an HTML or XML page.
 */
package com.veltevia.toptenz.net.basic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.veltevia.toptenz.gzip.GzipHelper;
import com.veltevia.toptenz.net.basic.Response.ResponseCode;
import com.veltevia.toptenz.net.utils.NetUtil;
import com.veltevia.toptenz.utils.CMLog;
import com.veltevia.toptenz.utils.SPhoneHelper;
import com.veltevia.toptenz.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.NoHttpResponseException;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionPoolTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpConnector {

	/**
	 * 代理划设置
	 */
	private static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

	/**
	 * 设置HTTP连接参数
	 */
	private static void applyConnectionParams(HttpParams params, HttpRequestTask transferOptions) {
		// One total connection matches the SingleClientConnManager built for each request; the 30
		// s value bounds the wait for a connection from the manager, separate from the task
		// timeout set below.
		ConnManagerParams.setMaxTotalConnections(params, 1);
		ConnManagerParams.setTimeout(params, 30 * 1000);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		// With Expect: 100-continue off, POST bodies are sent with the headers instead of waiting
		// for an interim reply.
		HttpProtocolParams.setUseExpectContinue(params, false);

		// Stale checking tests a kept connection before it is used again.
		HttpConnectionParams.setStaleCheckingEnabled(params, true);

		// 连接超时时间
		HttpConnectionParams.setConnectionTimeout(params, transferOptions.getTimeout());
		// 读取超时时间
		HttpConnectionParams.setSoTimeout(params, transferOptions.getTimeout());
		HttpConnectionParams.setSocketBufferSize(params, 4096);
	}

	/**
	 * 读取代理划信息
	 */
	private static synchronized ContentValues readApnValues(Context context) {
		// Copies every column of the first row from the preferred-APN query as a string, keyed by
		// column name; when the query gives null or no rows, an empty ContentValues is returned.
		ContentValues values = new ContentValues();
		Cursor cr = null;
		try {
			cr = context.getContentResolver().query(preferApnUri, null, null, null, null);
			if (cr != null) {
				int totalColumn = cr.getColumnCount();
				if (cr.moveToFirst()) {
					for (int i = 0; i < totalColumn; i++) {
						values.put(cr.getColumnName(i), cr.getString(i));
					}
				}
			}
		} finally {
			// The cursor is closed even if the query or the reading throws.
			if (cr != null && !cr.isClosed()) {
				cr.close();
			}
		}
		return values;
	}

	/**
	 * 给HTTP连接使用代理
	 */
	private static void applyProxy(Context context, boolean enable, HttpClient http) {
		// When enabled, devices below API 17 take the proxy host, port, user and password from the
		// preferred APN; API 17 and up only match the active network's extra info against fixed
		// names. Each path that finds no proxy removes the JVM proxy properties and the client's
		// DEFAULT_PROXY.
		if (enable) {
			// API 17 以下从APN读取代理设置
			if(SPhoneHelper.getPhoneSDKByInt() < 17){
				ContentValues values = readApnValues(context);
				String proxy = null;
				if (values != null) {
					if (values.get("proxy") != null) {
						proxy = (String) values.get("proxy");
					}
				}
				// A blank or whitespace-only proxy value counts as no proxy and goes to the
				// clearing branch.
				if (proxy != null && !"".equals(proxy.trim())) {

					// A missing user or password becomes an empty string; these are set as
					// credentials below through a cast to AbstractHttpClient, which the
					// DefaultHttpClient built in doRequest satisfies.
					String username = values.get("user") == null ? "" : (String) values.get("user");
					String password = values.get("password") == null ? "" : (String) values.get("password");
					// getAsInteger converts the stored string, so a port column of "8080" gives
					// 8080, while a missing or unparsable one gives null and falls back to 80.
					Integer portI = values.getAsInteger("port");
					if (portI == null) {
						portI = 80;
					}

					// 采用代理后的凭证设置
					((AbstractHttpClient) http).getCredentialsProvider().setCredentials(
							new AuthScope(proxy, portI), new UsernamePasswordCredentials(username, password));

					// DEFAULT_PROXY routes every request from this client through the APN proxy,
					// and the credentials above are scoped to that same host and port.
					HttpHost p = new HttpHost(proxy, portI);
					http.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, p);
				} else {
					// 去除代理划设置
					clearProxy();

					// 取消代理的凭证设置
					((AbstractHttpClient) http).getCredentialsProvider().clear();
					http.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
				}
			}else{
				// getActiveNetworkInfo is null when no network is active; otherwise the extra info
				// is compared case-insensitively, so "CMWAP" also selects the first fixed proxy.
				NetworkInfo networkinfo =((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
				if (networkinfo != null) {
					String info = networkinfo.getExtraInfo();
					if (info != null) {
						// Three names share one proxy address and ctwap uses another, all on port
						// 80.
						if (info.equalsIgnoreCase("cmwap") || info.equalsIgnoreCase("3gwap") || info.equalsIgnoreCase("uniwap")) {
							HttpHost p = new HttpHost("10.0.0.172", 80);
							http.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, p);
						} else if (info.equalsIgnoreCase("ctwap")) {
							HttpHost p = new HttpHost("10.0.0.200", 80);
							http.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, p);
						}else{
							// 去除代理划设置
							clearProxy();
							http.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
						}
					}else{
						// 去除代理划设置
						clearProxy();
						http.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
					}
				}else{
					// 去除代理划设置
					clearProxy();
					http.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
				}
			}
			
		} else {
			// 去除代理划设置
			clearProxy();
			// 取消代理的凭证设置
			((AbstractHttpClient) http).getCredentialsProvider().clear();
			// The disabled path clears the JVM properties, the credentials and the route proxy.
			http.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}

	}

	/**
	 * 设置HTTP连接通用Header
	 */
	private static void addHeaders(RequestConfig requestInfo, HttpRequestBase request) {

		// Method 0 is GET and 1 is POST, as doRequest uses them. For example, cache mode 1 with
		// POST gets gzip Accept-Encoding plus octet-stream, cache mode 2 gets only octet-stream
		// for either method, and other cache modes get no default headers.
		if (requestInfo.getCacheMode() == 0
				&& requestInfo.getMethod() == 0) {
			request.addHeader("Accept-Encoding", "gzip");
			request.addHeader("Content-Type", "text/xml;");
		} else if (requestInfo.getCacheMode() == 0
				&& requestInfo.getMethod() == 1) {
			request.addHeader("Content-Type", "application/x-www-form-urlencoded");
		} else if (requestInfo.getCacheMode() == 1
				&& requestInfo.getMethod() == 0) {
			request.addHeader("Accept-Encoding", "gzip");
			request.addHeader("Content-Type", "application/json;");
		} else if (requestInfo.getCacheMode() == 1
				&& requestInfo.getMethod() == 1) {

			request.addHeader("Accept-Encoding", "gzip");
			request.addHeader("Content-Type", "application/octet-stream");
		} else if (requestInfo.getCacheMode() == 2) {
			request.addHeader("Content-Type", "application/octet-stream");
		}

		// Caller headers are added after the defaults with addHeader, so a header with the same
		// name is sent twice rather than replaced.
		if (requestInfo.getHeaders() != null) {
			List<NameValuePair> headers = requestInfo.getHeaders();
			for (NameValuePair nvp : headers) {
				request.addHeader(nvp.getName(), nvp.getValue());
			}
		}
	}

	/**
	 * 设置Post请求体
	 */
	private static void setPostBody(String body, HttpPost request, RequestConfig requestInfo,
			HttpRequestTask transferOptions) throws UnsupportedEncodingException {
		// The UTF-8 body is gzip-compressed and sent as is; if compress returns null, it is
		// instead form-encoded as one "params" field, and setHeader replaces the Content-Type. For
		// example, "a b" becomes "params=a+b".
		byte[] data = body.getBytes("utf-8");
		byte[] zipData = GzipHelper.compress(data, 0, data.length);
		if (zipData != null) {
			request.setEntity(new RequestEntity(zipData, requestInfo, transferOptions));
		} else {
			request.setHeader("Content-Type", "application/x-www-form-urlencoded");
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("params", body));
			String paramBody = URLEncodedUtils.format(parameters, "utf-8");

			byte[] data2 = paramBody.getBytes("utf-8");
			request.setEntity(new RequestEntity(data2, requestInfo, transferOptions));
		}

	}

	/**
	 * 设置Post请求体
	 */
	private static void setPlainPostBody(String body, HttpPost request, RequestConfig requestInfo,
			HttpRequestTask transferOptions) throws UnsupportedEncodingException {
		// The body is encoded with the platform default charset, unlike the explicit UTF-8 in
		// setPostBody, and is sent uncompressed.
		request.setEntity(new RequestEntity(body.getBytes(), requestInfo, transferOptions));
	}

	/**
	 * 清除java代理
	 */
	private static void clearProxy() {
		// These are JVM-wide system properties, so removing them affects every java.net user in
		// the process, not only this client.
		Properties prop = System.getProperties();
		prop.remove("proxySet");
		prop.remove("http.proxyHost");
		prop.remove("http.proxyPort");
	}

	/**
	 * Wifi不需要代理,CMwap,CNwap,UNIwap需要代理
	 */
	public static void updateProxy(Context context, HttpClient client) {

		// Only Wi-Fi disables the proxy; any other state, including no connection, goes through
		// the enabled path.
		if (NetUtil.NETWORK_TYPE_WIFI == NetUtil.getNetworkState(context)) {
			// Wifi不使用代理
			HttpConnector.applyProxy(context, false, client);
		} else {
			HttpConnector.applyProxy(context, true, client);
		}
	}

	/**
	 * 建立手机和服务端网络连接
	 */
	public static Response doRequest(Context context, RequestConfig requestInfo, HttpRequestTask transferOptions) {
		// doWork stays true only on the success path; each failure sets it false so that the
		// finally block aborts the request.
		boolean doWork = true;
		Response respones = new Response();
		HttpRequestBase request = null;
		// A null config or an empty URL returns ParamError without building a client.
		if (requestInfo != null && !StringUtil.isNullOrEmpty(requestInfo.getUrl())) {

			BasicHttpParams params = new BasicHttpParams();
			applyConnectionParams(params, transferOptions);
			ClientConnectionManager cm = createConnectionManager(params);
			// A new client and connection manager are made on every call, and the manager is shut
			// down before returning.
			HttpClient httpClient = new DefaultHttpClient(cm, params);

			// Apply Proxy
			updateProxy(context, httpClient);

			long requestTime = System.currentTimeMillis();
			CMLog.error("HttpConnectorForApache", "url is_____start:" + requestInfo.getUrl());

			HttpResponse httpResponse = null;

			try {
				// A method other than 0 or 1 sends nothing, and this method sets no response code
				// for it.
				if (requestInfo.getMethod() == 0) {
					request = new HttpGet(requestInfo.getUrl());
				} else if (requestInfo.getMethod() == 1) {
					request = new HttpPost(requestInfo.getUrl());
				} else {
					doWork = false;
					request = null;
				}

				if (doWork) {
					// Add BaseHeaders
					addHeaders(requestInfo, request);

					if (requestInfo.getMethod() == 0) {
						httpResponse = httpClient.execute(request);
					} else {
						// Do PostWork
						if (requestInfo.getBody() != null) {
							if (requestInfo.getCacheMode() == 1) {
								setPostBody(requestInfo.getBody(), (HttpPost) request,
										requestInfo, transferOptions);
							}
							if (requestInfo.getCacheMode() == 0 || requestInfo.getCacheMode() == 2) {
								setPlainPostBody(requestInfo.getBody(), (HttpPost) request,
										requestInfo, transferOptions);
							}
						}
						httpResponse = httpClient.execute(request);
					}
					
					// A null response becomes an IOException, so it lands in the NetworkError
					// handler below.
					if (httpResponse == null) {
						throw new IOException();
					}

					// Handle ResponseCode
					int code = handleStatusCode(respones, httpResponse);
					// For a non-200 status, the code mapped by handleStatusCode is overwritten
					// with Failed and the status number is stored as text, e.g. "404".
					if (HttpStatus.SC_OK == code) {
						readResponseBody(context, requestInfo, respones, httpResponse, transferOptions);
					} else {
						CMLog.error("HttpConnectorForApache", "http response code:"+code);
						respones.setResponseCode(ResponseCode.Failed);
						respones.setData(Integer.toString(code));
						doWork = false;
					}
				}
				CMLog.info("HttpConnectorForApache", "url is_____end:" + requestInfo.getUrl());

			} catch (ClientProtocolException ex) {
				// Handlers run subclass first: ConnectException before SocketException,
				// ConnectionPoolTimeoutException before ConnectTimeoutException, and all before
				// the IOException catch-all, so each case keeps its own code.
				CMLog.error("HttpConnectorForApache", "error is___0:" + ex.getMessage()+", url is:"+requestInfo.getUrl());
				respones.setResponseCode(ResponseCode.ParamError);
				doWork = false;
			} catch (SocketTimeoutException ex) {
				CMLog.error("HttpConnectorForApache", "error is____1:" + ex.getMessage()+", url is:"+requestInfo.getUrl());
				respones.setResponseCode(ResponseCode.Timeout);
				doWork = false;
			} catch (ConnectException ex) {
				CMLog.error("HttpConnectorForApache", "error is____2:" + ex.getMessage()+", url is:"+requestInfo.getUrl());
				respones.setResponseCode(ResponseCode.NetworkError);
				doWork = false;
			} catch (SocketException ex) {
				CMLog.error("HttpConnectorForApache", "error is____3:" + ex.getMessage()+", url is:"+requestInfo.getUrl());
				respones.setResponseCode(ResponseCode.NetworkError);
				doWork = false;
			} catch (MalformedURLException ex) {
				CMLog.error("HttpConnectorForApache", "error is____4:" + ex.getMessage()+", url is:"+requestInfo.getUrl());
				respones.setResponseCode(ResponseCode.ParamError);
				doWork = false;
			} catch (ConnectionPoolTimeoutException ex) {
				CMLog.error("HttpConnectorForApache", "error is____5:" + ex.getMessage()+", url is:"+requestInfo.getUrl());
				respones.setResponseCode(ResponseCode.Timeout);
				doWork = false;
			} catch (ConnectTimeoutException ex) {
				CMLog.error("HttpConnectorForApache", "error is____6:" + ex.getMessage()+", url is:"+requestInfo.getUrl());
				respones.setResponseCode(ResponseCode.Timeout);
				doWork = false;
			} catch (NoHttpResponseException ex) {
				CMLog.error("HttpConnectorForApache", "error is____7:" + ex.getMessage()+", url is:"+requestInfo.getUrl());
				respones.setResponseCode(ResponseCode.NeedReRequst);
				doWork = false;
			} catch (IOException ex) {
				CMLog.error("HttpConnectorForApache", "error is____8:" + ex.getMessage()+", url is:"+requestInfo.getUrl());
				respones.setResponseCode(ResponseCode.NetworkError);
				doWork = false;
			} catch(NullPointerException ex) {
				// A NullPointerException maps to NeedReRequst; any other non-IO exception falls
				// through to NetworkError.
				CMLog.error("HttpConnectorForApache", "error is____9:" + ex.getMessage()+", url is:"+requestInfo.getUrl());
				respones.setResponseCode(ResponseCode.NeedReRequst);
				doWork = false;
			} catch (Exception ex) {
				CMLog.error("HttpConnectorForApache", "error is____10:" + ex.getMessage()+", url is:"+requestInfo.getUrl());
				respones.setResponseCode(ResponseCode.NetworkError);
				doWork = false;
			} finally {
				// The request is aborted only on failure; after a success, the connection is
				// released by the manager shutdown below.
				if ((request != null) && (!doWork)) {
					request.abort();
				}
			}
			// 关闭连接
			httpClient.getConnectionManager().shutdown();
			// The time logged runs from just before the request is built until after the manager
			// shutdown.
			CMLog.error("HttpConnectorForApache", "request_____time:" + (System.currentTimeMillis() - requestTime));
		} else {
			// 参数错误
			respones.setResponseCode(ResponseCode.ParamError);
		}
		return respones;
	}

	private static int handleStatusCode(Response respones, HttpResponse httpResponse) throws IOException {
		// Returns the raw status so that the caller can decide; codes not listed, such as 302 or
		// 503, map to Failed.
		int statusCode = httpResponse.getStatusLine().getStatusCode();
		CMLog.debug("HttpConnectorForApache", "Response Code[" + statusCode + "]");

		switch (statusCode) {
		case HttpStatus.SC_OK:
			respones.setResponseCode(ResponseCode.Succeed);
			break;
		case HttpStatus.SC_BAD_REQUEST:
			respones.setResponseCode(ResponseCode.BadRequest);
			break;
		case HttpStatus.SC_INTERNAL_SERVER_ERROR:
			respones.setResponseCode(ResponseCode.InternalError);
			break;
		case HttpStatus.SC_NOT_FOUND:
			respones.setResponseCode(ResponseCode.NotFound);
			break;
		case HttpStatus.SC_UNAUTHORIZED:
			respones.setResponseCode(ResponseCode.UnAuthorized);
			break;
		case HttpStatus.SC_FORBIDDEN:
			respones.setResponseCode(ResponseCode.Forbidden);
			break;
		case HttpStatus.SC_CONFLICT:
			respones.setResponseCode(ResponseCode.Conflict);
			break;
		default:
			respones.setResponseCode(ResponseCode.Failed);
			break;
		}

		return statusCode;
	}

	private static void readResponseBody(Context context, RequestConfig requestInfo, Response respones,
			HttpResponse httpResponse, HttpRequestTask transferOptions) throws IOException {
		// A missing entity or content stream raises an IOException, which doRequest maps to
		// NetworkError.
		HttpEntity entity = httpResponse.getEntity();
		if (entity == null) {
			throw new IOException();
		}
		String resData = null;

		InputStream inStream = null;
		ByteArrayOutputStream os = new ByteArrayOutputStream();

		try {
			inStream = entity.getContent();
			
			if (inStream == null) {
				throw new IOException();
			}
			// getContentLength is -1 when the length is unknown, and copyStream reports progress
			// only when total is above zero.
			copyStream(context, inStream, os, transferOptions, (int) entity.getContentLength());
			os.flush();

			// 根据Content-Encoding对返回数据进行解压
			byte[] byteData = os.toByteArray();
			if(byteData == null){
				respones.setResponseCode(ResponseCode.ParseError);
				return;
			}
			// Gzip is detected from the entity's Content-Encoding header, not from the bytes; if
			// decompress returns null, the result is GZipError.
			Header encode = entity.getContentEncoding();
			if (encode != null && encode.getName().compareToIgnoreCase("Content-Encoding") == 0
					&& encode.getValue().compareToIgnoreCase("gzip") == 0) {
				byteData = GzipHelper.decompress(byteData, 0, byteData.length);
			}

			if (byteData == null) {
				CMLog.debug("HttpConnectorForApache", "zip response data : error!");
				respones.setResponseCode(ResponseCode.GZipError);
				return;
			}
			
			// Raw bytes are stored after decompression, and the text conversion below still runs.
			if (requestInfo.isRawResponse()) {
				respones.setByteData(byteData);
			}

			resData = new String(byteData, "UTF-8");
			
			String tempResData = resData.trim();
			
			// Only the first six trimmed characters are checked. For example, "  <HTML><body>"
			// becomes "<HTML>", which lowercases to "<html>" and gives NeedReRequst with no data;
			// a body of five characters or fewer is checked whole.
			if(tempResData.length() > 5){
				tempResData = tempResData.substring(0, 6);
			}
			
			if (tempResData.toLowerCase().startsWith("<html>")
					|| tempResData.toLowerCase().startsWith("<head>")
					|| tempResData.toLowerCase().startsWith("<?xml")) {

				respones.setResponseCode(ResponseCode.NeedReRequst);
				
			} else {
				//对于包含了特殊字符的做处理
				respones.setData(resData != null && resData.startsWith("\uFEFF") ? resData.substring(1) : resData);
			}
			
			if (!requestInfo.isRawResponse()) {
				CMLog.debug("HttpConnectorForApache", "response data : " + respones.getData());
			} else {
				CMLog.debug("HttpConnectorForApache", "response data : [ is byte data ]");
			}
		} catch (IOException ex) {
			// A read that fails, such as a dropped connection, goes to doRequest's handlers.
			throw ex;
		} catch (Exception ex) {
			// 任何xml解析的异常都不应从此处调走，直接打印日志
			CMLog.printStackTrace("HttpConnectorForApache", ex);
		} finally {
			// Both streams are closed on every exit, including the early returns above.
			if (os != null) {
				os.close();
			}
			if (inStream != null) {
				inStream.close();
			}
		}
	}

	/**
	 * The http scheme uses port 80 and the wrapped https factory uses 443; a single-connection
	 * manager matches the limit of one total connection set in applyConnectionParams.
	 */
	protected static ClientConnectionManager createConnectionManager(HttpParams params) {
		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registerHttpsScheme(registry);
		return new SingleClientConnManager(params, registry);
	}
	
	/**
	 * 注册https，创建SSL套接字前设置主机名
	 * 
	 * @param registry
	 */
	private static void registerHttpsScheme(final SchemeRegistry registry) {
		// Every method delegates to the default SSLSocketFactory; the only difference is that the
		// layered createSocket first writes the host name.
		LayeredSocketFactory sf = new LayeredSocketFactory() {

			SSLSocketFactory socketFactory = SSLSocketFactory.getSocketFactory();

			public Socket createSocket() throws IOException {
				return socketFactory.createSocket();
			}

			public Socket connectSocket(Socket sock, String host, int port,
					InetAddress localAddress, int localPort,
					HttpParams params) throws IOException {
				return socketFactory.connectSocket(sock, host, port,
						localAddress, localPort, params);
			}

			public boolean isSecure(Socket sock)
					throws IllegalArgumentException {
				return socketFactory.isSecure(sock);
			}

			public Socket createSocket(Socket socket, String host, int port,
					boolean autoClose) throws IOException {
				forceHostName(socket, host);
				return socketFactory.createSocket(socket, host, port, autoClose);
			}
			
			// 通过反射把请求的主机名写入套接字的InetAddress
			private void forceHostName(Socket socket, String host) {
				try {
					// Reflection writes the requested host into the private hostName field of the
					// socket's remote InetAddress. Any failure, such as the field being absent on
					// this runtime, is ignored, and the socket is still created.
					Field hostNameField = InetAddress.class.getDeclaredField("hostName");
					hostNameField.setAccessible(true);
					hostNameField.set(socket.getInetAddress(), host);
				} catch (Exception ex) {
				}
			}

		};
		registry.register(new Scheme("https", sf, 443));
	}

	/**
	 * 将输入流拷贝到输出流，并通知传输进度
	 * 
	 */
	private static void copyStream(Context context, InputStream is, OutputStream os, HttpRequestTask transferOptions,
			int total) throws IOException {
		// The buffer is at least 1024 bytes; if the larger size cannot be allocated, it falls back
		// to 1024.
		int bufferSize = NetUtil.getDownloadBufferSize(context);
		if (bufferSize <= 1024) {
			bufferSize = 1024;
		}
		byte[] buffer;
		try {
			buffer = new byte[bufferSize];
		} catch (OutOfMemoryError e) {
			buffer = new byte[1024];
		}
		int count, nReaded = 0;
		// Each chunk reports a type of 1, the bytes read so far and the total; with a total of
		// 10000, a first read of 4096 calls notifyProgress(1, 4096, 10000).
		while ((count = is.read(buffer)) != -1) {
			os.write(buffer, 0, count);
			nReaded += count;
			// 做通知，通知给相结合的的进度条
			if (transferOptions != null) {
				if (total > 0) {
					transferOptions.notifyProgress(1, nReaded, total);
				}
			}
			try {
				// The 10 ms pause after each chunk adds at least one second per 100 chunks; an
				// interrupt is logged and the loop goes on.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				CMLog.printStackTrace("HttpConnectorForApache", e);
			}
		}
	}

	/**
	 * The given bytes are sent as the POST entity, with content and length taken from the array;
	 * the config and task are only stored.
	 */
	private static class RequestEntity extends ByteArrayEntity {

		private RequestConfig requestInfo = null;
		private HttpRequestTask transferOptions = null;
		private int flags = 0;

		public RequestEntity(byte[] b, RequestConfig requestInfo, HttpRequestTask transferOptions) {
			super(b);
			this.requestInfo = requestInfo;
			this.transferOptions = transferOptions;
		}
	}
}
