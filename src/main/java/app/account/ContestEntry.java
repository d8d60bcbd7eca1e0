/*
 * Holds one contest result as a mutable, serializable bean of contest id, player id, date and
 * integer value, as read and written by ContestDao.
 */
package app.account;

import java.io.Serializable;
import java.util.Date;

public class ContestEntry
  implements Serializable
{

  public ContestEntry(int contestId, int playerId, Date occur, int value)
  {
    this.contestId = contestId;
    this.playerId = playerId;
    // Keeps the caller's Date object itself, so later changes to it show through getOccur;
    // setOccur does the same.
    this.occur = occur;
    this.value = value;
  }

  public int getContestId()
  {
    return contestId;
  }

  public void setContestId(int contestId)
  {
    this.contestId = contestId;
  }

  public int getPlayerId()
  {
    return playerId;
  }

  public void setPlayerId(int playerId)
  {
    this.playerId = playerId;
  }

  public Date getOccur()
  {
    return occur;
  }

  public void setOccur(Date occur)
  {
    this.occur = occur;
  }

  public int getValue()
  {
    return value;
  }

  public void setValue(int value)
  {
    this.value = value;
  }

  private int contestId;
  private int playerId;
  private Date occur;
  private int value;
}
