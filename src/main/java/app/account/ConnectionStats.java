/*
 * Counts per-connection events (joins, quits, errors, forfeits, wins, losses, draws, pauses and
 * reconnects), keeps two high-water marks, and records a start time from which uptime is measured.
 * Counters rise only through the increment methods and return to zero only through resetCounters.
 * The two maxima rise only through their update methods. writeTo and readFrom move all twelve
 * values through a fixed 52-byte layout in the same order, so bytes written by one are restored by
 * the other.
 */
package app.account;

import com.metaforge.util.BinarySerializable;
import com.metaforge.util.ByteReader;
import com.metaforge.util.ByteWriter;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class ConnectionStats implements BinarySerializable,Serializable
{
private int joinCount;
private int quitCount;
private int errorCount;
private int forfeitCount;
private int drawCount;
private int winCount;
private int lossCount;
private int pauseCount;
private int reconnectCount;
/**
 * High-water marks: each holds the largest value passed to its update method since construction or
 * the last reset.
 */
private int maxPlayers;
private int maxGames;
private Date startTime;
private static final long serialVersionUID = 1L;


public ConnectionStats()
{
super();
resetCounters();
this.startTime = Calendar.getInstance().getTime();
}


/**
 * Leaves startTime untouched, so getUptime keeps measuring from construction or the last
 * setStartTime.
 */
public void resetCounters()
{
this.joinCount = 0;
this.winCount = 0;
this.drawCount = 0;
this.lossCount = 0;
this.forfeitCount = 0;
this.pauseCount = 0;
this.reconnectCount = 0;
this.quitCount = 0;
this.errorCount = 0;
this.maxPlayers = 0;
this.maxGames = 0;
}


public void setStartTime(final Date date)
{
this.startTime = date;
}


public Date getStartTime()
{
return this.startTime;
}


/**
 * Milliseconds from startTime to now. The result is negative if startTime lies in the future, and
 * the call throws NullPointerException if setStartTime was given null.
 */
public long getUptime()
{
return Calendar.getInstance().getTimeInMillis() - this.startTime.getTime();
}


public void updateMaxPlayers(final int x)
{
// Smaller values are ignored: with maxPlayers at 5, updateMaxPlayers(3) leaves 5 and
// updateMaxPlayers(8) raises it to 8.
this.maxPlayers = Math.max(this.maxPlayers,x);
}


public void updateMaxGames(final int x)
{
this.maxGames = Math.max(this.maxGames,x);
}


public int getMaxPlayers()
{
return this.maxPlayers;
}


public int getMaxGames()
{
return this.maxGames;
}


public void incrementErrors()
{
this.errorCount++;
}


public void incrementQuits()
{
this.quitCount++;
}


public void incrementPauses()
{
this.pauseCount++;
}


public void incrementReconnects()
{
this.reconnectCount++;
}


public void incrementJoins()
{
this.joinCount++;
}


public void incrementLosses()
{
this.lossCount++;
}


public void incrementWins()
{
this.winCount++;
}


public void incrementDraws()
{
this.drawCount++;
}


public void incrementForfeits()
{
this.forfeitCount++;
}


public int getJoinCount()
{
return this.joinCount;
}


public int getWinCount()
{
return this.winCount;
}


public int getLossCount()
{
return this.lossCount;
}


public int getDrawCount()
{
return this.drawCount;
}


/**
 * Forfeits are not added in: with 3 losses, 4 wins and 1 draw the total is 8.
 */
public int getGameTotal()
{
return (this.lossCount + this.winCount + this.drawCount);
}


public int getForfeitCount()
{
return this.forfeitCount;
}


public int getPauseCount()
{
return this.pauseCount;
}


public int getReconnectCount()
{
return this.reconnectCount;
}


public int getQuitCount()
{
return this.quitCount;
}


public int getErrorCount()
{
return this.errorCount;
}


public int getSerializedSize()
{
// Eleven 4-byte ints plus one 8-byte long: 44 + 8 = 52.
return 52;
}


/**
 * Reads from offset n and returns 52, the number of bytes consumed, so a caller can advance its
 * own offset. b must hold at least n + 52 bytes.
 */
public int readFrom(final byte[] b, int n)
{
//Read the counters and the start time
this.joinCount = ByteReader.readInt(b,n);
n += 4;
this.quitCount = ByteReader.readInt(b,n);
n += 4;
this.errorCount = ByteReader.readInt(b,n);
n += 4;
this.forfeitCount = ByteReader.readInt(b,n);
n += 4;
this.winCount = ByteReader.readInt(b,n);
n += 4;
this.lossCount = ByteReader.readInt(b,n);
n += 4;
this.pauseCount = ByteReader.readInt(b,n);
n += 4;
this.reconnectCount = ByteReader.readInt(b,n);
n += 4;
this.maxPlayers = ByteReader.readInt(b,n);
n += 4;
this.maxGames = ByteReader.readInt(b,n);
n += 4;
// drawCount sits in the eleventh slot, after maxGames, as in writeTo.
this.drawCount = ByteReader.readInt(b,n);
n += 4;
this.startTime = new Date(ByteReader.readLong(b, n));
return getSerializedSize();
}


public int writeTo(final byte[] b, int n)
{
//Write the counters and the start time
ByteWriter.writeInt(this.joinCount,b,n);
n += 4;
ByteWriter.writeInt(this.quitCount,b,n);
n += 4;
ByteWriter.writeInt(this.errorCount,b,n);
n += 4;
ByteWriter.writeInt(this.forfeitCount,b,n);
n += 4;
ByteWriter.writeInt(this.winCount,b,n);
n += 4;
ByteWriter.writeInt(this.lossCount,b,n);
n += 4;
ByteWriter.writeInt(this.pauseCount,b,n);
n += 4;
ByteWriter.writeInt(this.reconnectCount,b,n);
n += 4;
ByteWriter.writeInt(this.maxPlayers,b,n);
n += 4;
ByteWriter.writeInt(this.maxGames,b,n);
n += 4;
ByteWriter.writeInt(this.drawCount,b,n);
n += 4;
ByteWriter.writeLong(this.startTime.getTime(),b, n);
return getSerializedSize();
}
}
