package app.account;

import com.metaforge.util.ByteSerializable;
import com.metaforge.util.ByteWriter;
import com.metaforge.util.ByteReader;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.Date;

/**
 * The Class SerializedRecord.
 *
 * A small record that can be written to and read from a byte array.
 *
 */
public class SerializedRecord
      implements
      ByteSerializable,
      Serializable
{
   
   private static final long serialVersionUID = 1L;
   
   /** The id. */
   private int            id;
   private int playerId;
   private short flags;
   private int score;
   private String text;
   private Date timestamp;
   
   /**
    * Default constructor.
    */
   public SerializedRecord()
   {
   }
   
   /**
    * Constructor with initial values.
    *
    * @param newPlayerId
    *           the new player id
    * @param newFlags
    *           the new flags
    * @param newScore
    *           the new score
    * @param newText
    *           the new text
    */
   @SuppressWarnings("boxing")
   public SerializedRecord( int newPlayerId, short newFlags, int newScore,
                           String newText)
   {
      // The record id becomes -1 and the timestamp is null.
      this(newPlayerId, newFlags, newScore, newText, -1, null);
   }
   
   public SerializedRecord( int newPlayerId, short newFlags, int newScore,
                           String newText, int gameId, Date newTimestamp)
   {
      // id holds the gameId argument.
      id = gameId;
      playerId = newPlayerId;
      flags = newFlags;
      text = newText;
      score = newScore;
      timestamp = newTimestamp;
   }
   
   /**
    * Gets the internal id.
    *
    * @return the id
    */
   public int getId()
   {
      return id;
   }
   
   /**
    * Sets the id.
    *
    * @param i
    *           the new id
    */
   public void setId(int i)
   {
      id = i;
   }
   
   public int getPlayerId()
   {
      return playerId;
   }
   
   public short getFlags() {
      return flags;
   }
   
   
   public int getScore() {
      return score;
   }
   
   
   public String getText() {
      return text;
   }
   
   
   public Date getTimestamp()
   {
      return timestamp;
   }
   
   public void setTimestamp( Date newTimestamp)
   {
      timestamp = newTimestamp;
   }

   /*
    * (non-Javadoc)
    *
    * @see com.metaforge.util.ByteSerializable#calcSize()
    */
   @Override
   public int calcSize()
   {
      // 14 bytes of fixed fields, the text, a date flag and an optional date
      return 14 + ByteWriter.sizeOf(text) + 1 + (timestamp != null
            ? 8 : 0);
   }
   
   /*
    * (non-Javadoc)
    *
    * @see com.metaforge.util.ByteSerializable#writeTo(byte[], int)
    */
   @SuppressWarnings("boxing")
   @Override
   public int writeTo(byte[] b, int i)
   {
      // Layout: id, playerId, flags, score, then the text, a date flag byte and an optional 8-byte
      // time. It must match calcSize and readFrom, and b needs calcSize() bytes free from i.
      int sz = i;
      
      ByteWriter.write(id, b, i);
      i += 4;
      ByteWriter.write(playerId, b, i);
      i += 4;
      ByteWriter.write(flags, b, i);
      i += 2;
      ByteWriter.write(score, b, i);
      i += 4;
      
      // The string's written length must equal ByteWriter.sizeOf(text), because readFrom advances
      // by that amount.
      i += ByteWriter.write(text, b, i);
      
      if (timestamp != null)
      {
         b[i++]=1;
         ByteWriter.write(timestamp.getTime(), b, i);
         i += 8;
      }
      else
         b[i++]=0;
      
      // Returns the bytes written. With a timestamp this is 14 + sizeOf(text) + 1 + 8.
      return i - sz;
   }
   
   /*
    * (non-Javadoc)
    *
    * @see com.metaforge.util.ByteSerializable#readFrom(byte[], int)
    */
   @Override
   public int readFrom(byte[] data, int p)
   {
      int start = p;
      
      id = ByteReader.readInt(data, p);
      p += 4;
      playerId = ByteReader.readInt(data, p);
      p += 4;
      flags = ByteReader.readShort(data, p);
      p += 2;
      score = ByteReader.readInt(data, p);
      p += 4;
      
      try
      {
         text = ByteReader.readString(data, p);
      }
      catch (UnsupportedEncodingException e)
      {
         e.printStackTrace();
         text = null;
      }
      p += ByteWriter.sizeOf(text);
      
      // A non-zero flag byte means an 8-byte time in milliseconds follows. Zero means no
      // timestamp.
      if (data[p++] != 0) { //we have a date
         timestamp = new Date(ByteReader.readLong(data, p));
         p += 8;
      }
      else
         timestamp = null;
      
      // Returns the bytes consumed, so the caller can read the next record from start plus this
      // value.
      return p - start;
   }
}
