package com.metaforge.util;

/**
 * Stand-in for the outside library's variable-size binary form.
 */
public interface ByteSerializable
{
   int calcSize();

   int readFrom(byte[] b, int offset);

   int writeTo(byte[] b, int offset);
}
