// Stand-in for the ad service's banner view, which can't be had here: a plain grey placeholder with
// the word "Ad", shown in the main screen's adContainer. It loads and shows no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Unlike the SDK's AdView, which is a ViewGroup that loads and shows banners, this stub is a plain
 * TextView.
 */
public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(224, 224, 224));
        setTextColor(Color.rgb(66, 66, 66));
    }

    // Nothing is loaded, so nothing is released.
    public void destroy() {
    }
}
