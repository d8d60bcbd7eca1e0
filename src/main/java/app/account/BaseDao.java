package app.account;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import lombok.SneakyThrows;

/**
 * Abstract data access object.
 *
 *
 */

public abstract class BaseDao<E>
{
   /**
    * May be null: the no-argument and one-argument constructors pass null through, and nothing in
    * this class reads it.
    */
   protected final PlayerRegistry connectionRegistry;
   protected FileHandler logHandler;
   /** Name of the logger, or null when no logging is done. */
   protected final String  logName;
   protected final Logger  logger;
   /** Default row limit for queries. */
   protected static final int      DEFAULT_LIMIT = 2500;

   /**
    * Default constructor.
    */
   protected BaseDao()
   {
      this(null);
   }

   protected BaseDao(PlayerRegistry connections)
   {
      this(connections, null, null);
   }

   protected BaseDao( PlayerRegistry connections, String newLogName,
                     String newLogfileName)
   {
      logName = newLogName;
      // A logger is created only when both a log name and a file name are given. Otherwise logger
      // stays null, and every log call below checks for that.
      if (logName != null && newLogfileName != null)
      {
         logger = Logger.getLogger(logName);

         try
         {
            // The second argument opens the file in append mode, so each restart adds to the
            // existing log instead of truncating it.
            logHandler = new FileHandler(newLogfileName, true);
            logger.addHandler(logHandler);
            logHandler.setFormatter(new SimpleFormatter());
         }
         catch (IOException e)
         {
            if (logger != null)
               logger.log(Level.WARNING, e.getMessage(), e);
            e.printStackTrace();
         }

         logger.setLevel(Level.INFO);
         // Records go only to the file handler and are not passed on to parent or console
         // handlers. If the file failed to open, this logger has no handler at all.
         logger.setUseParentHandlers(false);
      }
      else
         logger = null;

      connectionRegistry = connections;
   }

   /*
    * (non-Javadoc)
    *
    * @see java.lang.Object#finalize()
    */
   @Override
   protected void finalize() throws Throwable
   {
      if (logHandler != null)
      {
         logHandler.flush();
         logHandler.close();
      }

      super.finalize();
   }

   /**
    * Convenience method to get a pool.
    *
    * @param dbName
    *           the db name
    *
    * @return the valid pool
    */
   protected ConnectionPool getPool(String dbName)
   {
      return ConnectionPoolFactory.getPool(dbName);
   }

   /**
    * Query and close the statement.
    *
    * @param sql
    *           the sql to query with
    * @param closeAll
    *           whether the statement is closed along with the results
    *
    * @return the associated collection
    */
   @SneakyThrows
   @SuppressWarnings("resource")
   protected ArrayList<E> queryAndClose(PreparedStatement sql, boolean closeAll)
   {
      // With closeAll false, only the result set is closed and the statement stays open for the
      // caller to reuse. With true, both are closed. SQLException escapes unchecked through
      // @SneakyThrows.
      ResultSet results = null;
      ArrayList<E> collection = null;

      try
      {
         results = sql.executeQuery();
         collection = mapResults(results);

      }
      finally
      {
         if (closeAll)
         {
            DbUtil.close(sql, results, logger);
         }
         else
         {
            DbUtil.close(results, logger);
         }
      }

      return collection;
   }

   /**
    * Always closes the statement after reading.
    */
   protected ArrayList<E> query(PreparedStatement sql)
   {
      return queryAndClose(sql, true);
   }
   /**
    * Query pooled.
    *
    * @param dbName
    *           the db name
    * @param queryText
    *           the buffer
    *
    * @return the array list
    */
   protected ArrayList<E> queryPooled(String dbName, StringBuilder queryText)
   {
      ArrayList<E> collection = null;
      ConnectionPool pool = getPool(dbName);

      // Returns null when there is no pool or no free connection. The connection goes back to the
      // pool even if the query throws.
      if (pool != null)
      {
         Connection conn = pool.getConnection();
         if (conn != null)
         {
            try
            {
               collection = queryOn(conn, queryText);
            }
            finally
            {
               pool.release(conn);
            }
         }
      }

      return collection;
   }

