package com.quatatix.vivatb.utils;

import java.util.Random;

public class MUtil {

    private static final Random random = new Random();

    /** A percentage from 90 to 99, used to shade a winning price reported to a losing network. */
    public static int getRandom() {
        // nextInt(10) gives 0..9, so the result is 90..99 inclusive.
        return 90 + random.nextInt(10);
    }
}
