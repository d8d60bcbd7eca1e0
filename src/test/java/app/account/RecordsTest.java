/*
 * Checks the record types in memory: ConnectionStats counters and their fixed 52-byte binary form,
 * SerializedRecord's variable-size binary form read back at an offset, and the name lookups of the
 * log record and event classes.
 */
package app.account;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

import org.junit.jupiter.api.Test;

class RecordsTest
{
   @Test
   void connectionStatsCountAndRoundTripIn52Bytes()
   {
      ConnectionStats stats = new ConnectionStats();
      stats.setStartTime(new Date(1_700_000_000_123L));
      stats.incrementJoins();
      stats.incrementWins();
      stats.incrementWins();
      stats.incrementLosses();
      stats.incrementDraws();
      stats.incrementForfeits();
      stats.incrementQuits();
      stats.incrementErrors();
      stats.incrementPauses();
      stats.incrementReconnects();
      // updateMaxPlayers keeps the larger value: 9 and then 4 leaves 9.
      stats.updateMaxPlayers(9);
      stats.updateMaxPlayers(4);
      stats.updateMaxGames(3);
      assertEquals(9, stats.getMaxPlayers());
      assertEquals(4, stats.getGameTotal());
      assertTrue(stats.getUptime() > 0);

      // A 60-byte buffer written from offset 4 shows that writeTo returns the number of bytes
      // used, 52, not the end position, 56.
      byte[] bytes = new byte[60];
      assertEquals(52, stats.writeTo(bytes, 4));
      ConnectionStats read = new ConnectionStats();
      assertEquals(52, read.readFrom(bytes, 4));
      assertEquals(new Date(1_700_000_000_123L), read.getStartTime());
      assertEquals(2, read.getWinCount());
      assertEquals(1, read.getDrawCount());
      assertEquals(1, read.getForfeitCount());
      assertEquals(1, read.getReconnectCount());
      assertEquals(9, read.getMaxPlayers());
      assertEquals(3, read.getMaxGames());
      assertEquals(4, read.getGameTotal());

      // resetCounters sets the counters and maximums to zero but keeps the start time.
      read.resetCounters();
      assertEquals(0, read.getGameTotal());
      assertEquals(0, read.getMaxPlayers());
      assertEquals(new Date(1_700_000_000_123L), read.getStartTime());
   }

   @Test
   void serializedRecordReadsBackWhatWasWritten()
   {
      // The first record's text "héllo" has a two-byte UTF-8 character, so its byte length differs
      // from its character count; the second record uses the shorter constructor with null text,
      // which must survive the round trip too.
      for (SerializedRecord rec : new SerializedRecord[] {
            new SerializedRecord(7, (short) -2, 300, "héllo", 42, new Date(123456789L)),
            new SerializedRecord(8, (short) 1, -5, null)})
      {
         // Past offset 3 the buffer holds exactly calcSize bytes, so writing more would throw, and
         // both calls must return calcSize.
         byte[] bytes = new byte[rec.calcSize() + 3];
         assertEquals(rec.calcSize(), rec.writeTo(bytes, 3));
         SerializedRecord read = new SerializedRecord();
         assertEquals(rec.calcSize(), read.readFrom(bytes, 3));
         assertEquals(rec.getId(), read.getId());
         assertEquals(rec.getPlayerId(), read.getPlayerId());
         assertEquals(rec.getFlags(), read.getFlags());
         assertEquals(rec.getScore(), read.getScore());
         assertEquals(rec.getText(), read.getText());
         assertEquals(rec.getTimestamp(), read.getTimestamp());
      }
   }

   @Test
   void logRecordsNameTheirCodes()
   {
      assertEquals("NEW USER", ConnectionLogRecord.nameOfEvent(ConnectionLogRecord.NEW_USER));
      assertEquals("CONNECT BLOCKED ADMIN", new ConnectionLogRecord(java.util.logging.Level.INFO,
            ConnectionLogRecord.CONNECT_BLOCKED_ADMIN, null).getEventName());
      // NONE and a code without a name, 11, both give "UNKNOWN".
      assertEquals("UNKNOWN", ConnectionLogRecord.nameOfEvent(ConnectionLogRecord.NONE));
      assertEquals("UNKNOWN", ConnectionLogRecord.nameOfEvent((byte) 11));

      assertEquals("DRAW ACCEPTED", GameEvent.typeName(GameEvent.DRAW_ACCEPTED));
      assertEquals("RESUME REJECT", GameEvent.typeName(GameEvent.RESUME_REJECT));
      // A GameEvent built with no arguments names its type as UNKNOWN_STR, the same as code 23.
      assertEquals(GameEvent.UNKNOWN_STR, new GameEvent().getTypeName());
      assertEquals(GameEvent.UNKNOWN_STR, GameEvent.typeName((byte) 23));

      assertEquals("Mfg Home", AccessLogRecord.siteName(AccessLogRecord.SITE_0));
      assertEquals("Academy", AccessLogRecord.siteName(AccessLogRecord.SITE_5));
      // siteName throws ArrayIndexOutOfBoundsException for 6, one past SITE_5, rather than giving
      // a default name.
      assertThrows(ArrayIndexOutOfBoundsException.class, () -> AccessLogRecord.siteName((short) 6));

      ServerLogRecord server = new ServerLogRecord(java.util.logging.Level.WARNING, "msg", 5, true, 9);
      assertEquals(9, server.getSourceId());
      // Without the last constructor argument the source id is ServerLogRecord.NONE.
      assertEquals(ServerLogRecord.NONE, new ServerLogRecord(java.util.logging.Level.INFO, "m", 1, false).getSourceId());
   }
}
