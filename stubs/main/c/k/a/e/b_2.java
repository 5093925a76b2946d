// Stand-in for the photo-filter library's thumbnail item (c.k.a.e.b_2), which is not served:
// a thumbnail bitmap (a) and the filter it shows (b).
package c.k.a.e;

import android.graphics.Bitmap;

public class b_2 {

    public Bitmap a;
    public c.k.a.d.a_2 b;
}
