/*
 * Builds and drives the package purchase screens inside a billing dialog. Layout builders assemble
 * package or member details plus pay and more-info buttons, and each button gets a small listener
 * class that calls back into requestPayment, createOrderView or createResultView. Views shown
 * through showContent are kept in orderDialog so later handlers can dismiss them. While a payment
 * is pending, setPayingState disables the pay button and a cancel icon and runs a countdown; the
 * shown payment callback stops it with cancelCountDown before restoring the controls. Sizes are
 * scaled by screen density once, in the constructor.
 */
package app.billing.dialog;

import app.billing.data.PackageInfo;
import app.billing.data.UserInfo;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.login.AppUtils;
import app.util.CommonUtils;
import app.util.ResourceHelper;

public class BillingDialog extends BaseBillingDialog {

    /**
     * Colour of the title text in createPackageInfo.
     */
    private static final int ACCENT_COLOR = Color.rgb(247, 161, 58);
    /**
     * Holds the countdown currently running for a pending payment; setPayingState replaces it and
     * cancelCountDown stops it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Width of the column pay buttons, multiplied by density in scaleSizes; buildWideLayout
     * doubles it for the info pane.
     */
    private int dialogWidth = 220;
    /**
     * Height of every pay, more and result button, multiplied by density in scaleSizes.
     */
    private int buttonHeight = 90;
    /**
     * Used instead of dialogWidth when the screen's longer side is under 800; scaleSizes does not
     * multiply it by density.
     */
    private int smallDialogWidth = 120;
    /**
     * Dialog returned by showContent for the latest order or result view, so ActionClickListener
     * can dismiss it before moving on.
     */
    BaseBillingDialog orderDialog;
    /**
     * Set by whichever of createPayButtons or createPayBar ran last; the pay listeners pass this
     * button to requestPayment.
     */
    Button payButton;
    /**
     * Owning dialog whose cancel icon is locked when setPayingState gets true; ActionClickListener
     * casts it to GameBillingDialog.
     */
    BaseBillingDialog parentDialog;
    String orderCode;
    /**
     * Set only for failure views (type 2): "000" when the code matches none of the known codes,
     * otherwise the matched code itself.
     */
    String resultCode;

    public BillingDialog(Context context, int theme, BaseBillingDialog parentDialog) {
        super(context, theme);
        this.context = context;
        this.parentDialog = parentDialog;
        // Field initialisers have already run here, so scaling applies to the defaults; with
        // density 2.0, dialogWidth becomes 440 and buttonHeight 180.
        scaleSizes();
    }

