/*
 * Runnable that casts the stored object by selector: 0 hands it as a MediaPlayer to
 * HybridSound$startPlayer$1.i, any other value as a Function1 to HybridSound.d.
 */
package com.jalderix.nitro.sound;

import android.media.MediaPlayer;

import kotlin.jvm.functions.Function1;

public final class d_2 implements Runnable {
  public final int a;
  public final HybridSound b;
  public final Object c;

  @Override
  public final void run() {
    switch (this.a) {
      case 0:
        HybridSound$startPlayer$1.i(this.b, (MediaPlayer) this.c);
        return;
      default:
        HybridSound.d(this.b, (Function1) this.c);
        return;
    }
  }

  public d_2(HybridSound hybridSound, Object obj, int i) {
    this.a = i;
    this.b = hybridSound;
    this.c = obj;
  }
}
