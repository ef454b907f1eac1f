/*
 * Login popup: the login button hides the soft keyboard, checks the typed email and password
 * against stored users, and on success sends MSG_PRACTICE_GAME_ENTER. The exit button hides the
 * keyboard and sends MSG_PRACTICE_GAME_SELECT. Both handlers share mIsBusy, and nothing in the
 * class clears it, so after either message is sent every later click is ignored.
 */
package com.dornetia.beatmastersns.screen.view;

import android.content.Context;
import android.os.Message;
import android.os.ResultReceiver;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dornetia.beatmastersns.asyncmission.CMissionInfo;
import com.dornetia.beatmastersns.common.CUserInfo;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.CBaseContentGroup;
import com.dornetia.beatmastersns.screen.CBaseViewGroup;
import com.dornetia.beatmastersns.screen.CComponentView;
import com.dornetia.beatmastersns.screen.IMessageHandler;
import com.dornetia.games.beatmasterpad.R;

public class CPopuLoginIn extends CComponentView{
	private Button mLogin;
	private Button mExit;
	private TextView mEmail;
    private TextView mPassword;
	protected Object mTextAlias;
	protected boolean mIsBusy;
	public CPopuLoginIn(Context _context, int _id, IMessageHandler _baseViewGroup, CBaseViewGroup _viewGroup) {
		super(_context, _id, _baseViewGroup, _viewGroup);
		inflate(mContext, R.layout.pop_login_in, this);
		mEmail =(TextView) findViewById(R.id.et_email);
		mPassword =(TextView) findViewById(R.id.et_password);
		
		mLogin =(Button) findViewById(R.id.bt_login);
		mExit = (Button ) findViewById(R.id.bt_exit);
		
		mExit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!mIsBusy)
				{
					mIsBusy = true;
					InputMethodManager mImm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					  mImm.hideSoftInputFromWindow(mExit.getWindowToken(), 0,new ResultReceiver(mHandle)); 
					  Message msg =Message.obtain();
					  msg.what = CBaseContentGroup.MSG_PRACTICE_GAME_SELECT;
					  sendViewMessage(msg);
				}
			}
		});
		mLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// mIsBusy is set only after check passes, so a failed attempt leaves both buttons
				// usable for another try.
				if(!mIsBusy)
				{
					InputMethodManager mImm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					  mImm.hideSoftInputFromWindow(mLogin.getWindowToken(), 0,new ResultReceiver(mHandle)); 
					if(check())
					{
						mIsBusy =true;
						Message msg =Message.obtain();
					    msg.what=CBaseContentGroup.MSG_PRACTICE_GAME_ENTER;
					    sendViewMessage(msg);
					}
				}
			}
		});
	}
	
	/**
	 * Looks the user up by email and returns true only if the user exists and the password text
	 * equals the stored mPassword exactly. On success it also records the email for auto-login;
	 * each failure shows a long toast and returns false.
	 */
	protected boolean check() {
		boolean flag = false;
		String email = mEmail.getText().toString().trim();
		CUserInfo mUser = CDataManager.mAdListManager.getUser(email);
		String pwd = mPassword.getText().toString();
		if(mUser==null)
		{
			Toast.makeText(mContext, "不存在这个账号！", Toast.LENGTH_LONG).show();
		}
		else if(pwd.equals(mUser.mPassword))
		{
			CDataManager.mAdListManager.setAutoLogin(email);
			flag = true;
		}
		else
		{
			Toast.makeText(mContext, "密码和账号不匹配！", Toast.LENGTH_LONG).show();
		}
		return flag;
	}

	@Override
	public void onStatusChange(CMissionInfo _missionInfo) {
		
	}

	@Override
	public void exit() {
		
	}

}
