package c.b.d;

/**
 * Stand-in for the error type of the unserved HTTP client (c.b.b.*): handed to the listener
 * when a request fails, with the failure as its cause.
 */
public class a_2 extends Exception {

    public a_2(Throwable cause) {
        super(cause);
    }
}
