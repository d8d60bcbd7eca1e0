/*
 * Runs several of the package's programs against the test database and reads what they print.
 * Before each test System.out and System.err go into buffers, db.url points at the test database
 * and the tables the programs touch are emptied; afterwards the streams are put back and the
 * property is cleared.
 */
package app.account;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProgramsTest
{
   /**
    * The real streams are kept so restore can put them back; otherwise later tests would print
    * into this class's buffers.
    */
   private final PrintStream console = System.out;
   private final PrintStream errors = System.err;
   private final ByteArrayOutputStream out = new ByteArrayOutputStream();
   private final ByteArrayOutputStream err = new ByteArrayOutputStream();

   @BeforeEach
   void capture() throws Exception
   {
      System.setOut(new PrintStream(out, true));
      System.setErr(new PrintStream(err, true));
      System.setProperty("db.url", Db.URL);
      Db.run("DELETE FROM member", "DELETE FROM log_connection", "DELETE FROM iptocountry",
            "DELETE FROM olg_adminnotes", "DELETE FROM chatRestrictionList");
   }

   @AfterEach
   void restore()
   {
      System.setOut(console);
      System.setErr(errors);
      System.clearProperty("db.url");
   }

   @Test
   void countryLookupFillsCountriesFromItsCommandLine() throws Exception
   {
      Db.run("INSERT INTO member (id,name) VALUES (1,'kim')", "INSERT INTO log_connection (player,activity,IP) VALUES (1,4,'198.51.100.7')",
            "INSERT INTO iptocountry VALUES (3325256704,3325256959,'US','USA','United States')");
      // The host, user and password follow -h, -u and -p with no space between flag and value.
      CountryLookup.main(new String[] {"-hlocalhost", "-udbuser", "-pchangeme"});
      assertEquals("US", Db.value("SELECT country FROM member WHERE id=1"));
      assertTrue(out.toString().contains("Set kim (ID: 1 IP: 198.51.100.7) to: US"));
   }

   @Test
   void adminNoteProgramPassesItsAssertsAndCleansUp() throws Exception
   {
      AdminNoteDao.main(new String[0]);
      // The program's failures are looked for in the captured error stream, and that text is
      // passed as the message so it shows when the assertion fails.
      assertFalse(err.toString().contains("Exception"), err.toString());
      assertEquals("0", Db.value("SELECT COUNT(*) FROM olg_adminnotes"));
   }

   @Test
   void chatRestrictionProgramPrintsItsQueryAndRows() throws Exception
   {
      Db.run("INSERT INTO member (id,name) VALUES (1,'lee'),(2,'max')", "INSERT INTO chatRestrictionList VALUES (1,2,1,0)");
      ChatRestrictionDao.main(new String[0]);
      String printed = out.toString();
      assertTrue(printed.contains("JOIN member p1"));
      assertTrue(printed.contains("1->2 White: false UserEdit: true"));
   }

   @Test
   void memberDaoPrintsItsStatements()
   {
      // The output is compared with MemberDao's public SQL constants, so the test follows any
      // change to their text.
      MemberDao.printStatements(new String[0]);
      assertTrue(out.toString().contains(MemberDao.SQL_INSERT_MEMBER));
      assertTrue(out.toString().contains(MemberDao.SQL_LOGOUT_ALL));
   }
}
