package com.metaforge.util;

/**
 * Stand-in for the outside library's string helpers; only the members this project calls.
 */
public final class StringUtil
{
   private StringUtil()
   {
   }

   /** True for null or the empty string. */
   public static boolean isEmpty(String s)
   {
      return s == null || s.isEmpty();
   }

   /** Null-safe equality: two nulls are equal. */
   public static boolean areEqual(String a, String b)
   {
      return a == null ? b == null : a.equals(b);
   }
}
