package app.account;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC connections for one database URL. A new connection is opened whenever none is free, and up
 * to the pool's size of the returned ones are kept for reuse.
 */
public class ConnectionPool
{
   private static final Logger LOG = Logger.getLogger(ConnectionPool.class.getName());

   private final String url;
   private final int size;
   private final Deque<Connection> free = new ArrayDeque<Connection>();

   ConnectionPool(String url, int size)
   {
      this.url = url;
      this.size = size;
   }

   /**
    * Returns a free connection, or a newly opened one; null when none can be opened.
    */
   public synchronized Connection getConnection()
   {
      try
      {
         while (!free.isEmpty())
         {
            Connection c = free.pop();
            if (!c.isClosed())
            {
               return c;
            }
         }
         return DriverManager.getConnection(url);
      }
      catch (SQLException e)
      {
         LOG.log(Level.WARNING, "No database connection: " + e.getMessage());
         return null;
      }
   }

   public synchronized void releaseConnection(Connection c)
   {
      if (c == null)
      {
         return;
      }
      if (free.size() < size)
      {
         free.push(c);
      }
      else
      {
         closeQuietly(c);
      }
   }

   public void release(Connection c)
   {
      releaseConnection(c);
   }

   /** Closes every connection kept for reuse. */
   public synchronized void close()
   {
      while (!free.isEmpty())
      {
         closeQuietly(free.pop());
      }
   }

   private static void closeQuietly(Connection c)
   {
      try
      {
         c.close();
      }
      catch (SQLException e)
      {
         LOG.log(Level.WARNING, e.getMessage(), e);
      }
   }
}
