package com.microsoft.clarity.a;

import app.collections.MathUtilsKt;
import ranges.NumberRange;

public abstract class J_2 {
  /**
   * Shared static range, created once when J_2 is loaded.
   */
  public static final NumberRange a = MathUtilsKt.range(-670500, -670000);
}
