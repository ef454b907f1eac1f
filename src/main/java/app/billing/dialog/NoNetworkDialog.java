/*
 * Builds a dialog saying the network is unavailable, with a yes and a no button. Yes goes to
 * SettingsClickListener and no to CancelClickListener; each dismisses the dialog and reports tag
 * through the global callback's onCancel before anything else. Nothing appears until setupContent
 * sets the view built by buildView. The layout stacks a title row, a message sized to the shorter
 * screen side, a settings prompt and the button row.
 */
package app.billing.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.AppUtils;
import app.util.ResourceHelper;

public class NoNetworkDialog extends BaseBillingDialog {

    /**
     * Listeners skip the onCancel report when this is null or empty, so setTag is needed before a
     * click for the callback to hear of it.
     */
    String tag;

    public NoNetworkDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Wrap-size vertical root carrying the dialog's background drawable; buildView adds every
     * other row to it.
     */
    private LinearLayout createRootLayout() {
        LinearLayout root = new LinearLayout(this.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        root.removeAllViews();
        root.setLayoutParams(layoutParams);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundDrawable(ResourceHelper.getDrawable("gc_net_bg"));
        root.setPadding(0, 0, 0, 0);
        return root;
    }

    private LinearLayout createTipLayout() {
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout tipRow = new LinearLayout(this.context);
        tipRow.setLayoutParams(tipParams);
        tipRow.setPadding(0, verticalGap, 0, 0);
        tipRow.setGravity(Gravity.CENTER);
        TextView textView = createTextView(ResourceHelper.getString("gc_note"), 25, 0, 0, true, Color.WHITE);
        tipRow.addView(textView);
        return tipRow;
    }

    /**
     * Both buttons have weight 1 and fill width, so they share the row equally, with 2·verticalGap
     * between them; the bottom margin of eight margins spaces the row from the dialog's edge.
     */
    private LinearLayout createButtonRow() {
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.setMargins(sidePadding, sidePadding, sidePadding, margin * 8);
        LinearLayout buttonRow = new LinearLayout(this.context);
        buttonRow.setBackgroundResource(ResourceHelper.getDrawableId("gc_net_black"));
        buttonRow.setLayoutParams(rowParams);
        buttonRow.setGravity(Gravity.CENTER);
        buttonRow.setPadding(verticalGap, verticalGap, verticalGap, verticalGap);
        Button yesButton = createButton(ResourceHelper.getDrawableId("gc_net_yes_selector"), ResourceHelper.getStringId("gc_yes"), TypedValue.COMPLEX_UNIT_SP, 20.0f);
        LinearLayout.LayoutParams yesParams = new LinearLayout.LayoutParams(-1, -2);
        yesParams.weight = 1.0f;
        yesParams.rightMargin = verticalGap;
        yesButton.setLayoutParams(yesParams);
        yesButton.setOnClickListener(new SettingsClickListener(this));
        buttonRow.addView(yesButton);
        Button noButton = createButton(ResourceHelper.getDrawableId("gc_net_no_selector"), ResourceHelper.getStringId("gc_no"), TypedValue.COMPLEX_UNIT_SP, 20.0f);
        LinearLayout.LayoutParams noParams = new LinearLayout.LayoutParams(-1, -2);
        noParams.weight = 1.0f;
        noParams.leftMargin = verticalGap;
        noButton.setLayoutParams(noParams);
        noButton.setOnClickListener(new CancelClickListener(this));
        buttonRow.addView(noButton);
        return buttonRow;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Builds a fresh view tree on every call and replaces the dialog's content with it.
     */
    public void setupContent() {
        setContentView(buildView());
    }

    public LinearLayout buildView() {
        LinearLayout root = createRootLayout();
        LinearLayout tip = createTipLayout();
        root.addView(tip);
        TextView noNetworkText = createTextView(ResourceHelper.getString("gc_billing_no_network_tip"), 20, sidePadding, sidePadding, true, Color.WHITE);
        // Width is the shorter screen side minus two side paddings: 720x1280 with sidePadding 20
        // gives 680.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(Math.min(AppUtils.getInstance().getScreenWidth(), AppUtils.getInstance().getScreenHeight()) - sidePadding * 2, -2);
        textParams.setMargins(sidePadding, sidePadding, sidePadding, 0);
        textParams.gravity = Gravity.CENTER;
        noNetworkText.setLayoutParams(textParams);
        root.addView(noNetworkText);
        TextView openSettingsText = createTextView(ResourceHelper.getString("gc_billing_open_network_tip"), 25, sidePadding, sidePadding, true, Color.WHITE);
        root.addView(openSettingsText);
        root.addView(createButtonRow());
        return root;
    }
}
