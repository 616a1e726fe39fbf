/*
 * Answers membership queries on an integer set that is replaced as a whole; contains returns false
 * until setIntegers runs.
 */
package com.quatatix.vivatb.common;

import java.util.HashSet;
import java.util.Set;

public class IntegerSetChecker implements IntegerChecker {

    private HashSet<Integer> integers;

    public void setIntegers(Set<Integer> integers) {
        synchronized (this) {
            // Copied, so later edits to the caller's set have no effect here.
            this.integers = new HashSet<>(integers);
        }
    }

    @Override
    public boolean contains(int integer) {
        synchronized (this) {
            return integers != null && integers.contains(integer);
        }
    }
}
