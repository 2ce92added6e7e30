/*
 * Keeps one static, mutable Boolean flag shared process-wide, initially false.
 */
package com.teltator.spanishkeyboard.Utils;

public class FlagHolder
{
  public static Boolean enabled = Boolean.FALSE;
}
