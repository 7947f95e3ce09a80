// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it has no ads to serve.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner slot that a layout inflates; it stays empty. */
public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty in this stub, whereas the SDK fetches and shows a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
