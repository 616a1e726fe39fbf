package com.quatatix.vivatb.common;

/**
 * Membership test for an int; implementations decide what the set holds.
 */
public interface IntegerChecker {
    boolean contains(int integer);
}
