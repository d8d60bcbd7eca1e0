package com.metaforge.util;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the outside library's big-endian writer; only the members this project calls. A
 * string is a four-byte length (-1 for null) followed by its UTF-8 bytes.
 */
public final class ByteWriter
{
   private ByteWriter()
   {
   }

   public static int writeInt(int v, byte[] b, int i)
   {
      for (int k = 3; k >= 0; k--)
      {
         b[i + k] = (byte) v;
         v >>>= 8;
      }
      return 4;
   }

   public static int writeLong(long v, byte[] b, int i)
   {
      writeInt((int) (v >>> 32), b, i);
      writeInt((int) v, b, i + 4);
      return 8;
   }

   public static int write(int v, byte[] b, int i)
   {
      return writeInt(v, b, i);
   }

   public static int write(short v, byte[] b, int i)
   {
      b[i] = (byte) (v >>> 8);
      b[i + 1] = (byte) v;
      return 2;
   }

   public static int write(long v, byte[] b, int i)
   {
      return writeLong(v, b, i);
   }

   /** Returns the bytes written, which always equals sizeOf(s). */
   public static int write(String s, byte[] b, int i)
   {
      if (s == null)
      {
         return writeInt(-1, b, i);
      }
      byte[] data = s.getBytes(StandardCharsets.UTF_8);
      writeInt(data.length, b, i);
      System.arraycopy(data, 0, b, i + 4, data.length);
      return 4 + data.length;
   }

   public static int sizeOf(String s)
   {
      return 4 + (s == null ? 0 : s.getBytes(StandardCharsets.UTF_8).length);
   }
}
