/*
 * Returns a random int from min to max, both ends included.
 */
package com.taltalia.mobile.engine.util;

import java.util.Random;

public class RandomUtil {
    public static int randomInRange(int min, int max) {
        return new Random().nextInt(max - min + 1) + min;
    }
}
