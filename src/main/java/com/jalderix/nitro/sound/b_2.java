/*
 * Producer that passes the stored double and HybridSound to one of three HybridSound static
 * methods, chosen by the selector a: 0 calls c, 1 calls g, and anything else calls h.
 */
package com.jalderix.nitro.sound;

import functions.Producer;

public final class b_2 implements Producer {
  public final int a;
  public final double c;
  public final HybridSound b;

  @Override
  public final Object invoke() {
    switch (this.a) {
      case 0:
        return HybridSound.c(this.c, this.b);
      case 1:
        return HybridSound.g(this.c, this.b);
      default:
        return HybridSound.h(this.c, this.b);
    }
  }

  public b_2(HybridSound hybridSound, double d10, int i) {
    this.a = i;
    this.b = hybridSound;
    this.c = d10;
  }

  /**
   * Fixes the selector at 0, so invoke always calls HybridSound.c.
   */
  public b_2(double d10, HybridSound hybridSound) {
    this.a = 0;
    this.c = d10;
    this.b = hybridSound;
  }
}
