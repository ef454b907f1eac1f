/*
 * Receives the finished asynchronous file load started by ShareScoreView and turns the stream into
 * the editable share text. Only a finished file-type mission with a non-null stream is used. Its
 * lines are joined with no separators, because readLine drops the line breaks, and placed in the
 * edit box. The box then gets a length filter so the typed text plus the fixed share content stays
 * within maxLength.
 */
package com.dornetia.beatmastersns.screen.view;

import android.util.Log;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.dornetia.beatmastersns.asyncmission.CMissionInfo;

class LyricLoadHandler extends Handler {
	final ShareScoreView shareView;
	
	LyricLoadHandler(ShareScoreView shareView) {
		this.shareView = shareView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case CMissionInfo.MSG_MISSION_FINISHED:
			CMissionInfo currentMission = (CMissionInfo) msg.obj;
			switch (currentMission.getType()) {
			case MISSION_FILE:
				InputStream is = (InputStream) currentMission.getData();
				if (is != null) {
					BufferedReader br = new BufferedReader(
							new InputStreamReader(is));
					String line = null;
					StringBuilder sb = new StringBuilder();
					try {
						while ((line = br.readLine()) != null) {
							sb.append(line);
							Log.i("msg_re", sb.toString());
						}
						shareView.editText.setText(sb.toString());
						// Remaining count, e.g. maxLength 144, lyric 20 chars and share content 60
						// chars gives 144 - 20 - 60 = 64.
						shareView.remnantText.setText(""
								+ (shareView.maxLength - sb.toString().length() - shareView.shareContent
										.length()));
						InputFilter[] filters = { new InputFilter.LengthFilter(
								shareView.maxLength
										- shareView.shareContent.length()) };
						shareView.editText.setFilters(filters);
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							br.close();
						} catch (IOException e) {
						}
					}
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

}
