/*
 * Wraps Apache HttpClient for blocking POST and GET calls that return the response body as a
 * String. Each call creates its own DefaultHttpClient and sets connect and read timeouts on it.
 * Two static fields are shared by all callers: header holds the headers of the latest response
 * read by loginResult or getServerHeadResult, and token holds the last Token header value those
 * two methods found, which getToken returns. getServerPostResult and getServerGetResult report
 * failure as the literal "error". putServerHeadResult, loginResult and getServerHeadResult return
 * an empty string when a protocol or I/O exception occurs.
 */
package com.example.tools;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpHelper {
	/**
	 * Stays empty until a response carrying a Token header is read, and is then overwritten by
	 * each later response that carries one.
	 */
	public static String token = "";
	/**
	 * Null until the first successful loginResult or getServerHeadResult call, then replaced by
	 * each later one.
	 */
	public static Header[] header;

	public String getServerPostResult(String httpUrl,
			Map<String, String> httpParams) {
		StringBuilder response = new StringBuilder();

		HttpPost httpRequest = null;
		try {
			// HttpPost rejects a malformed URL with IllegalArgumentException, which is turned into
			// "error" here.
			httpRequest = new HttpPost(httpUrl);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return "error";
		}
		if (httpParams != null) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// Parameters are sent in the map's iteration order. A null map sends the POST with no
			// body.
			for (String key : httpParams.keySet()) {
				params.add(new BasicNameValuePair(key, httpParams.get(key)));
			}
			try {
				httpRequest.setEntity(new UrlEncodedFormEntity(params));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return "error";
			}
		}

		HttpParams hparams = null;
		HttpResponse httpResponse = null;

		HttpClient httpClient = new DefaultHttpClient();
		hparams = httpClient.getParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(hparams, 20 * 1000);
		HttpConnectionParams.setSoTimeout(hparams, 20 * 1000);

		try {
			httpResponse = httpClient.execute(httpRequest);

			if (httpResponse == null) {
				return "error";
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return "error";
		} catch (IOException e) {
			e.printStackTrace();
			return "error";
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return "error";
		}
		HttpEntity entity = httpResponse.getEntity();
		if (entity != null) {
			String line = null;
			BufferedReader reader = null;
			try {
				// The body is decoded as UTF-8 through an 8 KB buffer.
				reader = new BufferedReader(new InputStreamReader(
						entity.getContent(), "UTF-8"), 8 * 1024);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return "error";
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return "error";
			} catch (IOException e) {
				e.printStackTrace();
				return "error";
			}
			try {
				// Lines are joined without their line breaks, so a multi-line body comes back as a
				// single line.
				while ((line = reader.readLine()) != null) {
					response.append(line);
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
				return "error";
			}
			// A body starting with "<!DOCT" is treated as an HTML page: it is logged and mapped to
			// "error". Callers therefore get either a non-HTML body or "error".
			if(response.toString().startsWith("<!DOCT")){
				Log.e("测试", response.toString());
				Log.e("测试", "服务器挂啦");
				return "error";
			}
			else{
				return response.toString();
			}
		} else
			return "error";
	}

	/**
	 * The request must be an HttpUriRequest, or the cast below throws ClassCastException. The url
	 * argument is only logged; the target comes from the request itself. Returns the UTF-8 body,
	 * or "" on a protocol or I/O failure.
	 */
	public static String putServerHeadResult(String url,
			HttpRequest httpRequest) {
		String result = "";
		// 新建HttpClient对象
		HttpClient httpClient = new DefaultHttpClient();
		// 获取HttpParams对象
		HttpParams hparams = httpClient.getParams();
		Log.v("网址：", url);
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(hparams, 20 * 1000);
		HttpConnectionParams.setSoTimeout(hparams, 20 * 1000);

		HttpResponse response = null;
		try {
			response = httpClient.execute((HttpUriRequest) httpRequest);
			result = EntityUtils.toString(response.getEntity(), "UTF-8");
			Log.i("HttpPost", "HttpPost方式请求成功，返回数据如下：");
			Log.i("result", result);
		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		}

		return result;
	}

	/**
	 * Runs the same flow as putServerHeadResult, but also stores every response header in header
	 * and picks up the session token.
	 */
	public static String loginResult(String url, HttpRequest httpRequest) {
		String result = "";
		// 新建HttpClient对象
		HttpClient httpClient = new DefaultHttpClient();
		// 获取HttpParams对象
		HttpParams hparams = httpClient.getParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(hparams, 20 * 1000);
		HttpConnectionParams.setSoTimeout(hparams, 20 * 1000);

		HttpResponse response = null;
		try {
			response = httpClient.execute((HttpUriRequest) httpRequest);
			header = response.getAllHeaders();

			HashMap<String, String> hm = new HashMap<String, String>();
			// Headers go into a map, so a repeated name keeps its last value. The lookup below is
			// case-sensitive, so only a header named exactly "Token" updates token, while the log
			// filter skips the name in any casing.
			for (int i = 0; i < header.length; i++) {
				// Token不写入日志
				if (!"Token".equalsIgnoreCase(header[i].getName())) {
					Log.v(header[i].getName(), header[i].getValue());
				}
				hm.put(header[i].getName(), header[i].getValue());
			}
			// A response without a Token header keeps the token already held.
			if (hm.get("Token") != null) {
				token = hm.get("Token");
			}
			// 请求成功
			result = EntityUtils.toString(response.getEntity(), "UTF-8");
			Log.i("HttpPost", "HttpPost方式请求成功，返回数据如下：");
			Log.i("result", result);
		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		}

		return result;
	}

	/**
	 * A plain GET that stores headers and token the way loginResult does. It returns the body, or
	 * "" if the response has no entity or the call fails.
	 */
	public static String getServerHeadResult(String url) {
		String strResult = "";
		// 创建HttpGet对象。
		HttpGet httpGet = new HttpGet(url);
		HttpClient httpClient = new DefaultHttpClient();
		HttpParams hparams = httpClient.getParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(hparams, 20 * 1000);
		HttpConnectionParams.setSoTimeout(hparams, 20 * 1000);
		
		HttpResponse response = null;
		try {
			// 指定HTTP GET方法提交请求。
			response = httpClient.execute(httpGet);
			header = response.getAllHeaders();

			HashMap<String, String> hm = new HashMap<String, String>();
			for (int i = 0; i < header.length; i++) {
				// Token不写入日志
				if (!"Token".equalsIgnoreCase(header[i].getName())) {
					Log.v(header[i].getName(), header[i].getValue());
				}
				hm.put(header[i].getName(), header[i].getValue());
			}
			// A response without a Token header keeps the token already held.
			if (hm.get("Token") != null) {
				token = hm.get("Token");
			}

			HttpEntity entity = response.getEntity();

			if (entity != null) {
				// 如果响应内容不为空，返回实体内容流。
				InputStream instreams = entity.getContent();
				// 设置内部字符缓冲器的方式。
				BufferedReader bfreader = new BufferedReader(
						new InputStreamReader(instreams));
				StringBuffer buffer = new StringBuffer("");
				String str = "";
				// Decoded with the platform default charset, because the reader above names no
				// charset. Lines are joined without their breaks.
				while ((str = bfreader.readLine()) != null) {
					buffer.append(str);
				}
				strResult = buffer.toString();
				// The connection manager is shut down only on this path, after the whole body has
				// been read.
				httpClient.getConnectionManager().shutdown();
				return strResult;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		}
		return strResult;
	}

	/**
	 * A GET with 23 s timeouts. An exception at any step, or a response without an entity, gives
	 * "error"; otherwise the result is the UTF-8 body with line breaks removed. This method does
	 * not touch header or token.
	 */
	public static String getServerGetResult(String httpUrl) {
		StringBuilder response = new StringBuilder();
		HttpGet httpget = null;
		try {
			httpget = new HttpGet(httpUrl);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return "error";
		}
		HttpParams hparams = null;
		HttpResponse httpResponse = null;
		HttpClient httpClient = new DefaultHttpClient();
		hparams = httpClient.getParams();
		// 设置连接超时和 Socket 超时
		HttpConnectionParams.setConnectionTimeout(hparams, 23 * 1000);
		HttpConnectionParams.setSoTimeout(hparams, 23 * 1000);

		try {
			// 请求数据。
			httpResponse = httpClient.execute(httpget);
			if (httpResponse == null) {
				return "error";
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "error";
		}
		HttpEntity entity = httpResponse.getEntity();
		if (entity != null) {
			String line = null;
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(
						entity.getContent(), "UTF-8"), 8 * 1024);
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
			try {
				while ((line = reader.readLine()) != null) {
					response.append(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
			try {
				// A failure to close the reader also returns "error", even though the body has
				// already been read.
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
				return "error";
			}
			return response.toString();
		} else
			return "error";
	}

	/**
	 * Returns the last token received, or "" if none has arrived yet.
	 */
	public static String getToken() {
		return token;
	}
}
