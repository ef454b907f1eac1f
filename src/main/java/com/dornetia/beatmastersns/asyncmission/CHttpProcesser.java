/*
 * Runs one HTTP mission synchronously and reports through its boolean result: true once the whole
 * reply is stored, false for a non-200 status or any exception. The parameters are encoded once
 * into a query string, which is appended to the URL for GET or sent as a form body for POST. The
 * reply is copied in 8 KB chunks, into a file or into memory.
 */
package com.dornetia.beatmastersns.asyncmission;

import android.util.Log;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.model.ServerUrl;
import com.dornetia.beatmastersns.util.HttpFormat;
import com.dornetia.games.beatmasterpad.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Properties;

/**
 * The HTTP step of the mission queue: sends the mission's parameters to the game's server (GET or POST as its URL
 * says; the server's base URL is the setting R.string.server_url). The reply body becomes the mission's data, or is
 * streamed to the mission's file with its percent updated.
 */
public class CHttpProcesser extends CMissionProcesser {

	@Override
	public boolean processMission(CMissionInfo _mission) {
		CHttpMissionInfo mission = (CHttpMissionInfo) _mission;
		ServerUrl url = mission.getmUrl();
		HttpURLConnection connection = null;
		try {
			String query = encode(mission.getParam());
			// The mission's path is appended to a base URL read from the resources, so
			// CDataManager.init must have run first.
			String address = CDataManager.mResource.getString(R.string.server_url) + url.path;
			boolean post = "POST".equals(url.method);
			if (!post && query.length() > 0) {
				address += "?" + query;
			}
			connection = (HttpURLConnection) new URL(address).openConnection();
			// Connecting times out after 10 seconds and reading after 20; a timeout ends in the
			// catch below and returns false.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			if (post) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 is a failure, and the body is not read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			InputStream in = connection.getInputStream();
			if (mission.getFileName() != null) {
				File file = new File(mission.getFileName());
				// Missing directories on the target path are created first.
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					copy(in, out, mission, connection.getContentLength());
				} finally {
					out.close();
				}
			} else {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				copy(in, out, mission, connection.getContentLength());
				// The body is decoded as UTF-8 before HttpFormat.decode.
				mission.setData(HttpFormat.decode(out.toString("UTF-8")));
			}
			in.close();
			return true;
		} catch (Exception e) {
			Log.w("http", "request failed: " + url + ", " + e);
			return false;
		} finally {
			if (connection != null) {
				// The connection is released on every path, including the early returns.
				connection.disconnect();
			}
		}
	}

	private static String encode(Properties _params) throws Exception {
		StringBuilder query = new StringBuilder();
		if (_params != null) {
			// Properties is a Hashtable, so the parameters come out in hash order, not in the
			// order they were added.
			for (Map.Entry<Object, Object> entry : _params.entrySet()) {
				if (query.length() > 0) {
					query.append('&');
				}
				query.append(URLEncoder.encode(entry.getKey().toString(), "UTF-8")).append('=')
						.append(URLEncoder.encode(HttpFormat.encode(entry.getValue().toString()), "UTF-8"));
			}
		}
		return query.toString();
	}

	private static void copy(InputStream _in, OutputStream _out, CMissionInfo _mission, int _length) throws Exception {
		byte[] buffer = new byte[8192];
		// A long, so that done * 100 cannot overflow on large bodies.
		long done = 0;
		int n;
		while ((n = _in.read(buffer)) != -1) {
			_out.write(buffer, 0, n);
			done += n;
			if (_length > 0) {
				// An integer percent: 8192 of 20000 bytes gives 40. Without a positive
				// Content-Length, the percent is left unchanged.
				_mission.setPercent((byte) (done * 100 / _length));
			}
		}
	}

	@Override
	public boolean cancleMission(long _mission_id) {
		// Always false: a running mission cannot be cancelled by this processor.
		return false;
	}
}
