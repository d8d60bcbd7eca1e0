/*
 * Resolves a dotted IP string to a two-letter country code with a range query on the iptocountry
 * table. It can also fill the country of members that have none, using the IP from their
 * connection log rows, and bulk-load IP ranges from a CSV file. Each database method either uses
 * the connection the caller passes or borrows one from the pool. It releases that connection only
 * when it borrowed it. The main method builds a pool from command-line options and runs the fill
 * once.
 */
package app.account;

import com.metaforge.util.StringUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import lombok.SneakyThrows;

/**
 * The Class CountryLookup.
 *
 * Resolves IP addresses to country codes and fills in missing member
 * countries.
 *
 */


public class CountryLookup
{
   /**
    * May be null when the no-argument constructor is used; lookupCountry then returns null and
    * updateMissingCountries returns 0 unless the caller supplies a connection.
    */
   protected final ConnectionPool connectionPool;

   /**
    * The IP is bound twice, so the query matches the row whose inclusive range ip_from..ip_to
    * contains the MySQL inet_aton value of the address; only the first matching row is read.
    */
   private static final String SELECT_COUNTRY_SQL = "SELECT code2 FROM iptocountry WHERE  "
         + "inet_aton(?) >=ip_from AND  inet_aton(?) <=ip_to";

   /**
    * A member with several log rows at activity 4 appears once per row, so it is looked up,
    * updated and counted once per row.
    */
   private static final String SELECT_MISSING_COUNTRY_SQL =
         "SELECT player,name,IP FROM log_connection,member "
         + "WHERE activity=4 AND player=id AND country is NULL " ;

   private static final String UPDATE_COUNTRY_SQL =
         "UPDATE member SET country=? WHERE id=?";

   /**
    * Five columns: importIpCsv fills the first two with longs, the next two with strings, and the
    * fifth with an empty string.
    */
   private static final String INSERT_IP_SQL =
         "INSERT  INTO iptocountry VALUES  ( ?,?,?,?,? ) ";

   public CountryLookup()
   {
      this(null);
   }

   public CountryLookup( ConnectionPool mySqlPool)
   {
      connectionPool = mySqlPool;
   }

   public String lookupCountry( InetAddress address)
   {
      return lookupCountry(address, null);
   }

   public String lookupCountry( InetAddress address, Connection conn)
   {
      return lookupCountry(address.getHostAddress(), conn);
   }

   public String lookupCountry( String IP)
   {
      return lookupCountry(IP, null);
   }

   @SneakyThrows
   @SuppressWarnings("resource")
   public String lookupCountry( String IP, Connection conn)
   {
      String country = null;
      boolean myConn = false;
      // myConn records that this method owns the connection, so the finally block returns only a
      // borrowed connection to the pool.
      if (conn == null && connectionPool != null)
      {// try getting one from pool
         conn = connectionPool.getConnection();
         myConn = true;
      }
      if (conn != null)
      {
         PreparedStatement ps = null;
         ResultSet rs = null;

         try
         {
            ps = conn.prepareStatement(SELECT_COUNTRY_SQL);
            ps.setString(1, IP);
            ps.setString(2, IP);
            rs = ps.executeQuery();

            // With no matching range the result set is empty and null is returned.
            if (rs.next())
               country = rs.getString("code2");
         }
         finally
         {
            DbUtil.close(ps, rs);
            if (myConn)
               connectionPool.release(conn);
         }
      }

      return country;
   }

   public int updateMissingCountries()
   {
      return updateMissingCountries(null);
   }
   
   @SneakyThrows
   @SuppressWarnings("resource")
   public int updateMissingCountries( Connection conn)
   {
      int count = 0;
      boolean myConn = false;
      if (conn == null && connectionPool != null)
      {// try getting one from pool
         conn = connectionPool.getConnection();
         myConn = true;
      }
      if (conn != null)
      {
         PreparedStatement ps = null, uc = null;
         ResultSet rs = null;

         try
         {
            System.out.println(SELECT_MISSING_COUNTRY_SQL);
            
            ps = conn.prepareStatement(SELECT_MISSING_COUNTRY_SQL);
            // The update statement is prepared once and reused for every row with new parameters.
            uc = conn.prepareStatement(UPDATE_COUNTRY_SQL);
            rs = ps.executeQuery();

            String ip;
            int id;
            String name, country;
            while (rs.next())
            {
               ip = rs.getString("IP");
               id = rs.getInt("player");
               name = rs.getString("name");

               if (!StringUtil.isEmpty(ip))
               {
                  // Passing the same connection keeps lookupCountry from borrowing a second one
                  // from the pool while this result set is still open.
                  country = lookupCountry(ip, conn);
                  // Rows with an empty IP or with no matching range are skipped and not counted.
                  if (!StringUtil.isEmpty(country))
                  {
                     System.out.println("Set " + name + " (ID: " + id
                           + " IP: " + ip + ") to: " + country);

                     uc.setString(1, country);
                     uc.setInt(2, id);
                     uc.execute();
                     
                    try
                    {
                       // Waits 30 ms after each update; an interruption is only printed, and the
                       // loop continues.
                       Thread.sleep(30);
                    }
                    catch (Exception e)
                    {
                       e.printStackTrace();
                    }

                     ++count;
                  }
               }
            }
         }
         finally
         {
            DbUtil.close(ps, rs);
            DbUtil.close(uc);
            if (myConn)
               connectionPool.release(conn);
         }
      }

      return count;
   }

