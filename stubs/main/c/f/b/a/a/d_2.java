// Stand-in for the ad SDK's banner sizes (unserved library).
package c.f.b.a.a;

public final class d_2 {
    /** The standard 320x50 banner. */
    public static final d_2 d = new d_2(320, 50);

    public final int width;
    public final int height;

    public d_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
