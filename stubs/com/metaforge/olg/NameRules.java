package com.metaforge.olg;

import java.util.regex.Pattern;

/**
 * Stand-in for the outside library's name rule: a letter or digit, then letters, digits, '.', '-'
 * or '_'.
 */
public final class NameRules
{
   private static final Pattern NAME = Pattern.compile("[A-Za-z0-9][A-Za-z0-9._-]*");

   private NameRules()
   {
   }

   public static boolean matches(String name)
   {
      return name != null && NAME.matcher(name).matches();
   }
}
