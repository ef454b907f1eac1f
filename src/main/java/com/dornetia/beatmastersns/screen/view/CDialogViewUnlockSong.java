/*
 * Shows a dialog with two layouts, one to unlock one song or all songs and one to confirm,
 * switched by setType. Each unlock button chooses a payment route from
 * BeatMasterSNSApp.VISION_CODE and mSim, either GameInterface.doBilling or a MultiModePay SMS,
 * then dismisses the dialog. On success, the billing and MsgCallBack callbacks set
 * BeatMasterSNSApp.mRemark and log a TCAgent event. They then send message 12011 to the list view
 * found by tag 903, with arg1 set to the song id or to -1 for all songs. Callers set the song id
 * and name beforehand because the callbacks read these fields later, when payment finishes.
 */
package com.dornetia.beatmastersns.screen.view;

import android.app.Dialog;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.multimode_billing_sms.ui.MultiModePay;
import com.dornetia.beatmastersns.model.CDataManager;
import com.dornetia.beatmastersns.screen.BeatMasterSNSApp;
import com.dornetia.beatmastersns.screen.CBaseActivity;
import com.dornetia.games.beatmasterpad.R;
import com.tendcloud.tenddata.TCAgent;

public class CDialogViewUnlockSong extends Dialog {
	public final static byte TYPE_UNLOCK = 0;
	public final static byte TYPE_CONFIRM = 1;

	/**
	 * Both layouts live in the same content view, and setType hides one and shows the other.
	 */
	private LinearLayout unlock_confirm, unlock;
	private ImageView dialog_close, unlocksong_one, unlocksong_all, unlocksong_confirm_ok, unlocksong_confirm_cancel;
	private TextView text;
	CBaseActivity mActivity;
	int mSongId;
	/**
	 * Set by the button tapped and read later by the payment callbacks to choose between arg1 -1
	 * and mSongId and between the two event names.
	 */
	boolean isAllUnlock = false;
	/**
	 * Loaded once in the constructor and passed to every MultiModePay.sms call.
	 */
	private String mCompanyName;
	private String mCompanyPhone;
	private String mAppName;
	String mCharge1;
	String mCharge2;

	String songName; // 用与TCAgent数据统计
	// the order of a Unicom payment (the renamed copy's First/SecondPayClickListener, PayResultHandler)
	String orderId, productId;

