/*
 * Checked exception whose message states that the given retrial limit was exceeded.
 */
package com.microsoft.clarity.c;

import app.task.FileNameBuilder;

public final class c_2 extends Exception {
  public c_2(int limit) {
    super(FileNameBuilder.concat("The retrial limit of ", limit, " has been exceeded!"));
  }
}
