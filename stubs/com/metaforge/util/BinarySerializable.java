package com.metaforge.util;

/**
 * Stand-in for the outside library's fixed-size binary form.
 */
public interface BinarySerializable
{
   int getSerializedSize();

   int readFrom(byte[] b, int offset);

   int writeTo(byte[] b, int offset);
}
