/*
 * Base for the billing dialogs, which build all their views in code from layout params and named
 * resources. The constructor calls initDialog, which scales the pixel sizes by the device scale
 * factor and records the orientation before any builder runs, so every builder uses scaled values.
 * showContent builds a vertical root with a title bar at index 0 and the given view at index 1,
 * and replaceContent later swaps only index 1. Subclasses share the cancelView and loadingDialog
 * fields. showInDialog reuses one secondary dialog for loading views, and the callbacks dismiss it
 * when their work ends.
 */
package app.billing.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.login.AppUtils;
import app.util.ResourceHelper;

public class BaseBillingDialog extends Dialog {
	protected static int extraLeftMargin = 3;
	protected Context context;
	/**
	 * These are density-independent values until initDialog multiplies them by the scale factor;
	 * after that they hold pixels. Example: margin 5 at scale 1.5 becomes 7.
	 */
	protected int padding = 2, margin = 5, verticalGap = 10, sidePadding = 30;
	/**
	 * Set by initDialog from the orientation at construction time.
	 */
	protected boolean landscape = false;
	protected int topMargin = 15;
	/**
	 * Close icon of the most recent title bar. Each createTitleBar call replaces it, and the
	 * payment callbacks re-enable it.
	 */
	protected ImageView cancelView;
	/**
	 * Created lazily by showInDialog and reused for every later loading view; callbacks dismiss it
	 * when their request ends.
	 */
	protected Dialog loadingDialog;
	/**
	 * Root built by showContent. It stays null until then, which makes replaceContent do nothing.
	 */
	private LinearLayout contentLayout;

