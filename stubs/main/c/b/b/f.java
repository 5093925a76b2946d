package c.b.b;

/**
 * Stand-in for the request priority of the unserved HTTP client the code names c.b.b.*.
 * Only the value the callers set is here.
 */
public enum f {
    HIGH
}
