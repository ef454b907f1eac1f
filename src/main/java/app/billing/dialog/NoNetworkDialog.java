package app.billing.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.AppUtils;
import app.util.ResourceHelper;

public class NoNetworkDialog extends BaseBillingDialog {

    String tag;

    public NoNetworkDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    private LinearLayout createRootLayout() {
        LinearLayout root = new LinearLayout(this.context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
        root.removeAllViews();
        root.setLayoutParams(layoutParams);
        root.setOrientation(1);
        root.setBackgroundDrawable(ResourceHelper.getDrawable("gc_net_bg"));
        root.setPadding(0, 0, 0, 0);
        return root;
    }

    private LinearLayout createTipLayout() {
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-1, -2);
        LinearLayout lay = new LinearLayout(this.context);
        lay.setLayoutParams(layoutParams2);
        lay.setPadding(0, verticalGap, 0, 0);
        lay.setGravity(17);
        TextView textView = createTextView(ResourceHelper.getString("gc_note"), 25, 0, 0, true, -1);
        lay.addView(textView);
        return lay;
    }

    private LinearLayout createButtonRow() {
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-1, -2);
        layoutParams1.setMargins(sidePadding, sidePadding, sidePadding, margin * 8);
        LinearLayout layout = new LinearLayout(this.context);
        layout.setBackgroundResource(ResourceHelper.getDrawableId("gc_net_black"));
        layout.setLayoutParams(layoutParams1);
        layout.setGravity(17);
        layout.setPadding(verticalGap, verticalGap, verticalGap, verticalGap);
        Button yesButton = createButton(ResourceHelper.getDrawableId("gc_net_yes_selector"), ResourceHelper.getStringId("gc_yes"), 2, 20.0f);
        LinearLayout.LayoutParams buttonParams1 = new LinearLayout.LayoutParams(-1, -2);
        buttonParams1.weight = 1.0f;
        buttonParams1.rightMargin = verticalGap;
        yesButton.setLayoutParams(buttonParams1);
        yesButton.setOnClickListener(new SettingsClickListener(this));
        layout.addView(yesButton);
        Button noButton = createButton(ResourceHelper.getDrawableId("gc_net_no_selector"), ResourceHelper.getStringId("gc_no"), 2, 20.0f);
        LinearLayout.LayoutParams buttonParams2 = new LinearLayout.LayoutParams(-1, -2);
        buttonParams2.weight = 1.0f;
        buttonParams2.leftMargin = verticalGap;
        noButton.setLayoutParams(buttonParams2);
        noButton.setOnClickListener(new CancelClickListener(this));
        layout.addView(noButton);
        return layout;
    }

    public void setTag(String tag2) {
        this.tag = tag2;
    }

    public void show2() {
        setContentView(buildView());
    }

    public LinearLayout buildView() {
        LinearLayout root = createRootLayout();
        LinearLayout tip = createTipLayout();
        root.addView(tip);
        TextView noNetsWork = createTextView(ResourceHelper.getString("gc_billing_no_network_tip"), 20, sidePadding, sidePadding, true, -1);
        LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(Math.min(AppUtils.getInstance().getScreenWidth(), AppUtils.getInstance().getScreenHeight()) - sidePadding * 2, -2);
        textParam.setMargins(sidePadding, sidePadding, sidePadding, 0);
        textParam.gravity = 17;
        noNetsWork.setLayoutParams(textParam);
        root.addView(noNetsWork);
        TextView openNetSetBuilderText = createTextView(ResourceHelper.getString("gc_billing_open_network_tip"), 25, sidePadding, sidePadding, true, -1);
        root.addView(openNetSetBuilderText);
        root.addView(createButtonRow());
        return root;
    }
}
