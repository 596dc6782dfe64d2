/*
 * Tells whether a string is null or has length zero.
 */
package com.ixronia.hhe.utils;

import androidx.annotation.Nullable;

public class StringUtils {

  public static boolean isNullOrEmpty(@Nullable  String str) {
    return (str == null || str.isEmpty());
  }
}