   /**
    * Query on.
    *
    * @param conn
    *           the conn
    * @param queryText
    *           the query text
    *
    * @return the array list
    */
   protected ArrayList<E> queryOn(Connection conn, StringBuilder queryText)
   {
      // Uses getDefaultLimit(), so a subclass can change the row cap for every pooled query.
      return queryLimited(conn, queryText, getDefaultLimit());
   }

   /**
    * Query limited.
    *
    * @param conn
    *           the conn
    * @param queryText
    *           the query text
    * @param limit
    *           the limit
    *
    * @return the array list
    */
   @SneakyThrows
   @SuppressWarnings("resource")
   protected ArrayList<E> queryLimited( Connection conn,
                                       StringBuilder queryText, int limit)
   {
      // A limit of zero or less adds no LIMIT clause. The clause is appended to the caller's
      // builder, so passing the same builder twice appends it twice. With the default, "SELECT *
      // FROM t" becomes "SELECT * FROM t LIMIT 2500".
      if (limit > 0)
      {
         queryText.append(" LIMIT ");
         queryText.append(limit);
      }

      String sql = queryText.toString();
      if (logger != null)
      {
         // The full SQL text is logged at INFO whenever a logger exists.
         logger.info(sql);
      }

      ArrayList<E> collection = null;
      Statement stmt = null;
      ResultSet results = null;

      try
      {
         stmt = conn.createStatement();
         results = stmt.executeQuery(sql);
         collection = mapResults(results);
      }
      finally
      {
         DbUtil.close(stmt, results, logger);
      }

      return collection;
   }

   /**
    * Map results to an object.
    *
    * @param results
    *           the results
    *
    * @return the map
    * @throws SQLException
    *            the sQL exception
    */
   protected abstract ArrayList<E> mapResults(ResultSet results)
         throws SQLException;

   /**
    * Returns null when there is no pool or no connection. The connection is always released.
    */
   protected ArrayList<E> queryByIdPooled( int id, String query,
                                          String dbName)
   {
      ArrayList<E> collection = null;
      ConnectionPool pool = getPool(dbName);
      if (pool != null)
      {
         Connection conn = pool.getConnection();
         if (conn != null)
         {
            try
            {
               collection = queryById(id, query, conn);
            }
            finally
            {
               pool.release(conn);
            }
         }
      }

      return collection;
   }

   @SneakyThrows
   @SuppressWarnings("resource")
   protected ArrayList<E> queryById(int id, String query, Connection conn)
   {
      ArrayList<E> collection = null;
      if (conn != null)
      {
         // The id is bound to the first placeholder only. query(ps) closes the statement once the
         // rows are mapped.
         PreparedStatement ps = conn.prepareStatement(query);
         int pos = 1;
         ps.setInt(pos++, id);
         collection = query(ps);
      }

      return collection;
   }

   /**
    * Returns false when there is no pool or no connection. The connection is always released.
    */
   protected boolean updateByIdPooled(int id, String query, String dbName)
   {
      boolean operationDone = false;
      ConnectionPool pool = getPool(dbName);
      if (pool != null)
      {
         Connection conn = pool.getConnection();
         if (conn != null)
         {
            try
            {
               operationDone = updateById(id, query, conn);
            }
            finally
            {
               pool.release(conn);
            }
         }
      }

      return operationDone;
   }

   @SneakyThrows
   protected boolean updateById(int id, String query, Connection conn)
   {
      boolean operationDone = false;
      if (conn != null)
      {
         PreparedStatement ps = null;
         try
         {
            ps = conn.prepareStatement(query);
            int pos = 1;
            ps.setInt(pos++, id);
            ps.execute();
            // True means the statement ran without an exception. It does not mean that any row
            // changed.
            operationDone = true;
         }
         finally
         {
            DbUtil.close(ps, logger);
         }
      }

      return operationDone;
   }

   /**
    * Gets the default limit on the number of rows to query. Override on a per
    * class basis.
    *
    * @return the default limit
    */
   protected int getDefaultLimit()
   {
      // Subclasses override this to change the cap. A value of zero or less removes the LIMIT.
      return DEFAULT_LIMIT;
   }
}
