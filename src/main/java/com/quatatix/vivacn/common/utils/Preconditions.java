package com.quatatix.vivacn.common.utils;

import com.quatatix.vivacn.logger.SigmobLog;

/**
 * Static checks only; nothing here keeps state.
 */
public class Preconditions {

    /**
     * Checks that log a failed condition instead of throwing.
     */
    public static class NoThrow {

        /**
         * Returns the expression so a caller can write if (!checkArgument(x)) return. The log goes
         * out at SEVERE, so the SigmobLog level can hide it.
         */
        public static boolean checkArgument(boolean expression) {
            if (!expression) {
                SigmobLog.e("Illegal argument.");
            }
            return expression;
        }
    }
}
