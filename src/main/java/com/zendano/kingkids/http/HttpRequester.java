/*
 * Sends HTTP GET and form POST requests through Apache HttpClient and returns the response bodies
 * as strings. executeGet and executePost each build a fresh client with createClient and run one
 * request. Each returns an HttpResult holding the client and a body stream, gzip-unwrapped when
 * flagged, or null unless the status is 200. getString, getStringWithMap and postString read that
 * stream line by line, then close it and shut the client's connection manager down in finally. No
 * connection state is kept between calls; the only shared field is the lazily set single instance.
 */
package com.zendano.kingkids.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import com.zendano.kingkids.imagecache.ImageLoader2;

public class HttpRequester {
	private HttpRequester() {
	}

	/**
	 * Set on the first getInstance call and returned by every later one.
	 */
	private static HttpRequester instance = null;

	/**
	 * The context argument is not used; the same instance comes back whatever is passed.
	 */
	public static HttpRequester getInstance(final Context context) {
		if (instance == null)
			instance = new HttpRequester();
		return instance;
	}

	/**
	 * Failures are printed, not thrown, so callers must cope with a null stream in the result; the
	 * client is returned either way so it can still be shut down.
	 */
	private HttpResult executeGet(final String url) {
		ImageLoader2.logDebug("url=" + url);
		final HttpClient httpClient = createClient();
		InputStream inputStream = null;
		try {
			final HttpResponse response = httpClient.execute(new HttpGet(url));
			String encoding = null;
			// If several Content-Encoding headers carry a non-empty value, the last one wins.
			final Header[] headers = response.getHeaders("Content-Encoding");
			if (headers != null) {
				for (final Header header : headers)
					if (header.getValue() != null
							&& !header.getValue().equals(""))
						encoding = header.getValue();
			}
			// Any other status leaves the stream null, including 301 or 302, since createClient
			// turns redirecting off.
			if (response.getStatusLine().getStatusCode() == 200) {
				inputStream = response.getEntity().getContent();
				// Only an exact, case-sensitive "gzip" value is unwrapped; any other encoding is
				// passed through as raw bytes.
				if (encoding != null && encoding.equals("gzip"))
					inputStream = new GZIPInputStream(inputStream);
			}
		} catch (final IllegalArgumentException e) {
			e.printStackTrace();
		} catch (final ClientProtocolException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return new HttpResult(httpClient, inputStream);
	}

	/**
	 * The local starts null, so each call builds a new client and nothing is cached between calls.
	 */
	private synchronized HttpClient createClient() {
		DefaultHttpClient httpClient = null;
		if (null == httpClient) {
			try {
				final HttpParams params = new BasicHttpParams();
				// Waits up to 5000 ms for a pooled connection and 5000 ms to connect, then up to
				// 10000 ms between reads.
				ConnManagerParams.setTimeout(params, 5000);
				HttpConnectionParams.setConnectionTimeout(params, 5000);
				HttpConnectionParams.setSoTimeout(params, 10000);
				// Set the maximum number of concurrent connections per
				// host
				// pool.
				ConnManagerParams.setMaxConnectionsPerRoute(params,
						new ConnPerRouteBean(5));
				// Pool caps are 5 connections per route and 10 in total, though each client made
				// here carries a single request.
				ConnManagerParams.setMaxTotalConnections(params, 10);
				// socket buffer size
				HttpConnectionParams.setSocketBufferSize(params, 8192);
				HttpProtocolParams.setUseExpectContinue(params, true);
				HttpConnectionParams.setStaleCheckingEnabled(params, false);
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, "UTF-8");
				HttpClientParams.setRedirecting(params, false);
				HttpConnectionParams.setTcpNoDelay(params, true);
				// connection thread pool
				final SchemeRegistry schReg = new SchemeRegistry();
				// Only the plain http scheme on port 80 is registered with this connection
				// manager.
				schReg.register(new Scheme("http", PlainSocketFactory
						.getSocketFactory(), 80));
				final ThreadSafeClientConnManager tsConnMgr = new ThreadSafeClientConnManager(
						params, schReg);
				httpClient = new DefaultHttpClient(tsConnMgr, params);
			} catch (final Exception e) {
				// If any setup step throws, a client with library defaults is used instead,
				// without the timeouts above.
				httpClient = new DefaultHttpClient();
			}
		}
		return httpClient;
	}

