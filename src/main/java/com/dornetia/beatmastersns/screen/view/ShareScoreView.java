/*
 * Share-score dialog that composes a post about the last played song. The constructor builds the
 * fixed share content from GameScreen.sharedSettings and the static rankName, shows it as a
 * watermark, and requests the song's lyric file asynchronously. LyricLoadHandler later fills the
 * edit box with the lyric. ShareButtonListener and ShareTextWatcher react to input, and share
 * results come back through ShareResultHandler, installed as messageHandler.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.common.CFileResource;
import com.dornetia.beatmastersns.service.CFileService;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.BusyLayout;
import com.dornetia.beatmastersns.screen.GameLayout;
import com.dornetia.beatmastersns.screen.MessageCallback;
import com.dornetia.beatmastersns.screen.game.GameScreen;
import com.dornetia.games.beatmasterpad.R;

public class ShareScoreView extends BusyLayout {

	/**
	 * Character budget for the whole posted text, meaning typed text plus shareContent.
	 */
	int maxLength = 144;
	EditText editText;
	ImageButton sendButton;
	/**
	 * Fixed tail appended to the typed text when posting; its length is subtracted from maxLength
	 * for the edit box's limit.
	 */
	StringBuilder shareContent;
	TextView remnantText;
	Handler handler = new LyricLoadHandler(this);
	View.OnClickListener clickListener = new ShareButtonListener(this);
	TextWatcher textWatcher = new ShareTextWatcher(this);
	/**
	 * Static and read in the constructor, so it must be set before the view is built; if it is
	 * null, the text contains the word null.
	 */
	public static String rankName;

	public ShareScoreView(Context context, int id, MessageCallback handler,
			GameLayout parent) {
		super(context, id, handler, parent);
		inflate(context, R.layout.sharescore_layout, this);

		// Installs ShareResultHandler as messageHandler, which receives both the share result and
		// the keyboard-hide results.
		createResultHandler();

		editText = (EditText) findViewById(R.id.editer);
		editText.addTextChangedListener(textWatcher);
		remnantText = (TextView) findViewById(R.id.remnant);
		deleteButton = (ImageButton) findViewById(R.id.del);
		deleteButton.setOnClickListener(clickListener);
		sendButton = (ImageButton) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(clickListener);
		cancelButton = (ImageButton) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(clickListener);
		watermarkText = (TextView) findViewById(R.id.markwd);
		shareContent = new StringBuilder("我在#节拍小站#LV");
		// Without shared settings the share content stays at its prefix and no lyric is requested,
		// so the edit box starts empty.
		if (GameScreen.sharedSettings != null) {
			shareContent.append(GameScreen.sharedSettings.getmLever());
			shareContent.append("的歌曲【");
			shareContent.append(GameScreen.sharedSettings.getmSongName());
			shareContent.append("】中拿到了【");
			shareContent.append(rankName + "】");
			shareContent.append("呦～@节拍小站 http://link.example/share");
			watermarkText.setText(shareContent.toString());
			CDataManager.instance();
			CFileService service = CDataManager.mFileService;
			CFileResource request = new CFileResource();

			request.mAddressType = BeatMasterSNSApp.mAddressType;
			request.mResourceId = GameScreen.sharedSettings.getmSongId();
			request.mIsTemperary = false;
			// Assets paths are relative, while other address types get a leading slash, e.g. url
			// songs/a gives /songs/a/lyric.txt.
			if (BeatMasterSNSApp.mAddressType == CFileResource.ADDRESS_TYPE_ASSETS) {
				request.mPath = GameScreen.sharedSettings.getmUrl()
						+ "/lyric.txt";
			} else {
				request.mPath = "/"
						+ GameScreen.sharedSettings.getmUrl()
						+ "/lyric.txt";
			}
			request.mResourceType = CFileResource.FILE_STREAM;
			// this.handler is the LyricLoadHandler; the qualifier is needed because the
			// constructor parameter of the same name is the MessageCallback.
			service.getResourceAsync(request, this.handler);
		}
	}

	@Override
	public void prepare() {

	}

	private ImageButton deleteButton;
	private TextView watermarkText;
	private ImageButton cancelButton;

	@Override
	public void onStatusChange(CMissionInfo mission) {

	}

	String sharePath;

	void createResultHandler() {
		messageHandler = new ShareResultHandler(this);
	}

	/**
	 * Forwards share-cancel to the parent first, then hides the soft keyboard with its result
	 * going to messageHandler.
	 */
	public void cancelShare() {
		Message msg = Message.obtain();
		msg.what = CBaseContentGroup.MSG_SHARE_CANCEL;
		forwardMessage(msg);
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(sendButton.getWindowToken(), 0,
				new ResultReceiver(messageHandler));
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		((InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public void setSharePath(String sharePath) {
		this.sharePath = sharePath;
	}

}
