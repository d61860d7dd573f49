package com.microsoft.clarity.c;

import app.media.StringFormatter;

public final class c_2 extends Exception {
  public c_2(int limit) {
    // The limit is placed between the two fragments of the message.
    super(StringFormatter.ofNullable(limit, "The retrial limit of ", " has been exceeded!"));
  }
}