	/**
	 * 判断是否是Wifi上网
	 */
	public static boolean isWifi(final Context context) {
		// Returns false when the service or the active network is absent; only a type name of
		// exactly "WIFI" counts.
		final ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			final NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo != null
					&& activeNetInfo.getTypeName().equals("WIFI"))
				return true;
		}
		return false;
	}

	/**
	 * Every key and value in data must be a String; a failed cast is thrown to the caller, because
	 * the copy loop sits outside the try.
	 */
	public HttpResult executePost(final String url, final Hashtable data) {

		final HttpClient httpClient = createClient();
		final HttpPost httpPost = new HttpPost(url);
		InputStream inputStream = null;
		String encoding = null;
		final List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		if (data != null) {
			final Enumeration keys = data.keys();
			while (keys.hasMoreElements()) {
				final String key = (String) keys.nextElement();
				final String value = (String) data.get(key);
				nvps.add(new BasicNameValuePair(key, value));
			}
		}
		ImageLoader2.logDebug("url=" + url + "\ndata=" + nvps.toString());
		try {
			// Pairs are form-encoded in UTF-8, in the Hashtable's enumeration order, which need
			// not match insertion order.
			httpPost.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
			final HttpResponse response = httpClient.execute(httpPost);
			final Header[] headers = response.getHeaders("Content-Encoding");
			if (headers != null) {
				for (final Header header : headers)
					if (header.getValue() != null
							&& !header.getValue().equals(""))
						encoding = header.getValue();
			}
			// As in executeGet, a non-200 response leaves the stream null.
			if (response.getStatusLine().getStatusCode() == 200)
				try {
					inputStream = response.getEntity().getContent();
					if (encoding != null && encoding.equals("gzip"))
						inputStream = new GZIPInputStream(inputStream);
				} catch (final IllegalStateException e) {
					e.printStackTrace();
				} catch (final IOException e) {
					e.printStackTrace();
				}
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (final ClientProtocolException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return new HttpResult(httpClient, inputStream);
	}

	/**
	 * build request params, and request get method by the url with params.
	 * 
	 * @param url requested url string.
	 * @param params	request parammeters.
	 */
	public String getString(final String url, final UrlParams params) {
		InputStream inputStream = null;
		HttpClient httpClient = null;
		final StringBuffer stringBuffer = new StringBuffer();
		BufferedReader bufferedReader = null;
		try {
			// When url already contains '?', the query is appended with no separator, so "x?" plus
			// "a=1" gives "x?a=1"; otherwise "?" is inserted between them.
			String getRequest = url;
			if (url.contains("?"))
				getRequest += params.build();
			else
				getRequest += "?" + params.build();
			ImageLoader2.logError("do get--->" + getRequest);
			final HttpResult result = executeGet(getRequest);
			inputStream = result.stream;
			httpClient = result.client;
			// A null stream from a failed request makes this constructor throw, the catch absorbs
			// it, and the method returns an empty string; bytes are decoded with the platform
			// default charset.
			bufferedReader = new BufferedReader(new InputStreamReader(
					inputStream));
			String linebuffer;
			// readLine drops line terminators, so a body of "a\nb" comes back as "ab".
			while ((linebuffer = bufferedReader.readLine()) != null)
				stringBuffer.append(linebuffer);
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufferedReader != null)
					bufferedReader.close();
				if (inputStream != null)
					inputStream.close();
				// Each request has its own client, so shutting its manager down closes that
				// request's connection.
				if (httpClient != null)
					httpClient.getConnectionManager().shutdown();
			} catch (final Exception e) {
			}
		}
		// Returns an empty string both on any failure and for an empty body, and callers cannot
		// tell the two apart.
		return stringBuffer.toString();
	}

	public String postString(final String url, final Hashtable data) {
		InputStream inputStream = null;
		HttpClient httpClient = null;
		final StringBuffer stringBuffer = new StringBuffer();
		BufferedReader bufferedReader = null;
		try {
			final HttpResult result = executePost(url, data);
			inputStream = result.stream;
			httpClient = result.client;
			// Handles a null stream the same way as getString, so a failed POST yields "".
			bufferedReader = new BufferedReader(new InputStreamReader(
					inputStream));
			String linebuffer;
			while ((linebuffer = bufferedReader.readLine()) != null)
				stringBuffer.append(linebuffer);
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufferedReader != null)
					bufferedReader.close();
				if (inputStream != null)
					inputStream.close();
				if (httpClient != null)
					httpClient.getConnectionManager().shutdown();
			} catch (final Exception e) {
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * Copies each String entry of params into a UrlParams, in enumeration order, then delegates to
	 * getString; a null map sends the url with an empty query, e.g. "x" becomes "x?".
	 */
	public String getStringWithMap(String url, Hashtable params) {
		final UrlParams urlParams = new UrlParams();
		if (params != null) {
			final Enumeration keys = params.keys();
			while (keys.hasMoreElements()) {
				final String key = (String) keys.nextElement();
				final String value = (String) params.get(key);
				urlParams.addParam(key, value);
			}
		}
		return getString(url, urlParams);
	}
}
