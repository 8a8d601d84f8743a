/*
 * Stand-in for the ad service's banner: loadAd fetches nothing and shows a placeholder banner,
 * a solid bar with the word "Ad", marked "Test Ad" for a request that names a test device.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView, unlike the real AdView, which is a ViewGroup, so tests can read its text.
 */
public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.rgb(255, 193, 7));
        setTextColor(Color.BLACK);
        setText(request.testDevices.isEmpty() ? "Ad" : "Test Ad");
    }

}
