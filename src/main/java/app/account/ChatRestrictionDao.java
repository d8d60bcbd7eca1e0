/*
 * Reads and writes rows that pair an originator id with a receiver id plus two boolean flags,
 * mapping each row to a MoveRecord. Each public method borrows one connection from the shared
 * pool, prepares one of the fixed SQL strings, binds parameters in placeholder order, and releases
 * the connection in a finally block. When the pool hands back no connection, methods return false
 * or null instead of failing. SQL errors escape through rethrow unchanged, so callers still
 * receive the original checked SQLException even though most signatures declare none.
 */
package app.account;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the chatRestrictionList table.
 */
public class ChatRestrictionDao
{

  public final static String COLUMN_ORIGINATOR = "originator";
  public final static String COLUMN_RECEIVER = "receiver";
  public final static String COLUMN_USEREDITABLE = "userEditable";
  public final static String COLUMN_WHITE = "white";
  private static final String TABLE_NAME = "chatRestrictionList";
  /**
   * Removes every row for the originator and receiver pair, whatever their flag values.
   */
  private static final String DELETE_PAIR_SQL =
    "DELETE "
    + " FROM "
    + TABLE_NAME
    + " WHERE " 
    + COLUMN_ORIGINATOR
    + "=? AND "
    + COLUMN_RECEIVER
    + "=?";
  /**
   * Matches all four columns, so only the row with exactly these flags is removed; its
   * placeholders follow the same order as INSERT_SQL, which lets runUpdate bind both statements
   * the same way.
   */
  private static final String DELETE_WITH_FLAGS_SQL =
    "DELETE "
    + " FROM "
    + TABLE_NAME
    + " WHERE " 
    + COLUMN_ORIGINATOR
    + "=? AND "
    + COLUMN_RECEIVER
    + "=? AND "
    + COLUMN_USEREDITABLE
    + "=? AND "
    + COLUMN_WHITE
    + "=?";
  private static final String ALIAS_P1 = " p1";
  private static final String ALIAS_P2 = " p2";
  /**
   * Selects only the restriction table's own columns while inner-joining the member table twice,
   * once per side, so rows whose originator or receiver has no member row are left out. Results
   * sort case-insensitively by originator name, then by receiver name.
   */
  private static final String SELECT_ALL_SQL =
    "SELECT "
    +TABLE_NAME
    + ".* FROM "
    + TABLE_NAME
    + " JOIN "
    + SchemaConstants.MEMBER_TABLE
    + ALIAS_P1
    +" ON  ( "
    + " p1."
    + "id"
    +"="
    + COLUMN_ORIGINATOR
    + " ) "
    + " JOIN "
    + SchemaConstants.MEMBER_TABLE
    + ALIAS_P2
    +" ON  ( "
    + " p2."
    + "id"
    +"="
    + COLUMN_RECEIVER
    + " ) "
    + " ORDER BY "
    + " LOWER("
    + ALIAS_P1 + "." + "name"
    + " )"
    + " , "
    + "LOWER("
    + ALIAS_P2 + "." + "name"
    + " ) ";
  private static final String SELECT_BY_ORIGINATOR_SQL =
    "SELECT * FROM "
    + TABLE_NAME
    + " WHERE " 
    + COLUMN_ORIGINATOR
    + "=?";
  private static final String SELECT_WHITE_SQL =
    "SELECT * FROM "
    + TABLE_NAME
    + " WHERE " 
    + COLUMN_ORIGINATOR
    + "=? AND "
    + COLUMN_WHITE
    + "=?";

  /**
   * Placeholder order is originator, receiver, userEditable, white, matching the binding order in
   * runUpdate and addAll.
   */
  private static final String INSERT_SQL = "INSERT  INTO " 
    + TABLE_NAME 
    + " ( " 
    + COLUMN_ORIGINATOR + ","
    + COLUMN_RECEIVER + ","
    + COLUMN_USEREDITABLE + ","
    + COLUMN_WHITE
    + " )  VALUES  ( ?,?,?,?"
    + " ) ";
  
  /**
   * Shared by every method; each call takes and returns its own connection, so no connection is
   * held between calls.
   */
  protected final ConnectionPool pool;

  public ChatRestrictionDao(ConnectionPool pool)
  {
    this.pool = pool;
  }

