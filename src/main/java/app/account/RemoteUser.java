/*
 * Wraps the Properties answer for one found account and parses each field from its key only when
 * that getter is called, so a malformed value fails at its getter rather than on construction.
 */
package app.account;

import java.util.Date;
import java.util.Properties;

/**
 * One account as the remote account server sends it, read from the record's member columns.
 */
public class RemoteUser
{
   private final Properties record;

   RemoteUser(Properties record)
   {
      this.record = record;
   }

   public int getId()
   {
      // A missing id makes parseInt throw NumberFormatException.
      return Integer.parseInt(record.getProperty("id"));
   }

   public Date getCreated()
   {
      String millis = record.getProperty("lastlogin");
      // The key holds epoch milliseconds; without it the date is null.
      return millis == null ? null : new Date(Long.parseLong(millis));
   }

   public String getUsername()
   {
      return record.getProperty("name");
   }

   public String getEmail()
   {
      return record.getProperty("email");
   }

   public String getSiteUrl()
   {
      return record.getProperty("webpage");
   }

   public String getPassword()
   {
      return record.getProperty("passwd");
   }

   public byte getRoleOrdinal()
   {
      // Missing role, membership and balance keys count as 0; a role outside -128 to 127 fails to
      // parse.
      return Byte.parseByte(record.getProperty("role", "0"));
   }

   public int getMembershipOrdinal()
   {
      return Integer.parseInt(record.getProperty("membership", "0"));
   }

   public String getNickname()
   {
      return record.getProperty("nickname");
   }

   public String getCountry()
   {
      return record.getProperty("country");
   }

   public String getBio()
   {
      return record.getProperty("bio");
   }

   public String getDisplayName()
   {
      return record.getProperty("displayName");
   }

   public int getPoints()
   {
      return Integer.parseInt(record.getProperty("balance", "0"));
   }

   public boolean isSuspended()
   {
      // parseBoolean is false for a missing key and for anything but true in any letter case.
      return Boolean.parseBoolean(record.getProperty("validated"));
   }

   public boolean hasTier()
   {
      return Boolean.parseBoolean(record.getProperty("isloggedin"));
   }
}
