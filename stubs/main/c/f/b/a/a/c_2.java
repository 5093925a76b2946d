// Stand-in for the ad SDK's ad request (unserved library): it only carries the request's
// settings; no ad is ever fetched with it.
package c.f.b.a.a;

public final class c_2 {
    /** The request data handed to the interstitial's loader. */
    public final Object a;

    c_2(a_2 builder) {
        this.a = builder;
    }

    /** Builds a request. */
    public static class a_2 {
        public c_2 a() {
            return new c_2(this);
        }
    }
}
