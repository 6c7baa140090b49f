// Stand-in for the mobile ads service's ad listener: the ads service is not rebuilt here.
package com.google.android.gms.ads;

public abstract class AdListener {

    /** Called when the ad is closed. */
    public abstract void onAdClosed();
}
