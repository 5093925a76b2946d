// Stand-in for the ad SDK's ad listener (unserved library).
package c.f.b.a.a;

public interface a_2 {
    /** The ad failed to load, with the SDK's error code. */
    void a(int errorCode);

    /** The ad was closed. */
    void a();

    /** The ad was clicked. */
    void d();
}
