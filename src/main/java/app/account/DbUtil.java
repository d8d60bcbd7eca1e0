/*
 * Every public overload ends in the private AutoCloseable close. The overloads without a Logger
 * pass null, so their close failures vanish without a trace.
 */
package app.account;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Closes JDBC resources. Nulls are skipped, and a failure to close is logged on the given logger,
 * never thrown.
 */
public final class DbUtil
{
   private DbUtil()
   {
   }

   public static void close(Statement s)
   {
      close(s, (Logger) null);
   }

   public static void close(Statement s, ResultSet rs)
   {
      close(s, rs, null);
   }

   /**
    * The result set is closed before the statement that produced it.
    */
   public static void close(Statement s, ResultSet rs, Logger logger)
   {
      close(rs, logger);
      close(s, logger);
   }

   public static void close(ResultSet rs, Logger logger)
   {
      close((AutoCloseable) rs, logger);
   }

   public static void close(Statement s, Logger logger)
   {
      close((AutoCloseable) s, logger);
   }

   private static void close(AutoCloseable c, Logger logger)
   {
      if (c != null)
      {
         try
         {
            c.close();
         }
         catch (Exception e)
         {
            // With a null logger the exception is dropped, so callers never see close errors.
            if (logger != null)
            {
               logger.log(Level.WARNING, e.getMessage(), e);
            }
         }
      }
   }
}
