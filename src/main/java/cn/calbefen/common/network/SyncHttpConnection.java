/*
 * Sends one blocking HTTP request with Apache HttpClient and returns the response body as a
 * string, or null on failure. The constructor fixes the URL, method, parameters and files. execute
 * builds a GET, form POST, multipart POST or JSON POST, attaches headers through appendHeaders,
 * checks the status and reads the body through processEntity. Each call creates a fresh client and
 * shuts it down, so one instance can be executed more than once.
 */
package cn.calbefen.common.network;

import android.text.TextUtils;

import cn.calbefen.common.JoyOpParams;
import cn.calbefen.common.type.HttpMethodType;
import cn.calbefen.common.util.HttpUtil;
import cn.calbefen.common.util.Logger;
import cn.calbefen.common.util.ParameterUtil;
import cn.calbefen.common.util.PostImageUtility;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class SyncHttpConnection {

	private String              url;
	private HttpMethodType      httpMethod;
	/**
	 * ParameterUtil turns these into a query string, or into a JSON string for POST_JSON.
	 */
	private Map<String, String> params;
	private Map<String, File>   postFile;
	/**
	 * Extra headers for this request, added ahead of the common ones; null counts as none.
	 */
	private Map<String, String> headersMap;

	public SyncHttpConnection(String url, HttpMethodType httpMethod, Map<String, String> params, Map<String, File> postFile) {
		this.url = url;
		this.httpMethod = httpMethod;
		this.params = params;
		this.postFile = postFile;
	}

	public String execute() {
		HttpClient httpClient = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), HttpUtil.getTimeoutForHTTPConnection());
		HttpResponse response = null;
		try {
			switch (httpMethod) {
			case GET:
				String queryParam = ParameterUtil.generateQueryString(params);
				// The query is always joined with "?", so url should not already carry a query
				// string.
				HttpGet httpGet = new HttpGet(url + "?" + queryParam);
				appendHeaders(httpGet);
				response = httpClient.execute(httpGet);
				break;
			case POST:
				queryParam = ParameterUtil.generateQueryString(params);
				HttpPost httpPost = new HttpPost(url);
				appendHeaders(httpPost);
				if(postFile != null && postFile.size() > 0)
				{
					// The multipart body is built in memory: the form fields, parsed back from the
					// same query string into JoyOpParams, then the files, split by
					// PostImageUtility.BOUNDARY; 102400 is only the buffer's starting capacity.
					httpPost.setHeader("Content-Type", "multipart/form-data; boundary=" + PostImageUtility.BOUNDARY);
					
					ByteArrayOutputStream bos = new ByteArrayOutputStream(102400);
					JoyOpParams opParam = ParameterUtil.getParameters(queryParam);
					PostImageUtility.paramToUpload(bos, opParam);
					PostImageUtility.imageContentToUpload(bos, postFile);
					
					ByteArrayEntity formEntity = new ByteArrayEntity(bos.toByteArray());
					httpPost.setEntity(formEntity);
				}else
				{
					httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
					httpPost.setEntity(new StringEntity(queryParam,"utf-8"));
				}
				// Turns off Expect: 100-continue, so the body goes out with the headers instead of
				// waiting for an interim reply.
				httpPost.getParams().setBooleanParameter("http.protocol.expect-continue", false);
				response = httpClient.execute(httpPost);
				break;
				
			case POST_JSON:
				queryParam = ParameterUtil.generateQueryJson(params);
				httpPost = new HttpPost(url);
				appendHeaders(httpPost);
				// With files present no request is sent and response stays null, so the status
				// check below throws, the catch logs it, and execute returns null; the default
				// case ends the same way.
				if(postFile != null && postFile.size() > 0)
				{
					// file upload is not supported for JSON posts
				}else
				{
					httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
					httpPost.setEntity(new StringEntity(queryParam, "utf-8"));
					response = httpClient.execute(httpPost);
				}
				break;

			default:
				break;
			}
			// Only 200 and 201 count as success; any other status returns null without reading the
			// body.
			if (response.getStatusLine().getStatusCode() != 200	&& response.getStatusLine().getStatusCode() != 201) {
				return null;
			}
			// The body is read here, before finally shuts down the connection manager.
			return processEntity(response.getEntity());

		} catch (Exception e) {
			Logger.e(e);
		} finally {
			// Releases the connection and its socket, whether or not the body was read.
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

	private String processEntity(HttpEntity entity) throws IllegalStateException, IOException {

		// Reads with the platform default charset and drops line breaks, so a body of several
		// lines comes back as one joined line.
		BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));
		StringBuilder sBuilder = new StringBuilder();

		String line = null;
		while ((line = br.readLine()) != null) {
			sBuilder.append(line);
		}
		String result = sBuilder.toString();
		Logger.d(result);
		br.close();
		return result;
	}
	
	
	private void appendHeaders(HttpRequestBase method) {
		if (method == null) 
		{
			return;
		}
		
		// Per-instance headers go first and common headers from ParameterUtil after. addHeader
		// appends rather than replaces, so a name present in both maps is sent twice, and entries
		// with an empty or null name are skipped.
		if (headersMap != null && headersMap.size() > 0) 
		{
			Iterator<Map.Entry<String, String>> iterator = headersMap.entrySet().iterator();
			Map.Entry<String, String> entry = null;
			String headerName = null;
			String headerValue = null;
			while (iterator.hasNext()) 
			{
				entry = iterator.next();
				headerName = entry.getKey();
				headerValue = entry.getValue();
				if (!TextUtils.isEmpty(headerName)) 
				{
					method.addHeader(headerName, headerValue);
				}
			}
		}
		Map<String, String> commonHeaders = ParameterUtil.buildCommonHttpHeader();
		
		if(commonHeaders == null || commonHeaders.size() <= 0)
		{
			return;
		}
		
		Iterator<Map.Entry<String, String>> c = commonHeaders.entrySet().iterator();
		Map.Entry<String, String> entry = null;
		String headerName = null;
		String headerValue = null;
		while (c.hasNext()) 
		{
			entry = c.next();
			headerName = entry.getKey();
			headerValue = entry.getValue();
			if (!TextUtils.isEmpty(headerName)) 
			{
				method.addHeader(headerName, headerValue);
			}
		}
	}
}