  /**
   * Returns true when at least one row was deleted, and false when nothing matched or no
   * connection was available.
   */
  public boolean deleteRestriction(int originator, int receiver)
  {
    try {
      boolean updated = false;
      Connection c = pool.getConnection();
      if (c != null) {
        PreparedStatement ps = null;
        try {
          ps = c.prepareStatement(DELETE_PAIR_SQL);
          int index=1;
          ps.setInt(index++, originator);
          ps.setInt(index++, receiver);
          updated = ps.executeUpdate() > 0;
        }
        finally {
          DbUtil.close(ps);
          // Release sits in finally, so a statement that throws still gives the pooled connection
          // back.
          pool.releaseConnection(c);
        }
      }
      return updated;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean remove(MoveRecord rec)
  {
    return runUpdate(rec, DELETE_WITH_FLAGS_SQL);
  }

  /**
   * Returns null, not an empty list, when there are no rows or no connection, so callers must
   * check for null as main does.
   */
  public List<MoveRecord> findAll()
  {
    try {
      List<MoveRecord> found = null;
      Connection c = pool.getConnection();
      if (c != null) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
          ps = c.prepareStatement(SELECT_ALL_SQL);
          rs = ps.executeQuery();
          while (rs.next()) {
            // The list is created on the first row, which is why an empty result stays null.
            if (found == null) {
              found = new ArrayList<MoveRecord>();
            }
            found.add(mapRow(rs));
          }
        }
        finally {
          DbUtil.close(ps, rs);
          pool.releaseConnection(c);
        }
      }
      return found;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Returns every restriction row for the originator, in database order, or null when none exist.
   */
  public List<MoveRecord> findByOriginator(int originator)
  {
    try {
      List<MoveRecord> found = null;
      Connection c = pool.getConnection();
      if (c != null) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
          ps = c.prepareStatement(SELECT_BY_ORIGINATOR_SQL);
          ps.setInt(1, originator);
          rs = ps.executeQuery();
          while (rs.next()) {
            if (found == null) {
              found = new ArrayList<MoveRecord>();
            }
            found.add(mapRow(rs));
          }
        }
        finally {
          DbUtil.close(ps, rs);
          pool.releaseConnection(c);
        }
      }
      return found;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Narrows findByOriginator to rows whose white flag equals the argument; returns null when no
   * rows match.
   */
  public List<MoveRecord> findByOriginatorAndWhite(int originator, boolean white)
    throws SQLException
  {
    try {
      List<MoveRecord> found = null;
      Connection c = pool.getConnection();
      if (c != null) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
          ps = c.prepareStatement(SELECT_WHITE_SQL);
          ps.setInt(1, originator);
          ps.setBoolean(2, white);
          rs = ps.executeQuery();
          while (rs.next()) {
            if (found == null) {
              found = new ArrayList<MoveRecord>();
            }
            found.add(mapRow(rs));
          }
        }
        finally {
          DbUtil.close(ps, rs);
          pool.releaseConnection(c);
        }
      }
      return found;
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public boolean add(MoveRecord rec)
  {
    return runUpdate(rec, INSERT_SQL);
    
  }

  /**
   * Sends all records as one batch on one statement. The result is true whenever executeBatch
   * returns without throwing, including for an empty list, because per-row counts are not
   * inspected; it is false only when no connection was obtained.
   */
  public boolean addAll(List<MoveRecord> recordList)
  {
    try {
      boolean updated = false;
      Connection c = pool.getConnection();
      if (c != null) {
        PreparedStatement ps = null;
        try {
          ps = c.prepareStatement(INSERT_SQL);
          for (MoveRecord rec : recordList) {
            // The index restarts at 1 for each record because all four parameters are rebound
            // before every addBatch.
            int i = 1;
            ps.setInt(i++, rec.getFrom());
            ps.setInt(i++, rec.getTo());
            ps.setBoolean(i++, rec.getUserEdit());
            ps.setBoolean(i++, rec.getWhite());
            ps.addBatch();
          }
          ps.executeBatch();
          updated = true;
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
   * Shared by add and remove: both statements take the record's from, to, userEdit and white
   * values in that order, and the result is true when at least one row changed.
   */
  private boolean runUpdate(MoveRecord rec, final String sql)
  {
    try {
      boolean updated = false;
      Connection c = pool.getConnection();
      if (c != null) {
        PreparedStatement ps = null;
        try {
          ps = c.prepareStatement(sql);
          int i = 1;
          ps.setInt(i++, rec.getFrom());
          ps.setInt(i++, rec.getTo());
          ps.setBoolean(i++, rec.getUserEdit());
          ps.setBoolean(i++, rec.getWhite());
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
   * Columns are read by name, so the order of columns in a SELECT does not matter.
   */
  private MoveRecord mapRow(ResultSet results)
    throws SQLException
  {
    return new MoveRecord(results.getInt(COLUMN_ORIGINATOR),
                          results.getInt(COLUMN_RECEIVER),
                          results.getBoolean(COLUMN_USEREDITABLE),
                          results.getBoolean(COLUMN_WHITE));
  }

  /**
   * Manual check: builds a pool from the db.url system property or the built-in default URL,
   * prints the SELECT_ALL_SQL text and each record, and closes the pool in finally whenever it was
   * created.
   */
  public static final void main(String [] argv)
  {
    ConnectionPool pool = null;
    try {
      
      pool = ConnectionPoolFactory.createPool("CalculateRankings",
                                        System.getProperty("db.url",
                                                           "jdbc:mysql://db.example/appdb?user=dbuser&password=CHANGE_ME"),
                                        "com.mysql.jdbc.Driver",
                                        1);
      System.out.println(SELECT_ALL_SQL);
      ChatRestrictionDao dao = new ChatRestrictionDao(pool);
      List<MoveRecord> list = dao.findAll();
      if (list != null) {
        for (MoveRecord rec : list) {
          System.out.println(rec);
        }
      }
    } catch (Exception exc) {
      exc.printStackTrace();
    } finally {
      if (pool != null) {
        System.out.println("Closing pool.");
        pool.close();
      }
    }
  }

  // Rethrows any throwable, checked or not, without wrapping it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown)
    throws T
  {
    // The unchecked cast lets T be inferred as RuntimeException at call sites, so checked
    // exceptions pass the compiler; the declared return type lets callers write throw rethrow(t),
    // marking the catch block as ending the method.
    throw (T) thrown;
  }
}
