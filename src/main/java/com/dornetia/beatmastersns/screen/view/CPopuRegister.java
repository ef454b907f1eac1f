/*
 * Registration popup that reads email, alias, password with confirmation, and real name, and shows
 * a toast for the first value that fails its check. When every value passes and the agreement box
 * is ticked, it stores the user with CDataManager.mAdListManager.inserUser. Both the register
 * button and Enter on the name field run checkPass, hide the keyboard, set mIsBusy and send
 * MSG_PRACTICE_GAME_ENTER carrying the alias. The exit button sends MSG_PRACTICE_GAME_SELECT
 * instead, while the agreement image and dialog only change mIsAgree and the checkmark. mIsBusy
 * gates all three actions, and nothing in this class clears it.
 */
package com.dornetia.beatmastersns.screen.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.os.ResultReceiver;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.common.CUserInfo;
import com.dornetia.beatmastersns.model.CAdListManager;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;
import com.dornetia.beatmastersns.screen.CBaseViewGroup;
import com.dornetia.beatmastersns.screen.CComponentView;
import com.dornetia.beatmastersns.screen.IMessageHandler;
import com.dornetia.games.beatmasterpad.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CPopuRegister extends CComponentView {

	private ImageView mRect;
	private ImageView mAgree;
	private ImageView mAgreeCompact;
	private Button mRegister;
	private TextView mEmail;
	private TextView mAlias;
	private TextView mPassword;
	private TextView mConfirmPWD;
	private TextView mName;
	private Button mExit;
	/**
	 * Starts true, so checkPass passes the agreement test unless the user unticks mRect; the
	 * checkmark's starting visibility comes from the layout, not from this field.
	 */
	private boolean mIsAgree = true;
	/**
	 * Checked first by the Enter, register and exit handlers, and set to true once one of them
	 * acts, so later presses do nothing here.
	 */
	protected boolean mIsBusy = false;
	/**
	 * The five mText fields are filled by the check methods as a side effect; all of them are
	 * current only after checkPass returns true, because && stops at the first failing check.
	 */
	private String mTextEmail;
	private String mTextPassword;
	private String mTextConfirm;
	private String mTextAlias;
	private String mTextName;

	public CPopuRegister(Context _context, int _id,
			IMessageHandler _baseViewGroup, CBaseViewGroup _viewGroup) {
		super(_context, _id, _baseViewGroup, _viewGroup);
		inflate(_context, R.layout.popu_register, this);
		mEmail = (TextView) findViewById(R.id.et_email);
		mAlias = (TextView) findViewById(R.id.et_alias);
		mPassword = (TextView) findViewById(R.id.et_password);
		mConfirmPWD = (TextView) findViewById(R.id.et_confirm_pwd);
		mName = (TextView) findViewById(R.id.et_name);
		mAgree = (ImageView) findViewById(R.id.iv_agree);
		mRect = (ImageView) findViewById(R.id.iv_rect);
		mAgreeCompact = (ImageView) findViewById(R.id.iv_agree_compact);
		mRegister = (Button) findViewById(R.id.bt_login);
		mExit = (Button) findViewById(R.id.bt_exit);

		mName.setOnKeyListener(new TextView.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isConsume = false;
				Log.v(this.getClass().getName(), "按键代码：" + keyCode);
				// Enter is consumed on both its down and up events, but registration runs only on
				// ACTION_DOWN, so one key press cannot submit twice.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					isConsume = true;
					if (mIsBusy || event.getAction() != KeyEvent.ACTION_DOWN) {

					} else if (checkPass()) {
						mIsBusy = true;
						// 收起键盘
						InputMethodManager mImm = (InputMethodManager) mContext
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						mImm.hideSoftInputFromWindow(mName.getWindowToken(), 0,
								new ResultReceiver(mHandle));

						// Stores the trimmed values that checkPass just read into the mText
						// fields, not the raw field text.
						CDataManager.mAdListManager
								.inserUser(mTextEmail, mTextAlias, mTextPassword, mTextName);

						Message msg = Message.obtain();
						msg.what = CBaseContentGroup.MSG_PRACTICE_GAME_ENTER;
						// The receiver gets the trimmed alias, so an entry of "  Tom " arrives as
						// "Tom".
						msg.obj = mTextAlias;
						sendViewMessage(msg);
					}
				} else {
					isConsume = false;
				}
				return isConsume;
			}
		});

		mRect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click flips agreement; while unticked, checkPass shows a toast and refuses
				// registration even when every field passes.
				mIsAgree = !mIsAgree;
				if (mIsAgree) {
					mAgree.setVisibility(View.VISIBLE);

				} else {
					mAgree.setVisibility(View.INVISIBLE);
				}
			}
		});

		mRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mIsBusy) {

				} else if (checkPass()) {

					// 收起键盘
					InputMethodManager mImm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					mImm.hideSoftInputFromWindow(mName.getWindowToken(), 0,
							new ResultReceiver(mHandle));

					mIsBusy = true;

					CDataManager.mAdListManager
							.inserUser(mTextEmail, mTextAlias, mTextPassword, mTextName);

					Message msg = Message.obtain();
					msg.what = CBaseContentGroup.MSG_PRACTICE_GAME_ENTER;
					msg.obj = mTextAlias;
					sendViewMessage(msg);
				}
			}
		});
		mExit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mIsBusy) {

				} else {
					// 收起键盘
					InputMethodManager mImm = (InputMethodManager) mContext
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					mImm.hideSoftInputFromWindow(mName.getWindowToken(), 0,
							new ResultReceiver(mHandle));
					mIsBusy = true;
					// Unlike the register message, the exit message carries no obj.
					Message msg = Message.obtain();
					msg.what = CBaseContentGroup.MSG_PRACTICE_GAME_SELECT;
					sendViewMessage(msg);
				}
			}
		});

		mAgreeCompact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setTitle("用户注册协议");
				builder.setMessage(CAdListManager.instance().getCompact());
				builder.setPositiveButton("接受",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Accepting always ticks the box, so only the visible branch runs.
								// The negative button leaves mIsAgree unchanged.
								mIsAgree = true;
								if (mIsAgree) {
									mAgree.setVisibility(View.VISIBLE);

								} else {
									mAgree.setVisibility(View.INVISIBLE);
								}
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

				AlertDialog dialog = builder.create();

				dialog.show();
			}
		});
	}

	/**
	 * Checks run in the order email, alias, password, name, and && stops at the first false one.
	 * Only one field toast appears per attempt, and later mText fields keep their old values.
	 * Agreement is tested only after all four fields pass, and the result is true only when it is
	 * set.
	 */
	protected boolean checkPass() {
		boolean flag = false;
		if (checkEmail() && checkAlias() && checkPassword() && checkName()) {
			if (mIsAgree == false) {
				Toast.makeText(getContext(), "请查看相关协议并同意！",
						Toast.LENGTH_LONG).show();
			} else {
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * The trimmed alias is looked up with getUser before the empty and length tests, so the
	 * already-exists toast takes priority. A one-character alias such as " a " is too short after
	 * trimming; two or more characters then go to isSensitive.
	 */
	private boolean checkAlias() {
		boolean isLegal = false;
		mTextAlias = mAlias.getText().toString().trim();
		CUserInfo user = CDataManager.mAdListManager
				.getUser(mTextAlias);
		if (user != null) {
			Toast.makeText(getContext(), "昵称已存在！",
					Toast.LENGTH_LONG).show();
		} else if (mTextAlias.equals("")) {
			Toast.makeText(this.getContext(), "请输入昵称！",
					Toast.LENGTH_LONG).show();
		} else if (mTextAlias.length() < 2) {
			Toast.makeText(this.getContext(), "昵称过短！",
					Toast.LENGTH_LONG).show();
		} else if (CDataManager.mAdListManager
				.isSensitive(mTextAlias)) {
			Toast.makeText(this.getContext(),
					"昵称包含敏感词！", Toast.LENGTH_LONG).show();
		} else {
			isLegal = true;
		}
		return isLegal;
	}

	/**
	 * Same rules as the alias but with no user lookup: the trimmed name must be non-empty, at
	 * least two characters long and not flagged by isSensitive.
	 */
	private boolean checkName() {
		boolean isLegal = false;
		mTextName = mName.getText().toString().trim();
		if (mTextName.equals("")) {
			Toast.makeText(this.getContext(), "请输入真实姓名！",
					Toast.LENGTH_LONG).show();
		} else if (mTextName.length() < 2) {
			Toast.makeText(this.getContext(), "真实姓名过短！",
					Toast.LENGTH_LONG).show();
		} else if (CDataManager.mAdListManager
				.isSensitive(mTextName)) {
			Toast.makeText(this.getContext(),
					"真实姓名包含敏感词！", Toast.LENGTH_LONG).show();
		} else {
			isLegal = true;
		}
		return isLegal;
	}

	/**
	 * Both entries are trimmed before they are compared, so "secret1 " matches "secret1". Length
	 * is measured after trimming, so "12345 " counts as 5 and is rejected. An empty password is
	 * reported before an empty confirmation, and the length rule before the mismatch rule.
	 */
	private boolean checkPassword() {
		boolean isLegal = false;
		mTextPassword = mPassword.getText().toString().trim();
		mTextConfirm = mConfirmPWD.getText().toString().trim();
		if (mTextPassword.equals("")) {
			Toast.makeText(this.getContext(), "请输入密码！",
					Toast.LENGTH_LONG).show();
		} else if (mTextConfirm.equals("")) {
			Toast.makeText(this.getContext(), "请再次输入密码！",
					Toast.LENGTH_LONG).show();
		} else if (mTextPassword.length() < 6) {
			Toast.makeText(this.getContext(), "密码长度小于6！",
					Toast.LENGTH_LONG).show();
		} else if (!mTextPassword.equals(mTextConfirm)) {
			Toast.makeText(this.getContext(), "两次输入密码不一致！",
					Toast.LENGTH_LONG).show();
		} else {
			isLegal = true;
		}
		return isLegal;
	}

	/**
	 * The trimmed email is first looked up as an existing user, then tested for being empty, and
	 * only then checked for format with validateEmail.
	 */
	private boolean checkEmail() {
		boolean isLegal = false;
		mTextEmail = mEmail.getText().toString().trim();
		CUserInfo user = CDataManager.mAdListManager
				.getUser(mTextEmail);
		if (user != null) {
			Toast.makeText(getContext(), "邮箱已存在！",
					Toast.LENGTH_LONG).show();
		} else if (mTextEmail.equals("")) {
			Toast.makeText(this.getContext(), "请输入邮箱！",
					Toast.LENGTH_LONG).show();
		} else if (!validateEmail(mTextEmail)) {
			Toast.makeText(this.getContext(), "邮箱不可用！",
					Toast.LENGTH_LONG).show();
		} else {
			isLegal = true;
		}
		return isLegal;
	}

	public boolean validateEmail(String email) {
		String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Mission status changes have no effect on this popup.
	 */
	@Override
	public void onStatusChange(CMissionInfo info) {
	}

	@Override
	public void exit() {

	}
}
