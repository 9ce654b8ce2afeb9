/*
 * Accepts only names that start with "jni" and end with ".x", the marker names that SystemLoad
 * creates and cleans up.
 */
package ru.ZalteVio.JCP.tools.Loader;

import java.io.File;
import java.io.FilenameFilter;

final class JniTempFileFilter implements FilenameFilter {
  @Override
  public boolean accept(File dir, String name) {
    return name.endsWith(".x") && name.startsWith("jni");
  }

  public JniTempFileFilter() {}
}