    /**
     * Requires a logged-in user with non-empty uid and ub; otherwise it shows a toast and returns
     * without touching the button. The button is locked before the request is sent, and the
     * callback gets the user, button and flag so it can restore the same controls afterwards.
     */
    void requestPayment(Button payButton2, boolean showResultDialog) {
        UserInfo userInfo = AppUtils.getInstance().getUserInfo();
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUid()) || TextUtils.isEmpty(userInfo.getUb())) {
            CommonUtils.showToast(this.context, ResourceHelper.getStringId("gc_package_no_login"));
            return;
        }
        setPayingState(payButton2, showResultDialog);
        // Subscribes the package currently held by AppUtils, so getPackageInfo is expected to be
        // non-null at this point.
        PackageInfo.subscribeGame(userInfo.getUid(), userInfo.getUb(), AppUtils.getInstance().getPackageInfo().getPackageId(), "40288000", "", new PaymentResultCallback(this, userInfo, payButton2, showResultDialog));
    }

    /**
     * Builds a scrollable view for type 0 (purchase prompt), 1 (success) or 2 (failure mapped by
     * code). The panel width is the shorter screen side minus two margins, so it fits in either
     * orientation: a 720x1280 screen with margin 10 gives 700.
     */
    ScrollView createOrderView(int type, String code) {
        String textString;
        int dialogWidth2 = Math.min(AppUtils.getInstance().getScreenWidth(), AppUtils.getInstance().getScreenHeight());
        ScrollView sl = new ScrollView(this.context);
        LinearLayout lay = new LinearLayout(this.context);
        lay.setLayoutParams(new LinearLayout.LayoutParams(dialogWidth2 - (this.margin * 2), -2));
        lay.setOrientation(1);
        lay.setGravity(17);
        lay.setPadding(verticalGap, sidePadding, verticalGap, sidePadding);
        if (AppUtils.getInstance().isMember()) {
            textString = ResourceHelper.getString("gc_billing_order_member_tip");
        } else {
            textString = ResourceHelper.getString("gc_billing_order_tip");
        }
        int buttonId = ResourceHelper.getStringId("gc_billing_purchase");
        // This formatted prompt with the package name and price stays in place for type 0 and for
        // any type other than 1 or 2.
        String tip = CommonUtils.formatString(textString, new String[]{AppUtils.getInstance().getPackageInfo().getPackageName(), AppUtils.getInstance().getPackageInfo().getPackagePrice()});
        if (type == 1) {
            String textString2 = ResourceHelper.getString("gc_billing_order_succ_tip");
            tip = CommonUtils.formatString(textString2, new String[]{AppUtils.getInstance().getPackageInfo().getPackageName()});
            // For members the success text is replaced by a fixed member message, dropping the
            // package-name formatting.
            if (AppUtils.getInstance().isMember()) {
                tip = ResourceHelper.getString("gc_billing_order_succ_member_tip");
            }
            buttonId = ResourceHelper.getStringId("gc_billing_game_again");
        } else if (type == 2) {
            tip = ResourceHelper.getString("gc_billing_order_fail_tip_1");
            buttonId = ResourceHelper.getStringId("gc_billing_order_again");
            resultCode = "000";
            if ("201002".equals(code)) {
                resultCode = "201002";
                tip = ResourceHelper.getString("gc_billing_order_fail_tip_2");
                buttonId = ResourceHelper.getStringId("gc_close");
            } else if ("201004".equals(code)) {
                resultCode = "201004";
                tip = ResourceHelper.getString("gc_billing_order_fail_tip_3");
                buttonId = ResourceHelper.getStringId("gc_close");
            } else if ("201005".equals(code)) {
                resultCode = "201005";
                tip = ResourceHelper.getString("gc_billing_order_fail_tip_4");
                buttonId = ResourceHelper.getStringId("gc_billing_game_again");
            } else if ("201006".equals(code)) {
                resultCode = "201006";
                tip = ResourceHelper.getString("gc_billing_order_fail_tip_5");
                buttonId = ResourceHelper.getStringId("gc_close");
            } else if ("200080".equals(code)) {
                resultCode = "200080";
                tip = ResourceHelper.getString("gc_billing_order_fail_tip_6");
                buttonId = ResourceHelper.getStringId("gc_close");
            }
        }
        TextView textView = createTextView(tip, 18, verticalGap * 2, this.margin, false, -16777216);
        lay.addView(textView);
        Button payButton2 = createButton(ResourceHelper.getDrawableId("gc_billing_green_selector"), buttonId);
        LinearLayout.LayoutParams payButtonParams = new LinearLayout.LayoutParams(-2, buttonHeight);
        payButtonParams.topMargin = sidePadding;
        payButtonParams.bottomMargin = verticalGap;
        payButtonParams.gravity = 17;
        payButton2.setLayoutParams(payButtonParams);
        // The type-0 purchase button keeps createButton's padding; success and failure buttons get
        // extra horizontal padding.
        if (type != 0) {
            payButton2.setPadding(sidePadding, 0, sidePadding, 0);
        }
        // The view's type goes on to the listener, so the button's action follows the same type
        // that chose its text.
        payButton2.setOnClickListener(new PayButtonListener(this, type));
        lay.addView(payButton2);
        sl.addView(lay);
        return sl;
    }

    /**
     * Disables the button, shows the handling text and greys out one cancel icon: the parent
     * dialog's when isShowDialog is true, this dialog's otherwise. Nothing here re-enables them;
     * that is left to the payment callback.
     */
    void setPayingState(Button button, boolean isShowDialog) {
        button.setEnabled(false);
        button.setBackgroundResource(ResourceHelper.getDrawableId("gc_billing_unenabled"));
        if (isShowDialog) {
            this.parentDialog.cancelView.setEnabled(false);
            this.parentDialog.cancelView.setImageResource(ResourceHelper.getDrawableId("gc_billing_cancel_unenabled"));
        } else {
            this.cancelView.setEnabled(false);
            this.cancelView.setImageResource(ResourceHelper.getDrawableId("gc_billing_cancel_unenabled"));
        }
        button.setText(ResourceHelper.getString("gc_billing_dialog_handling"));
        // Any earlier timer is stopped before the reference is replaced, so only one countdown (4
        // seconds, ticking each second) drives the button.
        cancelCountDown();
        this.countDownTimer = null;
        this.countDownTimer = new LoadingCountdownTimer(this, 4000, 1000, button);
        this.countDownTimer.start();
    }

    /**
     * Non-members get three formatted lines (package name, price, partner name); members get the
     * logo instead. Both then get a divider and the package description, so package info, and for
     * non-members the partner, are expected to be non-null.
     */
    private LinearLayout createMemberInfo() {
        LinearLayout leftPanel = new LinearLayout(this.context);
        leftPanel.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        leftPanel.setOrientation(LinearLayout.VERTICAL);
        leftPanel.setGravity(Gravity.TOP);
        if (!AppUtils.getInstance().isMember()) {
            String packageName = CommonUtils.formatString(ResourceHelper.getString("gc_billing_member_name"), new String[]{AppUtils.getInstance().getPackageInfo().getPackageName()});
            String packagePrice = CommonUtils.formatString(ResourceHelper.getString("gc_billing_member_pay"), new String[]{AppUtils.getInstance().getPackageInfo().getPackagePrice()});
            String channelPackageName = CommonUtils.formatString(ResourceHelper.getString("gc_billing_member_partner"), new String[]{AppUtils.getInstance().getPartner().getName()});
            leftPanel.addView(createTextView(packageName));
            leftPanel.addView(createTextView(packagePrice));
            leftPanel.addView(createTextView(channelPackageName));
        } else {
            LinearLayout.LayoutParams memberIconParams = new LinearLayout.LayoutParams(-2, -2);
            memberIconParams.setMargins(sidePadding, topMargin, sidePadding, 0);
            memberIconParams.gravity = Gravity.CENTER;
            ImageView imageView = new ImageView(this.context);
            imageView.setImageResource(ResourceHelper.getDrawableId("gc_member_logo"));
            imageView.setLayoutParams(memberIconParams);
            leftPanel.addView(imageView);
        }
        ImageView divider = new ImageView(this.context);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, -2);
        dividerParams.setMargins(sidePadding, topMargin, sidePadding, verticalGap);
        divider.setBackgroundResource(ResourceHelper.getDrawableId("gc_billing_divider_line"));
        divider.setLayoutParams(dividerParams);
        leftPanel.addView(divider);
        leftPanel.addView(createTextView(AppUtils.getInstance().getPackageInfo().getPackageDesc()));
        return leftPanel;
    }

    /**
     * Builds the vertical column of pay and more-info buttons used by buildWideLayout.
     */
    private LinearLayout createPayButtons() {
        LinearLayout group = new LinearLayout(this.context);
        group.setLayoutParams(new LinearLayout.LayoutParams(-2, -1));
        group.setOrientation(LinearLayout.VERTICAL);
        group.setGravity(Gravity.CENTER_VERTICAL);
        int packageButtonStringId = ResourceHelper.getStringId("gc_billing_package_enter");
        // Members see the join label instead of the package-entry label.
        if (AppUtils.getInstance().isMember()) {
            packageButtonStringId = ResourceHelper.getStringId("gc_billing_member_join");
        }
        this.payButton = createButton(ResourceHelper.getDrawableId("gc_billing_green_selector"), packageButtonStringId, TypedValue.COMPLEX_UNIT_SP, 16.0f);
        int width = this.dialogWidth;
        // Uses the longer screen side: 480x800 is not under 800, so dialogWidth is used; 480x782
        // falls back to smallDialogWidth.
        if (Math.max(AppUtils.getInstance().getScreenHeight(), AppUtils.getInstance().getScreenWidth()) < 800) {
            width = this.smallDialogWidth;
        }
        LinearLayout.LayoutParams payButtonParams = new LinearLayout.LayoutParams(width, this.buttonHeight);
        payButtonParams.topMargin = sidePadding;
        this.payButton.setLayoutParams(payButtonParams);
        // BuyClickListener requests payment with true, so the parent dialog's cancel icon is the
        // one locked.
        this.payButton.setOnClickListener(new BuyClickListener(this));
        group.addView(this.payButton);
        Button moreButton = createButton(ResourceHelper.getDrawableId("gc_billing_green_selector"), ResourceHelper.getStringId("gc_billing_member_more"), TypedValue.COMPLEX_UNIT_SP, 16.0f);
        LinearLayout.LayoutParams moreButtonParams = new LinearLayout.LayoutParams(width, this.buttonHeight);
        moreButtonParams.topMargin = sidePadding;
        // The double bottom gap keeps the last button off the dialog's lower edge.
        moreButtonParams.bottomMargin = verticalGap * 2;
        moreButton.setLayoutParams(moreButtonParams);
        moreButton.setOnClickListener(new MoreInfoClickListener(this));
        group.addView(moreButton);
        return group;
    }

    /**
     * Builds the horizontal pay bar used by buildOrderLayout, with the pay and more-info buttons
     * side by side.
     */
    private LinearLayout createPayBar() {
        LinearLayout.LayoutParams buttonBarParams = new LinearLayout.LayoutParams(-1, this.buttonHeight);
        buttonBarParams.setMargins(this.margin * 3, this.topMargin, this.margin * 3, sidePadding);
        // Weight 0 keeps the bar at buttonHeight, while the weight-1 scroll view in
        // buildOrderLayout takes the remaining height.
        buttonBarParams.weight = 0.0f;
        LinearLayout bar = new LinearLayout(this.context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setLayoutParams(buttonBarParams);
        int packageButtonStringId = ResourceHelper.getStringId("gc_billing_package_enter");
        if (AppUtils.getInstance().isMember()) {
            packageButtonStringId = ResourceHelper.getStringId("gc_billing_member_join");
        }
        this.payButton = createButton(ResourceHelper.getDrawableId("gc_billing_green_selector"), packageButtonStringId, TypedValue.COMPLEX_UNIT_SP, 16.0f);
        LinearLayout.LayoutParams payButtonParams = new LinearLayout.LayoutParams(-2, -1);
        // Both buttons have weight 1 and wrap width, so the bar's free width is split between
        // them, with a gap of six margins in the middle.
        payButtonParams.weight = 1.0f;
        payButtonParams.rightMargin = this.margin * 3;
        this.payButton.setLayoutParams(payButtonParams);
        this.payButton.setOnClickListener(new PayClickListener(this));
        bar.addView(this.payButton);
        Button moreButton = createButton(ResourceHelper.getDrawableId("gc_billing_green_selector"), ResourceHelper.getStringId("gc_billing_member_more"), TypedValue.COMPLEX_UNIT_SP, 16.0f);
        LinearLayout.LayoutParams moreButtonParams = new LinearLayout.LayoutParams(-2, -1);
        moreButtonParams.weight = 1.0f;
        moreButtonParams.leftMargin = this.margin * 3;
        moreButton.setLayoutParams(moreButtonParams);
        moreButton.setOnClickListener(new MoreLinkClickListener(this));
        bar.addView(moreButton);
        return bar;
    }

    /**
     * Returns a vertical, full-width, wrap-height container with no padding, used as the root by
     * both layout builders.
     */
    private LinearLayout createPlainContainer() {
        LinearLayout container = new LinearLayout(this.context);
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(-1, -2);
        container.removeAllViews();
        container.setLayoutParams(containerParams);
        container.setPadding(0, 0, 0, 0);
        container.setOrientation(LinearLayout.VERTICAL);
        return container;
    }

    /**
     * Null-guarded, so it can be called before any payment has started; the reference is kept, and
     * setPayingState replaces it.
     */
    final void cancelCountDown() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
    }

    /**
     * Same structure as createOrderView but without a scroll view and with discount texts: type 0
     * shows a tip with a confirm button, type 1 success, type 2 failure mapped by code. The
     * button's ActionClickListener gets the same resultType, so the action matches the text.
     */
    public LinearLayout createResultView(int resultType, String resultCode2) {
        String textString;
        LinearLayout lay = new LinearLayout(this.context);
        lay.setLayoutParams(new LinearLayout.LayoutParams(Math.min(AppUtils.getInstance().getScreenWidth(), AppUtils.getInstance().getScreenHeight()) - (this.margin * 2), -2));
        lay.setOrientation(1);
        lay.setGravity(17);
        lay.setPadding(verticalGap, sidePadding, verticalGap, sidePadding);
        // These defaults are what type 0, and any type other than 1 or 2, ends up showing.
        textString = ResourceHelper.getString("gc_discount_player_tip_3");
        int buttonId = ResourceHelper.getStringId("gc_billing_dialog_sure");
        if (resultType == 1) {
            textString = ResourceHelper.getString("gc_discount_player_success");
            buttonId = ResourceHelper.getStringId("gc_billing_game_again");
        } else if (resultType == 2) {
            textString = ResourceHelper.getString("gc_billing_order_fail_tip_1");
            buttonId = ResourceHelper.getStringId("gc_billing_order_again");
            resultCode = "000";
            // Same code mapping as createOrderView, again leaving resultCode "000" for
            // unrecognised or null codes.
            if ("201002".equals(resultCode2)) {
                resultCode = "201002";
                textString = ResourceHelper.getString("gc_billing_order_fail_tip_2");
                buttonId = ResourceHelper.getStringId("gc_close");
            } else if ("201004".equals(resultCode2)) {
                resultCode = "201004";
                textString = ResourceHelper.getString("gc_billing_order_fail_tip_3");
                buttonId = ResourceHelper.getStringId("gc_close");
            } else if ("201005".equals(resultCode2)) {
                resultCode = "201005";
                textString = ResourceHelper.getString("gc_billing_order_fail_tip_4");
                buttonId = ResourceHelper.getStringId("gc_billing_game_again");
            } else if ("201006".equals(resultCode2)) {
                resultCode = "201006";
                textString = ResourceHelper.getString("gc_billing_order_fail_tip_5");
                buttonId = ResourceHelper.getStringId("gc_close");
            } else if ("200080".equals(resultCode2)) {
                resultCode = "200080";
                textString = ResourceHelper.getString("gc_billing_order_fail_tip_6");
                buttonId = ResourceHelper.getStringId("gc_close");
            }
        }
        TextView textView = createTextView(textString, 18, verticalGap * 2, this.margin, false, -16777216);
        lay.addView(textView);
        Button button1 = createButton(ResourceHelper.getDrawableId("gc_billing_green_selector"), buttonId);
        LinearLayout.LayoutParams button1Params = new LinearLayout.LayoutParams(-2, buttonHeight);
        button1Params.topMargin = sidePadding;
        button1Params.bottomMargin = verticalGap;
        button1Params.gravity = 17;
        button1.setLayoutParams(button1Params);
        // Twice the side padding of createOrderView's non-purchase buttons.
        button1.setPadding(sidePadding * 2, 0, sidePadding * 2, 0);
        button1.setOnClickListener(new ActionClickListener(this, resultType));
        lay.addView(button1);
        return lay;
    }

    /**
     * Builds a title plus button row; it is horizontal unless the dialog is landscape on a screen
     * whose longer side is under 800, where it stacks vertically and turns text wrapping off.
     * Title precedence is player discount, then member, then package name.
     */
    public LinearLayout createPackageInfo(boolean playerDiscount) {
        LinearLayout packageInfo = new LinearLayout(this.context);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(-1, -2);
        boolean wrapText = true;
        if (!this.landscape || Math.max(AppUtils.getInstance().getScreenHeight(), AppUtils.getInstance().getScreenWidth()) >= 800) {
            packageInfo.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            packageInfo.setOrientation(LinearLayout.VERTICAL);
            wrapText = false;
        }
        infoParams.leftMargin = sidePadding;
        infoParams.topMargin = this.margin;
        packageInfo.setLayoutParams(infoParams);
        // Stays null when there is no package info and neither the member nor the discount branch
        // applies.
        String title = null;
        if (AppUtils.getInstance().getPackageInfo() != null) {
            title = CommonUtils.formatString(ResourceHelper.getString("gc_billing_package_info"), new String[]{AppUtils.getInstance().getPackageInfo().getPackageName()});
        }
        int buttonId2 = ResourceHelper.getStringId("gc_billing_package_join");
        if (AppUtils.getInstance().isMember()) {
            title = ResourceHelper.getString("gc_billing_member_info");
            buttonId2 = ResourceHelper.getStringId("gc_billing_member_enter");
        }
        // Checked last so it wins: a member with playerDiscount true gets the discount title, not
        // the member one.
        if (playerDiscount) {
            title = ResourceHelper.getString("gc_billing_player_discount");
            buttonId2 = ResourceHelper.getStringId("gc_billing_member_enter");
        }
        TextView infoText = createTextView(title, 18, 0, 0, wrapText, ACCENT_COLOR);
        packageInfo.addView(infoText);
        Button moreButton = createButton(ResourceHelper.getDrawableId("gc_billing_green_selector"), buttonId2, TypedValue.COMPLEX_UNIT_SP, 18.0f);
        packageInfo.addView(moreButton);
        // The flag picks between the discount result view and the ordinary order view when the
        // button is tapped.
        moreButton.setOnClickListener(new OrderClickListener(this, playerDiscount));
        return packageInfo;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    /**
     * The int cast truncates: at density 1.5 the defaults become 330 and 135, and at 1.33
     * dialogWidth becomes 292. Each call multiplies again, so it relies on running once, from the
     * constructor.
     */
    protected void scaleSizes() {
        float scale = AppUtils.getDensity();
        this.dialogWidth = (int) (this.dialogWidth * scale);
        this.buttonHeight = (int) (this.buttonHeight * scale);
    }

    /**
     * Stacks the scrollable package details above the pay bar, with the scroll view taking all
     * height left over by the bar.
     */
    public LinearLayout buildOrderLayout() {
        LinearLayout root = createPlainContainer();
        ScrollView scrollView = new ScrollView(this.context);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(-1, -1);
        infoParams.weight = 1.0f;
        scrollView.setLayoutParams(infoParams);
        scrollView.addView(createMemberInfo());
        root.addView(scrollView);
        root.addView(createPayBar());
        return root;
    }

    /**
     * Places the scrollable details (weight 1, base width twice dialogWidth) beside the pay button
     * column, with right and bottom padding on the row.
     */
    public LinearLayout buildWideLayout() {
        LinearLayout root = createPlainContainer();
        LinearLayout center = new LinearLayout(this.context);
        center.setOrientation(LinearLayout.HORIZONTAL);
        center.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        center.setPadding(0, 0, verticalGap * 2, verticalGap * 2);
        ScrollView scrollView = new ScrollView(this.context);
        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(this.dialogWidth * 2, -1);
        infoParams.weight = 1.0f;
        scrollView.setLayoutParams(infoParams);
        scrollView.addView(createMemberInfo());
        center.addView(scrollView);
        center.addView(createPayButtons());
        root.addView(center);
        return root;
    }
}
