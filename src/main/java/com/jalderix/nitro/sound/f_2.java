/*
 * Runnable that runs one static callback on the stored HybridSound, chosen by selector a: values 0
 * through 5 pick the six explicit cases, and every other value, negatives included, runs
 * HybridSound$startPlayTimer$1.a.
 */
package com.jalderix.nitro.sound;

public final class f_2 implements Runnable {
  public final int a;
  public final HybridSound b;

  @Override
  public final void run() {
    switch (this.a) {
      case 0:
        HybridSound$startPlayer$1.g(this.b);
        return;
      case 1:
        HybridSound$startRecorder$1.e(this.b);
        return;
      case 2:
        HybridSound$stopPlayer$1.e(this.b);
        return;
      case 3:
        HybridSound$stopPlayer$1.f(this.b);
        return;
      case 4:
        HybridSound$stopRecorder$1.e(this.b);
        return;
      case 5:
        HybridSound.e(this.b);
        return;
      default:
        HybridSound$startPlayTimer$1.a(this.b);
        return;
    }
  }

  public f_2(HybridSound hybridSound, int i) {
    this.a = i;
    this.b = hybridSound;
  }
}
