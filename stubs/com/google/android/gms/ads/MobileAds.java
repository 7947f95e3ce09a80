// Stand-in for the Google Mobile Ads SDK, which no registry here serves: it has no ads to serve.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** Reports completion on the main thread, as the SDK does, with no adapters to report. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The context is ignored here, whereas the SDK uses it to start up.
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationComplete(new InitializationStatus() {}));
    }
}
