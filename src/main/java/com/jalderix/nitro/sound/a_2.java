/*
 * Producer whose invoke calls one of four HybridSound static methods on the stored HybridSound,
 * chosen by the selector a; every value except 0, 1 and 2 reaches i.
 */
package com.jalderix.nitro.sound;

import functions.Producer;

public final class a_2 implements Producer {
  public final int a;
  public final HybridSound b;

  @Override
  public final Object invoke() {
    switch (this.a) {
      case 0:
        return HybridSound.a(this.b);
      case 1:
        return HybridSound.b(this.b);
      case 2:
        return HybridSound.f(this.b);
      default:
        return HybridSound.i(this.b);
    }
  }

  public a_2(HybridSound hybridSound, int i) {
    this.a = i;
    this.b = hybridSound;
  }
}
