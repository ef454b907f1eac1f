/*
 * Score-sharing editor. At construction it builds a tag line from the current CGLGameLayer.song
 * and the static mark, shows it in markwd, and asks the file service to load the song's lyric file
 * into the editable text. The text watcher and the lyric handler keep remnant at maxLength minus
 * the typed text and the tag. Send posts the typed text plus the tag, with the image path, through
 * mCWeiboManager.updateWeibo. mHandle turns error or success messages into toasts, clears the busy
 * state and reports MSG_SHARE_COMPLETE, and cancel reports MSG_SHARE_CANCEL.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.asyncmission.EMissionType;
import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.CBaseViewGroup;
import com.dornetia.beatmastersns.screen.CComponentView;
import com.dornetia.beatmastersns.screen.IMessageHandler;
import com.dornetia.beatmastersns.screen.glView.CGLGameLayer;
import com.dornetia.beatmastersns.service.CFileService;
import com.dornetia.beatmastersns.util.AccessTokenKeeper;
import com.dornetia.games.beatmasterpad.R;
import com.weibo.sdk.android.WeiboException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class CShareScoreComponent extends CComponentView {

	private EditText editer;
	/**
	 * Character budget shared by the typed text and the tag line in builder; for example, a
	 * 60-character tag leaves 84 characters for typing.
	 */
	private int maxLength = 144;
	private TextView remnant;
	private ImageButton delAll;
	private ImageButton send;
	private ImageButton cancel;
	/**
	 * Read once, when the constructor appends it to the tag line, so it has to be set before the
	 * component is built.
	 */
	public static String mark;
	private TextView markwd;

	/**
	 * Tag line that is appended after the user's text when posting; its length is subtracted in
	 * every remaining-count calculation.
	 */
	private StringBuilder builder;

	public CShareScoreComponent(Context _context, int _id,
			IMessageHandler _baseViewGroup, CBaseViewGroup _viewGroup) {
		super(_context, _id, _baseViewGroup, _viewGroup);
		inflate(_context, R.layout.sharescore_layout, this);
		// Assigns mHandle, which the keyboard-hide calls and the busy and result handling use
		// later.
		createHandler();
		editer = (EditText) findViewById(R.id.editer);

		// mTextWatcher, listener and handler are field initializers, which run after super(...)
		// and before this body, so they are already non-null here.
		editer.addTextChangedListener(mTextWatcher);
		remnant = (TextView) findViewById(R.id.remnant);

		delAll = (ImageButton) findViewById(R.id.del);
		delAll.setOnClickListener(listener);

		send = (ImageButton) findViewById(R.id.btn_send);
		send.setOnClickListener(listener);

		cancel = (ImageButton) findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(listener);

		markwd = (TextView) findViewById(R.id.markwd);

		builder = new StringBuilder("我在#乐动达人#LV");
		// With no current song the tag stays the bare prefix, markwd keeps its layout text and no
		// lyric is loaded.
		if (CGLGameLayer.song != null) {
			builder.append(CGLGameLayer.song.getmLever());
			builder.append("的歌曲【");
			builder.append(CGLGameLayer.song.getmSongName());
			builder.append("】中拿到了【");
			builder.append(mark + "】");
			builder.append("呦～@乐动达人 http://t.cn/zTHAcY8");
			markwd.setText(builder.toString());

			// load the lyric.

			CDataManager.instance();
			CFileService mCFileService = CDataManager.mFileService;
			CFileResource fileRes = new CFileResource();
			fileRes.mAddressType = BeatMasterSNSApp.mAddressType;
			fileRes.mResourceId = CGLGameLayer.song.getmSongId();
			fileRes.mIsTemperary = false;
			// Asset paths stay relative, like "url/lyric.txt", while every other address type gets
			// a leading slash.
			if (BeatMasterSNSApp.mAddressType == CFileResource.ADDRESS_TYPE_ASSETS)
				fileRes.mPath = CGLGameLayer.song.getmUrl() + "/lyric.txt";
			else
				fileRes.mPath = "/" + CGLGameLayer.song.getmUrl() + "/lyric.txt";
			fileRes.mResourceType = CFileResource.FILE_STREAM;
			// The loaded stream arrives later on handler, in a MSG_MISSION_FINISHED message.
			mCFileService.getResourceAsync(fileRes, handler);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput shows the keyboard if it is hidden and hides it if it is showing, so a
		// view attached with the keyboard down opens with it up.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	OnClickListener listener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.del:
				CDataManager.mCSoundService
						.play("button_on.mp3", false);
				editer.setText("");
				break;
			case R.id.btn_send:
				// Send does nothing until setSharePath has supplied an image path.
				if (path != null) {
					// 收起键盘
					InputMethodManager mImm = (InputMethodManager) CShareScoreComponent.this.mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					mImm.hideSoftInputFromWindow(send.getWindowToken(), 0,
							new ResultReceiver(CShareScoreComponent.this.mHandle));
					CDataManager.mCSoundService
							.play("button_on.mp3", false);
					CDataManager.mCWeiboManager
							.updateWeibo(
									CShareScoreComponent.this,
									editer.getText().toString()
											+ builder.toString(), path);
					// Busy status depends on whether the stored access token's session is valid at
					// this moment; with an invalid session the component is not marked busy.
					if (AccessTokenKeeper.readAccessToken(mContext)
							.isSessionValid()) {
						setBusyStatus(true);
					}
					else {
						setBusyStatus(false);
					}
				}
				break;
			case R.id.btn_cancel:
				cancel();
				break;

			default:
				break;
			}
		}
	};

	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// s holds only the editor text: with 20 typed characters and a 60-character tag, the
			// count shows 144 - 20 - 60 = 64.
			remnant.setText(maxLength - s.length() - builder.length() + "");
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	public void setSharePath(String _path) {
		path = _path;
	}

	private String path;

	@Override
	public void onStatusChange(CMissionInfo info) {

	}

	void createHandler() {
		// Every message first clears the busy state. Message 234 carries an IOException and 235 a
		// WeiboException, and each has its message toasted. Message 236 toasts success and
		// forwards MSG_SHARE_COMPLETE to the view group.
		mHandle = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				setBusyStatus(false);
				switch (msg.what) {
				case 234:
					IOException ioException = (IOException) msg.obj;

					Toast.makeText(mContext, ioException.getMessage(),
							Toast.LENGTH_SHORT).show();
					break;
				case 235:
					WeiboException weiboException = (WeiboException) msg.obj;

					Toast.makeText(mContext, weiboException.getMessage(),
							Toast.LENGTH_SHORT).show();
					break;
				case 236:
					Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
					Message _msg = Message.obtain();
					_msg.what = CBaseContentGroup.MSG_SHARE_COMPLETE;
					sendViewMessage(_msg);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Reports the cancellation to the view group first, then hides the keyboard.
	 */
	public void cancel() {
		Message msg = Message.obtain();
		msg.what = CBaseContentGroup.MSG_SHARE_CANCEL;
		sendViewMessage(msg);
		// 收起键盘
		InputMethodManager mImm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mImm.hideSoftInputFromWindow(send.getWindowToken(), 0,
				new ResultReceiver(mHandle));
	}

	@Override
	public void exit() {

	}

	/**
	 * Receives the lyric load result; only a finished MISSION_FILE mission with a non-null stream
	 * changes the editor.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CMissionInfo.MSG_MISSION_FINISHED:
				CMissionInfo info = (CMissionInfo) msg.obj;
				
				// 分类处理消息
				switch (info.getType()) {
				case MISSION_FILE:
					InputStream is = (InputStream) info.getData();
					if (is != null) {
						BufferedReader mBufferedReader = new BufferedReader(
								new InputStreamReader(is));
						String line;
						String text = "";
						try {
							// Lines are joined with no separator, so the lyric lines "ab" and "cd"
							// become "abcd"; the running text is also logged after each line.
							while ((line = mBufferedReader.readLine()) != null) {
								text = text + line;
								Log.i("msg_re", text);
							}

							editer.setText(text);
							remnant.setText(maxLength - text.length()
									- builder.length()+"");
							// The length filter caps later typing at maxLength minus the tag
							// length, for example 84 with a 60-character tag.
							InputFilter[] filters = { new InputFilter.LengthFilter(maxLength
									- builder.length()) };
							editer.setFilters(filters);
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							// The reader is closed whether or not reading failed, which also
							// closes the stream; any failure while closing is ignored.
							try {
								mBufferedReader.close();
							} catch (IOException e) {
							}
						}
					}
					break;
				}
				break;
			default:
				break;
			}
		}
	};

}
