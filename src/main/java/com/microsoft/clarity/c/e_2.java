package com.microsoft.clarity.c;

import app.media.StringFormatter;

public final class e_2 extends Exception {
  public e_2(int version) {
    // The version is placed between the quoted fragments of the message.
    super(StringFormatter.ofNullable(version, "Unsupported session local storage version '", "'."));
  }
}
