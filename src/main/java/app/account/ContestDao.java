/*
 * Stores and looks up contest results, each row holding a contest id, player id, date and integer
 * value. Lookups build their SQL, borrow a connection from the pool passed into each call, and
 * hand the prepared statement to the inherited query method, with mapResults turning rows into
 * ContestEntry objects. Inserts bind the four columns in one fixed order. SQL errors escape
 * unchanged through rethrow.
 */
package app.account;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class ContestDao extends BaseDao<ContestEntry>
{

  private static final String TABLE_NAME = "contestdata";
  private static final String CONTEST_ID_COLUMN = "contestId";
  private static final String PLAYER_COLUMN = "player";
  private static final String OCCUR_COLUMN = "occur";
  private static final String VALUE_COLUMN = "value";

  /**
   * Walks the whole result set once and returns an empty list, never null, when there are no rows.
   */
  @Override
  protected ArrayList<ContestEntry> mapResults(ResultSet set)
    throws SQLException
  {
    ArrayList<ContestEntry> al = new ArrayList<ContestEntry>();
    while (set.next()) {
      int cid = set.getInt(CONTEST_ID_COLUMN);
      int pid = set.getInt(PLAYER_COLUMN);
      Date occur = set.getDate(OCCUR_COLUMN);
      int value = set.getInt(VALUE_COLUMN);
      al.add(new ContestEntry(cid, pid, occur, value));
    }
    return al;
  }

  /**
   * Find all players for a given contest id.
   *
   * @param pool the database connection pool.
   * @param contestId the contest id (will match contestdata.contestId)
   * @return the list of entries (empty if no one is registered.)
   */
  public ArrayList<ContestEntry> findByContest(ConnectionPool pool, int contestId)
  {
    return findByContestAndDate(pool, contestId, null);
  }

  /**
   * A null date drops the occur filter, which is how findByContest gets every entry for the
   * contest; results come highest value first. For contestId 7 with a date, the SQL is SELECT *
   * FROM contestdata WHERE contestId=? AND occur=? ORDER BY value DESC, with 7 bound first and the
   * date second. Returns null when no connection was available.
   */
  public ArrayList<ContestEntry> findByContestAndDate(ConnectionPool pool, int contestId, java.util.Date date)
  {
    try {
      ArrayList<ContestEntry> found = null;
      StringBuilder sb = new StringBuilder("SELECT * FROM ");
      sb.append(TABLE_NAME);
      sb.append(" WHERE ");
      sb.append(CONTEST_ID_COLUMN);
      sb.append("=?");
      if (date != null) {
        sb.append(" AND ");
        sb.append(OCCUR_COLUMN);
        sb.append("=?");
      }
      sb.append(" ORDER BY ");
      sb.append(VALUE_COLUMN);
      sb.append(" DESC ");

      Connection c = pool.getConnection();
      if (c != null)
      {
        try
        {
          PreparedStatement ps = c.prepareStatement(sb.toString());
          // The index advances only as placeholders are bound, so the date lands in slot 2 only
          // when its clause was appended.
          int index = 1;
          ps.setInt(index++, contestId);
          if (date != null) {
            // Converts to java.sql.Date through the millisecond timestamp, the type setDate
            // requires.
            ps.setDate(index++,new Date(date.getTime()));
          }
          found = query(ps);
        }
        finally
        {
          pool.releaseConnection(c);
        }
      }
      return found;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Insert a contest entry.
   * 
   * @param pool database connection pool
   * @param entry registering
   * @return true on success, false on failure.
   */
  public boolean insert(ConnectionPool pool, ContestEntry entry)
  {
    try {
      final String sql = "INSERT  INTO " 
        + TABLE_NAME 
        + " ( " 
        + CONTEST_ID_COLUMN+","
        + PLAYER_COLUMN+","
        + OCCUR_COLUMN+","
        + VALUE_COLUMN
        + " )  VALUES  ( ?,?,?,?"
        + " ) ";
      boolean updated = false;
      Connection c = pool.getConnection();
      if (c != null) {
        PreparedStatement ps = null;
        try {
          ps = c.prepareStatement(sql);
          int cnt = 1;
          ps.setInt(cnt++, entry.getContestId());
          ps.setInt(cnt++, entry.getPlayerId());
          // The entry's occur date must be non-null, or this conversion throws a
          // NullPointerException.
          ps.setDate(cnt++, new Date(entry.getOccur().getTime()));
          ps.setInt(cnt++, entry.getValue());
          // True only when the insert reports at least one affected row.
          updated = ps.executeUpdate() > 0;
        }
        finally {
          DbUtil.close(ps);
          pool.releaseConnection(c);
        }
      }
      return updated;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }
  
  /**
   * Executes each entry as its own update on a single reused statement rather than as a batch. The
   * result reflects only the last entry's update, and an empty collection yields false.
   */
  public boolean insertAll(ConnectionPool pool, Collection<ContestEntry> entries)
  {
    try {
      final String sql = "INSERT  INTO " 
        + TABLE_NAME 
        + " ( " 
        + CONTEST_ID_COLUMN+","
        + PLAYER_COLUMN+","
        + OCCUR_COLUMN+","
        + VALUE_COLUMN
        + " )  VALUES  ( ?,?,?,?"
        + " ) ";
       // Prints the INSERT text to standard output on every call.
       System.out.println(sql);
      boolean updated = false;
      Connection c = pool.getConnection();
      if (c != null) {
        PreparedStatement ps = null;
        try {
          ps = c.prepareStatement(sql);
          for (ContestEntry entry : entries) {
            int cnt = 1;
            ps.setInt(cnt++, entry.getContestId());
            ps.setInt(cnt++, entry.getPlayerId());
            ps.setDate(cnt++, new Date(entry.getOccur().getTime()));
            ps.setInt(cnt++, entry.getValue());
            updated = ps.executeUpdate() > 0;
          }

        }
        finally {
          DbUtil.close(ps);
          pool.releaseConnection(c);
        }
      }
      return updated;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Rethrows any throwable, checked or not, without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    throw (T) thrown;
  }
}
