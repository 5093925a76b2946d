// Stand-in for the photo-filter library's thumbnail callback (c.k.a.e.a_2), which is not served:
// told which filter the user tapped in the thumbnail list.
package c.k.a.e;

public interface a_2 {

    void a(c.k.a.d.a_2 filter);
}
