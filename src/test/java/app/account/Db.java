package app.account;

import java.sql.Connection;
import java.sql.Statement;

/**
 * The MariaDB of db/setup.sh: one pool for the tests, and plain SQL to set up and read rows.
 */
final class Db
{
   static final String URL = "jdbc:mysql://localhost/metaforge?user=dbuser&password=changeme";
   static final String DRIVER = "com.mysql.jdbc.Driver";
   static final ConnectionPool POOL = pool("test");

   private Db()
   {
   }

   static ConnectionPool pool(String name)
   {
      try
      {
         return ConnectionPoolFactory.createPool(name, URL, DRIVER, 1);
      }
      catch (ClassNotFoundException e)
      {
         throw new IllegalStateException(e);
      }
   }

   /** Runs each statement in turn. */
   static void run(String... sql) throws Exception
   {
      try (Connection c = POOL.getConnection(); Statement s = c.createStatement())
      {
         for (String q : sql)
         {
            s.execute(q);
         }
      }
   }

   /** The first column of the first row, or null. */
   static String value(String sql) throws Exception
   {
      try (Connection c = POOL.getConnection(); Statement s = c.createStatement();
            var rs = s.executeQuery(sql))
      {
         return rs.next() ? rs.getString(1) : null;
      }
   }
}
