/*
 * Accepts a file name that starts with the prefix exactly and ends with the suffix in any letter
 * case; the suffix is lowercased once at construction.
 */
package com.torsazo.fitness.notification;

import java.io.File;
import java.io.FilenameFilter;

/**
 * just for filtering file name
 */

public class PrefixSuffixFilter implements FilenameFilter {
  private String prefix;
  private String suffix;

  public PrefixSuffixFilter(String prefix, String suffix) {
    this.prefix = prefix;
    this.suffix = suffix.toLowerCase();
  }

  @Override
  public boolean accept(File dir, String filename) {
    return filename.startsWith(prefix) && filename.toLowerCase().endsWith(suffix);
  }
}