	public CDialogViewUnlockSong(CBaseActivity _activity, int _theme) {
		super(_activity, _theme);
		this.mActivity = _activity;

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pop_unlocksongdialog);

		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);

		// 得到控件
		unlock_confirm = (LinearLayout) findViewById(R.id.unlock_confirm);
		unlock = (LinearLayout) findViewById(R.id.unlock);
		dialog_close = (ImageView) findViewById(R.id.dialog_close);
		unlocksong_one = (ImageView) findViewById(R.id.unlocksong_one);
		unlocksong_all = (ImageView) findViewById(R.id.unlocksong_all);
		unlocksong_confirm_ok = (ImageView) findViewById(R.id.unlocksong_confirm_ok);
		unlocksong_confirm_cancel = (ImageView) findViewById(R.id.unlocksong_confirm_cancel);
		text = (TextView) findViewById(R.id.unlock_confirm_text);
		// Default close behaviour; setCloseOnclick replaces this listener.
		dialog_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 初始化充值信息
		mCompanyName = CDataManager.mResource.getString(R.string.value_company_name);
		mCompanyPhone = CDataManager.mResource.getString(R.string.value_company_phone);
		mAppName = CDataManager.mResource.getString(R.string.value_app_name);
		mCharge1 = CDataManager.mResource.getString(R.string.value_charge_name_1);
		mCharge2 = CDataManager.mResource.getString(R.string.value_charge_name_2);

		unlocksong_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isAllUnlock = false;
				// Route order: VISION_CODE 1 or 3 uses doBilling, 2 uses SMS, and otherwise mSim 2
				// uses SMS and anything else uses doBilling. The all-songs button uses the same
				// order with its own code strings and charge name.
				if (BeatMasterSNSApp.VISION_CODE == 1 || BeatMasterSNSApp.VISION_CODE == 3) {
					GameInterface.doBilling(mActivity, true, true, "000", new billing());
				} else if (BeatMasterSNSApp.VISION_CODE == 2) {
					MultiModePay.getInstance().setEnableSend(true);
					MultiModePay.getInstance().sms(mActivity, mCompanyName, mCompanyPhone, mAppName, mCharge1, "2.0", "130620006117", new MsgCallBack());

				} else if (BeatMasterSNSApp.mSim == 2) // 双模卡计费
				{
					MultiModePay.getInstance().setEnableSend(true);
					MultiModePay.getInstance().sms(mActivity, mCompanyName, mCompanyPhone, mAppName, mCharge1, "2.0", "130620006117", new MsgCallBack());
				} else
				{
					GameInterface.doBilling(mActivity, true, true, "000", new billing());
				}
				// Dismissed right after payment starts; the result arrives later in the callbacks,
				// which still use this dialog's fields.
				dismiss();
			}
		});
		unlocksong_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isAllUnlock = true;
				if (BeatMasterSNSApp.VISION_CODE == 1 || BeatMasterSNSApp.VISION_CODE == 3) {
					GameInterface.doBilling(mActivity, true, false, "001", new billing());
				} else if (BeatMasterSNSApp.VISION_CODE == 2) {
					MultiModePay.getInstance().setEnableSend(true);
					MultiModePay.getInstance().sms(mActivity, mCompanyName, mCompanyPhone, mAppName, mCharge2, "10.0", "130620006118", new MsgCallBack());

				} else if (BeatMasterSNSApp.mSim == 2) // 双模卡计费
				{
					MultiModePay.getInstance().setEnableSend(true);
					MultiModePay.getInstance().sms(mActivity, mCompanyName, mCompanyPhone, mAppName, mCharge2, "10.0", "130620006118", new MsgCallBack());
				} else
				{
					GameInterface.doBilling(mActivity, true, false, "001", new billing());
				}

				dismiss();
			}
		});
	}

	/**
	 * Any value other than the two type constants leaves both layouts unchanged.
	 */
	public void setType(int _type) {
		switch (_type) {
		case TYPE_UNLOCK:
			unlock_confirm.setVisibility(View.GONE);
			unlock.setVisibility(View.VISIBLE);
			break;
		case TYPE_CONFIRM:
			unlock_confirm.setVisibility(View.VISIBLE);
			unlock.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Replaces the OK button's listener; no listener is set on it by default.
	 */
	public void setPositiveOnclick(View.OnClickListener _click) {
		unlocksong_confirm_ok.setOnClickListener(_click);
	}

	public void setNegativeOnclick(View.OnClickListener _click) {
		unlocksong_confirm_cancel.setOnClickListener(_click);
	}

	public void setCloseOnclick(View.OnClickListener _click) {
		dialog_close.setOnClickListener(_click);
	}

	public void setText(String _text) {
		text.setText(_text);
	}

	public void setTitle(String _title) {

	}

	/**
	 * INVISIBLE keeps the button's space in the layout, and the word label beside it is given the
	 * same visibility.
	 */
	public void setUnlockAllViewShow(boolean flag) {
		if (unlocksong_all == null) {
			unlocksong_all = (ImageView) findViewById(R.id.unlocksong_all);
		}
		if (flag) {
			unlocksong_all.setVisibility(View.VISIBLE);
		} else {
			unlocksong_all.setVisibility(View.INVISIBLE);
		}
		findViewById(R.id.unlocksong_all_word).setVisibility(unlocksong_all.getVisibility());
	}

	public void setMsg() {

	}

	@Override
	protected void onStop() {

	}

	public void setSongName(String _songName) {
		songName = _songName;
	}

	public void setSongId(int _song) {
		mSongId = _song;
	}

	// 发送短信回调函数
	class MsgCallBack implements MultiModePay.SMSCallBack {
		/**
		 * Receives the SMS result: 1 counts as success, 2 shows a failure toast, and any other
		 * value does nothing beyond closing the progress dialog.
		 */
		@Override
		public void ButtonCLick(int flag) {
		}

		// 短信支付回调函数
		@Override
		public void SmsResult(int result, String desc) {
			// The progress dialog is closed before the result is checked, so it goes away for
			// every outcome.
			MultiModePay.getInstance().DismissProgressDialog();
			if (result == 1) {
				// A value of 2 marks that the SMS route paid, while the billing callback stores 1.
				BeatMasterSNSApp.mRemark = 2;
				Message msg = Message.obtain();
				msg.what = 12011;
				msg.arg1 = mSongId;
				// The list must be the view under tag 903 and of this type, or the cast fails
				// before the message is sent.
				PopuCViewPraList list = (PopuCViewPraList) mActivity.mViewGroup.getViewByTag(903);
				if (isAllUnlock) {
					msg.arg1 = -1;
					TCAgent.onEvent(mActivity, "E_UnlockSuccess_All");
				} else {
					msg.arg1 = mSongId;
					TCAgent.onEvent(mActivity, "E_UnlockSuccess", songName);
				}
				list.sendMessage(msg);
				Toast.makeText(mActivity, "支付成功", 1000).show();
			} else if (result == 2) {
				Toast.makeText(mActivity, "支付失败", 1000).show();
			}
		}

	}

	/**
	 * 计费回调函数
	 */
	class billing implements GameInterface.BillingCallback {
		@Override
		public void onBillingFail(String arg0) {
			// A failure only shows a toast; no state or message is changed.
			Toast.makeText(mActivity, "支付失败", 1000).show();
		}

		@Override
		public void onBillingSuccess(String arg0) {
			// Same success path as the SMS callback except that mRemark is set to 1.
			BeatMasterSNSApp.mRemark = 1;
			Message msg = Message.obtain();
			msg.what = 12011;
			msg.arg1 = mSongId;
			PopuCViewPraList list = (PopuCViewPraList) mActivity.mViewGroup.getViewByTag(903);
			if (isAllUnlock) {
				msg.arg1 = -1;
				TCAgent.onEvent(mActivity, "E_UnlockSuccess_All");
			} else {
				msg.arg1 = mSongId;
				TCAgent.onEvent(mActivity, "E_UnlockSuccess", songName);
			}
			list.sendMessage(msg);
			Toast.makeText(mActivity, "支付成功", 1000).show();
		}

		@Override
		public void onUserOperCancel(String arg0) {
			// A cancel only shows a toast, so the unlock choice is dropped.
			Toast.makeText(mActivity, "取消支付", 1000).show();
		}
	}
}
