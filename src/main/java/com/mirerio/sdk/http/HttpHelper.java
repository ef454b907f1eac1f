/*
 * Performs blocking HTTP GETs with the Apache client and retries on failure. httpGet delegates to
 * executeRequest, which makes up to retryTimes attempts with 30-second connect and read timeouts
 * and sleeps between failures. On success it returns the body text, streams the body into a file,
 * or discards the response.
 */
package com.mirerio.sdk.http;

import com.mirerio.sdk.common.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpHelper {

	public static String httpGet(String url, boolean needRsp, int retryTimes,
			int retrySleepTime) {

		Logger.error("httpGet: retryTimes: " + retryTimes
				+ " retrySleepTime : " + retrySleepTime);

		return executeRequest(url, needRsp, retryTimes, retrySleepTime, null);

	}

	/**
	 * Returns null if every attempt fails or retryTimes is below 1. On success with a save file,
	 * or with needRsp false, it returns an empty string.
	 */
	static String executeRequest(String url, boolean needRsp, int retryTimes,
			int retrySleepTime, File saveFile) {

		boolean success = false;

		StringBuilder result = new StringBuilder();

		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);

		HttpClient client = new DefaultHttpClient(params);
		client.getConnectionManager();

		HttpGet request = new HttpGet(url);

		InputStream serverRsp = null;

		// Example: retryTimes 3 with retrySleepTime 500 gives at most three requests and two 500
		// ms sleeps, reusing the same HttpGet each time.
		for (int i = 1; i <= retryTimes; i++) {

			Logger.verbose("connecting :(" + retryTimes + ")" + url);
			try {

				if (needRsp) {

					HttpResponse response = client.execute(request);
					HttpEntity responseEntity = response.getEntity();

					serverRsp = responseEntity.getContent();

					if (saveFile != null) {

						FileOutputStream fos = new FileOutputStream(
								saveFile);
						byte[] buf = new byte[1024];
						int len = -1;
						while ((len = serverRsp.read(buf)) != -1)
							fos.write(buf, 0, len);
						fos.close();

					} else {

						BufferedReader reader = new BufferedReader(
								new InputStreamReader(serverRsp), 8 * 1024);

						String line = null;
						while ((line = reader.readLine()) != null) {

							// Every line gets a trailing newline, including the last, even if the
							// body had none.
							result.append(line + "\n");

						}
					}
				} else {

					client.execute(request);

				}
				success = true;
				break;
			} catch (ClientProtocolException e) {
				Logger.debug("ClientProtocolExceptoin:" + e.getMessage());
				// An interrupt during the sleep is ignored; after the last attempt the stream, if
				// it was opened, is closed instead.
				if (i < retryTimes) {
					try {
						Thread.sleep(retrySleepTime);
					} catch (InterruptedException ex) {
					}
				} else {
					if (serverRsp != null) {
						try {
							serverRsp.close();
						} catch (IOException eex) {
						}
					}
				}
			} catch (Exception e) {
				Logger.debug("IOExceptoin:" + e.getMessage());
				if (i < retryTimes) {
					try {
						Thread.sleep(retrySleepTime);
					} catch (InterruptedException ex) {
					}
				} else {
					if (serverRsp != null) {
						try {
							serverRsp.close();
						} catch (IOException eex) {
						}
					}
				}
			} finally {
				
				if (success && serverRsp != null) {
					try {
						serverRsp.close();
					} catch (IOException ex) {
					}
				}
				
			}
		}
		// Shuts the connection manager down once after the loop, whatever the outcome.
		client.getConnectionManager().shutdown();
		
		return success ? result.toString() : null;
	}

}
