package com.mirerio.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for the ad SDK's banner view (an ad service we lack): an empty frame that loads no ad. */
public class GHView extends FrameLayout {
    public GHView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setKeywords(String keywords) {
    }

    public void startLoadAd() {
    }

    public void destroy() {
    }
}
