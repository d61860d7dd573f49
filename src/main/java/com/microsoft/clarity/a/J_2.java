/*
 * Holds a fixed integer range from -670500 up to, but excluding, -670000.
 */
package com.microsoft.clarity.a;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public abstract class J_2 {
  public static final IntRange a = RangesKt.until(-670500, -670000);
}
