/*
 * Holds one static Random field that starts null.
 */
package com.tencent.hy.common.utils;

import java.util.Random;

public class RandomUtils {

    private static Random random = null;
}
