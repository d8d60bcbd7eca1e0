package com.metaforge.util;

import java.io.UnsupportedEncodingException;

/**
 * Stand-in for the outside library's big-endian reader; the counterpart of ByteWriter, only the
 * members this project calls.
 */
public final class ByteReader
{
   private ByteReader()
   {
   }

   public static int readInt(byte[] b, int i)
   {
      return ((b[i] & 0xff) << 24) | ((b[i + 1] & 0xff) << 16) | ((b[i + 2] & 0xff) << 8)
            | (b[i + 3] & 0xff);
   }

   public static short readShort(byte[] b, int i)
   {
      return (short) (((b[i] & 0xff) << 8) | (b[i + 1] & 0xff));
   }

   public static long readLong(byte[] b, int i)
   {
      return ((long) readInt(b, i) << 32) | (readInt(b, i + 4) & 0xffffffffL);
   }

   /** Reads a string written by ByteWriter.write(String, byte[], int); null when its length is -1. */
   public static String readString(byte[] b, int i) throws UnsupportedEncodingException
   {
      int length = readInt(b, i);
      return length < 0 ? null : new String(b, i + 4, length, "UTF-8");
   }
}
