// Stand-in for the mobile ads service's ad request and its builder: the ads service is not
// rebuilt here.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
