/*
 * Builds a custom, title-less dialog from one layout with a title text, a replaceable middle area,
 * a bottom row of two buttons and a close icon. Callers construct it and fill it through the
 * setters before showing it. setTitle or setTitleCenter reveals the title, and setMiddleView swaps
 * in content. Each button setter makes its button visible and attaches text, a listener and an
 * optional tag. The close icon dismisses the dialog until setClose replaces its listener, and the
 * clear methods remove children while dismissBottomView and dismissClose only hide views.
 */
package com.dornetia.beatmastersns.screen.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornetia.games.beatmasterpad.R;

public class CThreePartDialog extends Dialog {

	private TextView mTitle;
	private LinearLayout mDialogLinear, mDialogMiddle, mDialogConfirm;
	private Button mConfirmOk, mConfirmCancel;
	private ImageView mDialogClose;
	public static final byte TYPE_ONE_BUTTON = 0;
	public static final byte TYPE_TWO_BUTTON = 1;
	public static final byte TYPE_CONFIRM = 1;
	public static final byte TYPE_UNLOCK = 0;
	public static final byte DIALOG_TYPE_GREEN = 0;
	public static final byte DIALOG_TYPE_BLUE = 1;
	public static final byte DIALOG_TYPE_YELLOW = 2;
	public static final byte DIALOG_TYPE_PURPLE = 3;
	public static final byte DIALOG_TYPE_RED = 4;
	public static final String log = "CDialogViewUnlockSong";

	public CThreePartDialog(Context activity, int theme) {
		super(activity, theme);
		// The no-title feature has to be requested before setContentView, because Android rejects
		// feature requests once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v_three_part_dialog);
		mDialogLinear = (LinearLayout) findViewById(R.id.dia_linear_all);
		mDialogMiddle = (LinearLayout) findViewById(R.id.dia_linear_middle);
		mDialogClose = (ImageView)findViewById(R.id.dia_close);
		mTitle = (TextView) findViewById(R.id.dia_title);
		mDialogConfirm = (LinearLayout) findViewById(R.id.dia_confirm_button);
		mConfirmOk = (Button) findViewById(R.id.dia_confirm_ok);
		mConfirmCancel = (Button) findViewById(R.id.dia_confirm_cancel);
		// The title stays hidden until setTitle or setTitleCenter supplies text, so a dialog
		// without a title shows no empty text line.
		mTitle.setVisibility(View.INVISIBLE);
		mDialogClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CThreePartDialog.this.dismiss();
			}
		});
		
		// Sizes the window to its content instead of the theme's default size; the attributes are
		// read out, edited and written back so the change takes effect.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(params);
		// Touches outside the dialog do not close it; only the close icon or a button listener
		// can.
		setCanceledOnTouchOutside(false);
	}
	
	public void setClose(View.OnClickListener _click){
		// Replaces the default dismiss listener, so a listener given here must dismiss the dialog
		// itself if that is wanted.
		mDialogClose.setOnClickListener(_click);
	}
	
	public void showClose(){
		mDialogClose.setVisibility(View.VISIBLE);
	}
	
	public void dismissClose(){
		mDialogClose.setVisibility(View.GONE);
	}
	
	public void dismissBg(){
		mDialogLinear.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
	}

	public void setPositiveButton(CharSequence text,
			View.OnClickListener _click) {
		mConfirmOk.setVisibility(View.VISIBLE);
		mConfirmOk.setText(text);
		mConfirmOk.setOnClickListener(_click);
	}
	
	public void setPositiveButton(CharSequence text,View.OnClickListener _click,int tag){
		mConfirmOk.setVisibility(View.VISIBLE);
		mConfirmOk.setText(text);
		mConfirmOk.setOnClickListener(_click);
		// The int is stored boxed as an Integer, which the listener can read back with v.getTag()
		// to tell which action was chosen.
		mConfirmOk.setTag(tag);
	}

	public void setNegativeButton(CharSequence text,
			View.OnClickListener _click) {
		mConfirmCancel.setVisibility(View.VISIBLE);
		mConfirmCancel.setText(text);
		mConfirmCancel.setOnClickListener(_click);
	}
	public void setNegativeButtonHightLight(CharSequence text,
			View.OnClickListener _click){
		mConfirmCancel.setVisibility(View.VISIBLE);
		mConfirmCancel.setText(text);
		mConfirmCancel.setOnClickListener(_click);
	}
	public void setNegativeButton(CharSequence text,
			View.OnClickListener _click,int tag){
		mConfirmCancel.setVisibility(View.VISIBLE);
		mConfirmCancel.setText(text);
		mConfirmCancel.setOnClickListener(_click);
		mConfirmCancel.setTag(tag);
		
	}

	public void setSingleButton(CharSequence text,
			View.OnClickListener _click) {
		// Uses the cancel button as the lone button and hides the OK button; the cancel button's
		// visibility is not changed here, so it shows only if the layout or an earlier call left
		// it visible.
		mConfirmOk.setVisibility(View.GONE);
		mConfirmCancel.setText(text);
		mConfirmCancel.setOnClickListener(_click);
	}
	public void setSingleButton(CharSequence text,
			View.OnClickListener _click,int tag){
		mConfirmOk.setVisibility(View.GONE);
		mConfirmCancel.setText(text);
		mConfirmCancel.setOnClickListener(_click);
		mConfirmCancel.setTag(tag);
	}

	/**
	 * 设置内容界面
	 * 
	 * @param _view
	 */
	public void setMiddleView(View _view) {
		// Clearing first keeps exactly one content view in the middle area; a view that already
		// has another parent makes addView throw.
		mDialogMiddle.removeAllViews();
		mDialogMiddle.addView(_view);
	}

	@Override
	public void setTitle(CharSequence _title) {
		mTitle.setText(_title);
		mTitle.setVisibility(View.VISIBLE);
	}
	
	public void clearMiddleView(){
		mDialogMiddle.removeAllViews();
	}
	
	public void clearTitleView(){
		// Removes every child of the outer container, taking the rest of the layout along with the
		// title.
		mDialogLinear.removeAllViews();
	}
	
	public void clearBottomView(){
		// Removes the buttons from their row, so the button setters then act on views that are no
		// longer shown.
		mDialogConfirm.removeAllViews();
	}
	
	public void dissmissBottomView(){
		// Only hides the two buttons and leaves their row in place; any button setter makes its
		// button visible again.
		mConfirmCancel.setVisibility(View.GONE);
		mConfirmOk.setVisibility(View.GONE);
	}

	public TextView setTitleCenter(String _title){
		mTitle.setText(_title);
		mTitle.setVisibility(View.VISIBLE);
		mTitle.setGravity(Gravity.CENTER);
		// Returns the title view so the caller can style it further.
		return mTitle;
	}
}
