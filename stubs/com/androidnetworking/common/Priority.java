package com.androidnetworking.common;

/**
 * Stand-in for the unserved com.androidnetworking library: the request priority (accepted, not used).
 */
public enum Priority {
    /**
     * Only MEDIUM exists here; the library also has LOW, HIGH and IMMEDIATE.
     */
    MEDIUM
}
