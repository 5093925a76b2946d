package com.androidnetworking.common;

/**
 * Stand-in for the request priority of the unserved HTTP client (ANRequest).
 * Only the value the callers set is here.
 */
public enum Priority {
    HIGH
}
