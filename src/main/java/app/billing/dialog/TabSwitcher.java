/*
 * A two-tab selector bar, laid out either vertically or horizontally. One of the setup methods
 * must run first to add the two tab containers, each holding one TextView. selectTab then
 * recolours the tabs and calls the listener stored for that index through setTabListener. The
 * constructor scales all sizes by screen density once.
 */
package app.billing.dialog;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.login.AppUtils;

public class TabSwitcher extends LinearLayout {
    /**
     * Light gray marks the selected tab's background and gray the other's; black and blue are the
     * matching text colours.
     */
    private static final int colorLightGray = Color.parseColor("#E5E5E5");
    private static final int colorGray = Color.parseColor("#CCCCCC");
    private static final int colorBlack = Color.parseColor("#000000");
    private static final int colorBlue = Color.parseColor("#4996C8");
    /**
     * Exactly two slots, one per tab; selectTab reads them by index.
     */
    View.OnClickListener[] tabListeners = new OnClickListener[2];
    private int tabPadding = 10;
    private int tabWidth = 60;
    private int textIndent = 16;

    private Context context;

    public TabSwitcher(Context context) {
        super(context);

        this.context = context;
        scaleDimensions();
    }

    /**
     * The compound assignment truncates to int: with density 1.5, the values 10, 60 and 16 become
     * 15, 90 and 24.
     */
    private void scaleDimensions() {
        float density = AppUtils.getDensity();

        tabPadding *= density;
        tabWidth *= density;
        textIndent *= density;

        setGravity(Gravity.CENTER);
    }

    private TextView createTab(int id, OnClickListener listener) {
        TextView text = new TextView(context);

        // id is used as a string resource id, so the tabs arrays must hold resource ids.
        text.setText(id);
        // Both tabs start with gray text until highlightTab sets black or blue.
        text.setTextColor(colorGray);
        text.setOnClickListener(listener);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        return text;
    }

    /**
     * Expects exactly two LinearLayout children, each with a TextView first, as the setup methods
     * create them. The tab at index gets the light background and black text; the other gets gray
     * and blue.
     */
    private void highlightTab(int index) {
        LinearLayout tab;

        for (int i = 0; i < 2; i++) {
            tab = (LinearLayout) getChildAt(i);

            if (index == i) {
                tab.setBackgroundColor(colorLightGray);
                ((TextView) tab.getChildAt(0)).setTextColor(colorBlack);
            } else {
                tab.setBackgroundColor(colorGray);
                ((TextView) tab.getChildAt(0)).setTextColor(colorBlue);
            }
        }
    }

    public void selectTab(int index) {
        highlightTab(index);

        // A listener must have been set for this index, and the index must be 0 or 1. The view
        // passed to the listener is null.
        tabListeners[index].onClick(null);
    }

    public void setTabListener(int tab, OnClickListener listener) {
        // A tab index outside the array is ignored without an error.
        if (tabListeners != null && tab > -1 && tab < tabListeners.length)
            tabListeners[tab] = listener;
    }

    public void setupVertical(int[] tabs) {
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The fixed width from the scaled tabWidth replaces WRAP_CONTENT.
        params.width = tabWidth;
        params.setMargins(tabPadding - 1, 0, tabPadding, tabPadding);
        setLayoutParams(params);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);

        LinearLayout tab = new LinearLayout(context);
        params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both tabs share these params with weight 1, so they split the column's spare space
        // evenly.
        params.weight = 1;
        tab.setPadding(textIndent, 0, 0, 0);
        tab.setLayoutParams(params);
        tab.setGravity(Gravity.CENTER);
        // The first tab starts with the selected background and the second with the unselected
        // one.
        tab.setBackgroundColor(colorLightGray);
        tab.addView(createTab(tabs[0], new OptionClickListener(this)));

        LinearLayout tab2 = new LinearLayout(context);
        tab2.setPadding(textIndent, 0, 0, 0);
        tab2.setLayoutParams(params);
        tab2.setGravity(Gravity.CENTER);
        tab2.setBackgroundColor(colorGray);
        tab2.addView(createTab(tabs[1], new SecondTabClickListener(this)));

        addView(tab);
        addView(tab2);
    }

    public void setupHorizontal(int[] tabs) {
        setOrientation(HORIZONTAL);

        LinearLayout tab = new LinearLayout(context);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both tabs share these params, so weight 1 gives each one half of the row.
        params.weight = 1;
        params.setMargins(tabPadding, 0, tabPadding, 0);
        tab.setPadding(0, tabPadding, 0, tabPadding);
        tab.setLayoutParams(params);
        tab.setGravity(Gravity.CENTER);
        tab.setBackgroundColor(colorLightGray);
        tab.addView(createTab(tabs[0], new FirstTabClickListener(this)));

        LinearLayout tab2 = new LinearLayout(context);
        tab2.setPadding(0, tabPadding, 0, tabPadding);
        tab2.setLayoutParams(params);
        tab2.setGravity(Gravity.CENTER);
        tab2.setBackgroundColor(colorGray);
        tab2.addView(createTab(tabs[1], new SecondTabAltClickListener(this)));

        addView(tab);
        addView(tab2);
    }
}
