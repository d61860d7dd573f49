/*
 * Holds one integer id in a nested xml class, read as a static field.
 */
package com.dalroza;

public final class FileViewerResourceIds {
  private FileViewerResourceIds() {}

  public static final class xml {
    public static int file_viewer_provider_paths = 2132148225;
  }
}
