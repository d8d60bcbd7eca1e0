package app.account;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Creates connection pools and keeps each under its name, so that BaseDao.getPool finds it.
 */
public final class ConnectionPoolFactory
{
   private static final Map<String, ConnectionPool> POOLS = new ConcurrentHashMap<String, ConnectionPool>();

   private ConnectionPoolFactory()
   {
   }

   /**
    * Loads the driver class, then makes a pool for the URL that keeps up to size connections.
    */
   public static ConnectionPool createPool(String name, String url, String driverClass, int size)
         throws ClassNotFoundException
   {
      Class.forName(driverClass);
      ConnectionPool pool = new ConnectionPool(url, size);
      POOLS.put(name, pool);
      return pool;
   }

   /** The pool made under this name, or null. */
   public static ConnectionPool getPool(String name)
   {
      return POOLS.get(name);
   }
}
