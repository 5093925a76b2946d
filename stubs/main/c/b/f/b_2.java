package c.b.f;

import c.b.d.a_2;

import org.json.JSONObject;

/**
 * Stand-in for the JSON reply listener of the unserved HTTP client (c.b.b.*): one of the two
 * methods is called on the main thread when a request ends.
 */
public interface b_2 {

    void a(JSONObject response);

    void a(a_2 error);
}