   @SneakyThrows
   public int importIpCsv( String fname)
   {
      System.out.println(INSERT_IP_SQL);
      // -1 means no connection was obtained; once a connection exists, the count starts at 0.
      int rows = -1;
      Connection conn = connectionPool.getConnection();
      if (conn != null)
      {
         rows = 0;
         PreparedStatement ins = null;
         FileInputStream fis = null;
         BufferedReader bis = null;

         try
         {
            ins = conn.prepareStatement(INSERT_IP_SQL);

            fis = new FileInputStream(fname);
            bis = new BufferedReader(new InputStreamReader(fis));

            String line, parts[];

            do
            {
               line = bis.readLine();
               if (line != null)
               {
                  // Splits on every comma, with no quote handling. Lines with fewer than five
                  // parts are reported and skipped, and only parts 0 to 3 are used.
                  parts = line.split(",");
                  if (parts.length >= 5)
                  {
                     for (int j = 0; j < 4; j++)
                     {
                        // Quotes are stripped first. For example, the line
                        // "100","200","XX","Name","x" sets 100 and 200 as longs and "XX" and
                        // "Name" as strings. A non-numeric first or second field throws
                        // NumberFormatException out of the method.
                        parts[j] = parts[j].replace("\"", "");
                        if (j < 2)
                           ins.setLong(j + 1, Long.parseLong(parts[j]));
                        else
                           ins.setString(j + 1, parts[j]);
                     }
                     ins.setString(5, "");
                     ins.executeUpdate();
                     // Prints progress every 1000 inserted rows.
                     if (++rows % 1000 == 0)
                        System.out.println("rows: " + rows);
                  }
                  else
                     System.out.println("Skipping line: " + line);
               }
            } while (line != null);
            
            System.out.println(rows +" rows inserted.");
         }
         finally
         {
            // Closing the statement and releasing the connection come before the reader is closed;
            // IOExceptions from closing the streams are ignored.
            DbUtil.close(ins);
            connectionPool.release(conn);
            if (bis != null)
               try
               {
                  bis.close();
               }
               catch (IOException e)
               {
                  //do nothing
               }
            if (fis != null)
               try
               {
                  fis.close();
               }
               catch (IOException e)
               {
                  // do nothing
               }
         }
      }

      return rows;
   }

   /**
    * Fills in missing member countries.
    *
    * @param args
    *           optional -h host, -u user and -p password
    */
   public static void main( String[] args)
   {
      ConnectionPool mysqlPool = null;
      String host = "localhost";
      String sUser = "dbuser";
      String sPass = "changeme";

      // Each option is glued to its value, e.g. "-hdbhost" sets the host to "dbhost". Arguments of
      // two characters or fewer and unknown prefixes are ignored.
      if (args.length > 0)
         for (int j = 0; j < args.length; j++)
            if (args[j].length() > 2)
            {
               if (args[j].startsWith("-h"))
                  host = args[j].substring(2);
               else
               {
                  if (args[j].startsWith("-p"))
                     sPass = args[j].substring(2);
                  else if (args[j].startsWith("-u"))
                     sUser = args[j].substring(2);
               }
            }

      try
      {
         // User and password travel as query parameters in the JDBC URL built from the host.
         mysqlPool = ConnectionPoolFactory.createPool("AS",
               "jdbc:mysql://" + host + "/metaforge" + "?user=" + sUser
                     + "&password=" + sPass,
               "com.mysql.jdbc.Driver", 1);

         final CountryLookup cl = new CountryLookup(mysqlPool);

         cl.updateMissingCountries();

      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         // The pool is closed whether or not the update succeeded.
         if (mysqlPool != null)
         {
            System.out.println("Closing pool");

            mysqlPool.close();
         }
      }

   }
}
