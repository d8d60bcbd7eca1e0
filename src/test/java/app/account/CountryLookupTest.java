/*
 * Imports IP-to-country ranges from a CSV and resolves addresses against them. It then checks
 * which members updateMissingCountries fills from their log_connection rows.
 */
package app.account;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CountryLookupTest
{
   private final CountryLookup lookup = new CountryLookup(Db.POOL);

   @BeforeEach
   void clean() throws Exception
   {
      Db.run("DELETE FROM iptocountry", "DELETE FROM member", "DELETE FROM log_connection");
   }

   @Test
   void importsRangesAndLooksUpAddresses(@TempDir Path dir) throws Exception
   {
      Path csv = dir.resolve("ip.csv");
      // Quoted and unquoted fields are both read, and the short line is skipped, so three ranges
      // are imported.
      Files.writeString(csv, "\"3221225984\",\"3221226239\",\"DE\",\"DEU\",\"Germany\"\n"
            + "3325256704,3325256959,US,USA,United States\n"
            + "short,line\n"
            + "3405803776,3405804031,FR,FRA,France\n");
      assertEquals(3, lookup.importIpCsv(csv.toString()));

      assertEquals("DE", lookup.lookupCountry("192.0.2.0"));
      assertEquals("US", lookup.lookupCountry("198.51.100.255"));
      assertEquals("FR", lookup.lookupCountry(InetAddress.getByName("203.0.113.9")));
      assertNull(lookup.lookupCountry("192.0.3.1"));
   }

   @Test
   void fillsMissingCountriesFromNewUserConnections() throws Exception
   {
      Db.run("INSERT INTO iptocountry VALUES (3221225984,3221226239,'DE','DEU','Germany')",
            "INSERT INTO member (id,name) VALUES (1,'hans'),(2,'nowhere'),(3,'olduser')",
            "INSERT INTO member (id,name,country) VALUES (4,'set','fr')",
            "INSERT INTO log_connection (player,activity,IP) VALUES (1,4,'192.0.2.5'),(2,4,'198.51.100.1'),"
                  + "(3,2,'192.0.2.6'),(4,4,'192.0.2.7')");
      // Only member 1 is filled. Member 2's address is in no range, member 3's connection has
      // activity 2 instead of 4, and member 4 already has a country.
      assertEquals(1, lookup.updateMissingCountries());
      assertEquals("DE", Db.value("SELECT country FROM member WHERE id=1"));
      assertNull(Db.value("SELECT country FROM member WHERE id=2"));
      assertNull(Db.value("SELECT country FROM member WHERE id=3"));
      assertEquals("fr", Db.value("SELECT country FROM member WHERE id=4"));
   }
}
