/*
 * Checks that ServerConfig.loadSettings reads "name value" lines into the matching public static
 * fields of a class given by name, converting each value to the field's type.
 */
package app.account;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerConfigTest
{
   /**
    * The file changes every field except banner and retries, whose lines must leave them at "old"
    * and 7.
    */
   public static class Settings
   {
      public static int port = 1;
      public static boolean open = false;
      public static short sessions = 1;
      public static byte level = 1;
      public static long millis = 1;
      public static float ratio = 1;
      public static String motd = "old";
      public static String footer = "old";
      public static String banner = "old";
      public static int retries = 7;
   }

   @Test
   void settingsFileSetsPublicStaticFieldsByType(@TempDir Path dir) throws Exception
   {
      Path file = dir.resolve("server.cfg");
      // Covers each case: upper-case TRUE sets true, 86400000000 needs the long field, everything
      // after the first space is kept with its double space, $**NONE**$ sets the empty string, and
      // a name without a value, a blank line, an unknown name and a value that does not parse
      // change nothing.
      Files.writeString(file, "port 8080\nopen TRUE\nsessions 300\nlevel -4\nmillis 86400000000\n"
            + "ratio 0.25\nmotd Hello  dear players\nfooter $**NONE**$\nbanner\n\nunknownKey 5\nretries many\n");
      assertTrue(ServerConfig.loadSettings(file.toString(), Settings.class.getName()));
      assertEquals(8080, Settings.port);
      assertTrue(Settings.open);
      assertEquals(300, Settings.sessions);
      assertEquals(-4, Settings.level);
      assertEquals(86_400_000_000L, Settings.millis);
      assertEquals(0.25f, Settings.ratio);
      assertEquals("Hello  dear players", Settings.motd);
      assertEquals("", Settings.footer);
      assertEquals("old", Settings.banner);
      assertEquals(7, Settings.retries);

      // An unknown class or a missing file makes loadSettings return false instead of throwing.
      assertFalse(ServerConfig.loadSettings(file.toString(), "app.account.NoSuchConfig"));
      assertFalse(ServerConfig.loadSettings(dir.resolve("missing.cfg").toString(), Settings.class.getName()));
   }
}
