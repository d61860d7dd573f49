/*
 * Reads a byte array through the cursor b, which starts at 0; single and bulk reads advance it and
 * return -1 once it reaches the end, and a seek may place it only inside the array.
 */
package com.jalderix.nitro.sound2;

import java.io.IOException;

import strings.StringInterpolation;

/** Byte array based implementation of {@link c_2}. */
public final class a_2 extends c_2 {

  public final byte[] a;

  public int b = 0;

  /** Creates an input which reads from the given bytes. */
  public a_2(byte[] bytes) {
    this.a = bytes;
  }

  @Override
  public final int a() {
    if (b >= a.length) {
      return -1;
    }
    // Adding 256 before the remainder turns a signed byte such as -1 into 255.
    return (a[b++] + 256) % 256;
  }

  @Override
  public final int a(byte[] tempBytes, int destOffset, int length) {
    if (b < a.length) {
      int toRead = Math.min(length, a.length - b);
      System.arraycopy(a, b, tempBytes, destOffset, toRead);
      b += toRead;
      return toRead;
    }
    return -1;
  }

  public final void a(long newPosition) throws IOException {
    if (newPosition < 0 || newPosition >= a.length) {
      throw new IOException(StringInterpolation.withValue("Illegal seek position: ", newPosition));
    }
    b = (int) newPosition;
  }
}