	public BaseBillingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		// initDialog must run here, before any builder, because the builders read the scaled
		// sizes.
		initDialog();
	}

	/**
	 * Returns this so a caller can keep the shown dialog, as PaymentResultCallback does with
	 * orderDialog.
	 */
	public BaseBillingDialog showContent(View contentView) {
		contentLayout = createContainer();
		// No listener is passed, so the close icon simply dismisses this dialog. The title must
		// stay at index 0 because replaceContent swaps index 1.
		contentLayout.addView(createTitleBar(null));
		contentLayout.addView(contentView);
		setContentView(contentLayout);
		show();
		return this;
	}

	protected Button createButton(int backgroundRes, int textRes) {
		return createButton(backgroundRes, textRes, TypedValue.COMPLEX_UNIT_SP,
				20);
	}

	/**
	 * Size is read in the given TypedValue unit, so the two-argument form gives 20sp white text.
	 */
	protected Button createButton(int backgroundRes, int textRes,
			int sizeUnit, float size) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		Button button = new Button(context);
		button.setLayoutParams(params);
		button.setBackgroundResource(backgroundRes);
		button.setGravity(Gravity.CENTER);
		button.setText(textRes);
		button.setTextColor(Color.WHITE);
		button.setTextSize(sizeUnit, size);
		return button;
	}

	/**
	 * Horizontal header holding the logo, the title, the close icon and a centered close label. A
	 * null listener makes the icon dismiss the dialog; a non-null one receives the click instead.
	 */
	protected LinearLayout createTitleBar(
			View.OnClickListener onClickListener) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The sides use three margins: with margin 5 scaled by 1.5 to 7, each side is 21 px.
		layoutParams.setMargins(margin * 3, topMargin, margin * 3,
				verticalGap);

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.HORIZONTAL);
		panel.setLayoutParams(layoutParams);
		panel.setGravity(Gravity.CENTER_VERTICAL);
		panel.setBackgroundColor(Color.DKGRAY);

		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				-2, -2);
		ImageView logoView = new ImageView(context);
		logoView.setImageResource(ResourceHelper.getDrawableId("gc_logo"));
		logoView.setLayoutParams(imageParams);

		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				-2, -2);
		// Weight 1 lets the title take the free width, which pushes the close icon to the right
		// end.
		titleLayoutParams.weight = 1.0f;
		titleLayoutParams.setMargins(margin, 0, sidePadding, 0);
		String dialogTitle = ResourceHelper.getString("gc_billing_title");
		TextView titleView = createTextView(dialogTitle, 18, verticalGap,
				verticalGap, false, Color.WHITE);
		titleView.setLayoutParams(titleLayoutParams);
		titleView.setSingleLine(true);
		panel.addView(logoView);
		panel.addView(titleView);

		cancelView = new ImageView(context);
		cancelView.setImageResource(ResourceHelper.getDrawableId("gc_billing_cancel_selector"));
		cancelView.setLayoutParams(imageParams);
		// Click handling is delegated so a caller-supplied listener can replace plain dismissal.
		cancelView.setOnClickListener(new TitleCancelClickListener(this,onClickListener));
		panel.addView(cancelView);
		panel.addView(createTextView(ResourceHelper.getString("gc_close"), 16, margin, 0, true, Color.WHITE));
		return panel;
	}

	/**
	 * Overload for styled body text in black, inset by sidePadding on both sides.
	 */
	protected TextView createTextView(Spanned text, int size, int bottomGap) {
		return createTextView(text, size, sidePadding, bottomGap, false,
				Color.BLACK);
	}

	/**
	 * Core text builder. Margins apply left, top and right but never bottom. center sets the
	 * view's layout gravity within its parent, not the text gravity, and size is always in sp.
	 */
	protected TextView createTextView(CharSequence text, int size,
			int horizontalMargin, int verticalMargin, boolean center, int color) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(horizontalMargin, verticalMargin,
				horizontalMargin, 0);
		if (center) {
			layoutParams.gravity = Gravity.CENTER;
		}
		TextView view = new TextView(context);
		view.setLayoutParams(layoutParams);
		view.setText(text);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		view.setTextColor(color);
		return view;
	}

	/**
	 * Plain body text at 18sp with the standard side inset and a top gap of one margin.
	 */
	protected TextView createTextView(String text) {
		return createTextView(text, 18, sidePadding, margin, false, Color.BLACK);
	}

	/**
	 * Runs once from the constructor; calling it again would scale the sizes a second time.
	 */
	protected void initDialog() {
		// The casts truncate: verticalGap 10 at scale 0.75 becomes 7, not 7.5.
		float dip = AppUtils.getScale();
		padding = ((int) (padding * dip));
		verticalGap = ((int) (verticalGap * dip));
		margin = ((int) (margin * dip));
		sidePadding = ((int) (sidePadding * dip));
		topMargin = ((int) (topMargin * dip));
		this.landscape = this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// The dialog is not cancelable, so back does not close it, and the key listener also
		// swallows the search key.
		setCancelable(false);
		setOnKeyListener(new BackKeyListener(this));
	}

	protected LinearLayout createContainer() {
		LinearLayout container = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2,
				-2);
		container.removeAllViews();
		container.setLayoutParams(params);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundDrawable(ResourceHelper
				.getDrawable("gc_bg_small"));
		container.setPadding(0, 0, 0, 0);
		return container;
	}

	/**
	 * Pay-styled panel with a small spinner and the message side by side, inset by sidePadding on
	 * all four sides. Callers show it through showInDialog.
	 */
	protected LinearLayout createLoadingView(String text) {
		final LinearLayout container = createPayContainer();
		final LinearLayout progressLayout = new LinearLayout(context);

		LinearLayout.LayoutParams progressLayoutParams = new LinearLayout.LayoutParams(
				-1, -2);
		progressLayoutParams.setMargins(sidePadding, sidePadding, sidePadding,
				sidePadding);
		progressLayout.setLayoutParams(progressLayoutParams);
		progressLayout.setOrientation(LinearLayout.HORIZONTAL);
		progressLayout.setGravity(Gravity.CENTER);

		ProgressBar progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmallInverse);
		LinearLayout.LayoutParams progressBarParams = new LinearLayout.LayoutParams(
				-2, -2);
		progressBar.setLayoutParams(progressBarParams);
		progressLayout.addView(progressBar);

		TextView progressTextView = createTextView(text, 18, margin, 0, false,
				Color.BLACK);
		progressLayout.addView(progressTextView);
		container.addView(progressLayout);

		return container;
	}

	/**
	 * Works only after showContent has built a root with a title and a body; otherwise it silently
	 * does nothing. With exactly two children, the new view lands back at index 1, behind the
	 * title.
	 */
	public void replaceContent(final View primaryView) {
		if ((this.contentLayout != null)
				&& (this.contentLayout.getChildCount() > 1)) {
			this.contentLayout.removeViewAt(1);
			this.contentLayout.addView(primaryView);
			setContentView(this.contentLayout);
			show();
		}
	}

	/**
	 * Full-width row. It stays empty when the game hall is hidden; otherwise it holds two columns,
	 * each an icon over a caption.
	 */
	protected LinearLayout createMoreGamesBar() {
		final LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		final LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
				-1, -2);
		barParams.setMargins(margin, verticalGap, margin,
				margin);
		barParams.gravity = Gravity.CENTER_HORIZONTAL;
		bar.setLayoutParams(barParams);
		if (!AppUtils.isGameHallHidden()) {
			LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(
					-2, -2);
			panelParams.weight = 1.0f;

			final LinearLayout moreGamesPanel = new LinearLayout(context);
			moreGamesPanel.setOrientation(LinearLayout.VERTICAL);
			moreGamesPanel.setGravity(Gravity.CENTER_HORIZONTAL);
			moreGamesPanel.setLayoutParams(panelParams);
			final ImageView moreGamesIcon = new ImageView(context);
			moreGamesIcon.setImageResource(ResourceHelper
					.getDrawableId("gc_more_game"));
			moreGamesIcon.setLayoutParams(new LinearLayout.LayoutParams(-2, -2,
					1.0f));
			moreGamesIcon.setOnClickListener(new MoreGamesClickListener(this));
			moreGamesPanel.addView(moreGamesIcon);
			moreGamesPanel.addView(createTextView(ResourceHelper
					.getString("gc_billing_more"), 16, margin, 0, true,
					Color.BLACK));

			final LinearLayout gameHallPanel = new LinearLayout(context);
			gameHallPanel.setOrientation(LinearLayout.VERTICAL);
			gameHallPanel.setGravity(Gravity.CENTER_HORIZONTAL);
			gameHallPanel.setLayoutParams(panelParams);
			final ImageView gameHallIcon = new ImageView(context);
			gameHallIcon.setImageResource(ResourceHelper
					.getDrawableId("gc_gamehall"));
			gameHallIcon.setLayoutParams(new LinearLayout.LayoutParams(-2, -2,
					1.0f));
			gameHallIcon.setOnClickListener(new GameHallClickListener(this));
			gameHallPanel.addView(gameHallIcon);
			gameHallPanel.addView(createTextView(ResourceHelper
					.getString("gc_billing_gamehall"), 16, margin, 0, true,
					Color.BLACK));

			bar.addView(moreGamesPanel);
			bar.addView(gameHallPanel);
		}
		return bar;
	}

	/**
	 * Reuses one secondary dialog and replaces its content on each call; unlike this dialog, it is
	 * cancelable. Exceptions are printed and swallowed, so on failure no loading view appears but
	 * the caller carries on.
	 */
	protected void showInDialog(View v) {
		try {
			if (loadingDialog == null) {
				loadingDialog = new Dialog(context, ResourceHelper
						.getStyleId("Theme_billing_dialog"));
			}
			loadingDialog.setContentView(v);
			loadingDialog.setCancelable(true);
			loadingDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Centered logo with the game hall caption; tapping the logo opens the game hall.
	 */
	protected LinearLayout createLogoBar() {
		LinearLayout logoPanel = new LinearLayout(context);
		LinearLayout.LayoutParams logoPanelLayoutParams = new LinearLayout.LayoutParams(
				-1, -2);
		logoPanelLayoutParams.setMargins(0, verticalGap, 0, 0);
		logoPanel.setLayoutParams(logoPanelLayoutParams);
		ImageView imageView = new ImageView(context);
		imageView.setImageDrawable(ResourceHelper
				.getDrawable("gc_cmgc_logo_s"));
		imageView.setOnClickListener(new LogoClickListener(this));
		logoPanel.setGravity(Gravity.CENTER_HORIZONTAL);
		logoPanel.addView(imageView);
		logoPanel.addView(createTextView(ResourceHelper.getString("gc_billing_gamehall"), 16, margin, 0, true, Color.BLACK));
		return logoPanel;
	}

	/**
	 * Same as createContainer but with the pay background; createLoadingView builds on it.
	 */
	protected LinearLayout createPayContainer() {
		LinearLayout container = new LinearLayout(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2,
				-2);
		container.removeAllViews();
		container.setLayoutParams(params);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setBackgroundDrawable(ResourceHelper
				.getDrawable("gc_pay_background"));
		container.setPadding(0, 0, 0, 0);
		return container;
	}
}
