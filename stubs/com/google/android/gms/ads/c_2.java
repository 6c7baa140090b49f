// Stand-in for the mobile ads service's ad request and its builder: the ads service is not
// rebuilt here.
package com.google.android.gms.ads;

public final class c_2 {

    public static final class a {

        /** Builds the request. */
        public c_2 a() {
            return new c_2();
        }
    }
}
