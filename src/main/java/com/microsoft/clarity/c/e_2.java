/*
 * Checked exception whose message names the unsupported session local storage version.
 */
package com.microsoft.clarity.c;

import app.task.FileNameBuilder;

public final class e_2 extends Exception {
  public e_2(int version) {
    super(FileNameBuilder.concat("Unsupported session local storage version '", version, "'."));
  }
}
