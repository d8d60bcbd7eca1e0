/*
 * Runs MemberDao against the member table: registering, logging in through rename, loading through
 * demote and delete, writing through promote and updateEntry, and the log-in state through
 * contains and save. Each test starts from empty tables and reads results back with column.
 */
package app.account;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MemberDaoTest
{
   private final MemberDao dao = new MemberDao(Db.POOL);

   @BeforeEach
   void clean() throws Exception
   {
      Db.run("DELETE FROM member", "DELETE FROM chatRestrictionList");
   }

   static UserAccount account(String name, String password)
   {
      UserAccount u = new UserAccount(name);
      u.setPassword(password);
      u.setEmail(name + "@example.com");
      u.setCreatedDate(new Date());
      return u;
   }

   static String column(String column, String name) throws Exception
   {
      return Db.value("SELECT " + column + " FROM member WHERE name='" + name + "'");
   }

   @Test
   void registeredMemberLogsInOnlyWithItsPassword()
   {
      UserAccount u = account("alice", "pw-alice");
      assertTrue(dao.add(u));
      // add is expected to set getRating to the new row's positive id.
      assertTrue(u.getRating() > 0);
      assertTrue(dao.rename("alice", "pw-alice"));
      assertFalse(dao.rename("alice", "wrong"));
   }

   @Test
   void logInRulesForDisabledMembersRolesAndEmptyInput() throws Exception
   {
      // off has disabled=1. mod has role 1, which is MODERATOR's ordinal, so addWithOption accepts
      // MODERATOR but not ADMIN.
      Db.run("INSERT INTO member (name,passwd,disabled,role) VALUES ('off','pw',1,0),('mod','pw',0,1)");
      assertFalse(dao.rename("off", "pw"));
      assertFalse(dao.addWithOption("mod", "pw", AccountType.ADMIN));
      assertTrue(dao.addWithOption("mod", "pw", AccountType.MODERATOR));
      assertFalse(dao.rename("", "pw"));
      assertFalse(dao.rename("mod", ""));
      assertFalse(dao.rename(null, "pw"));
   }

   @Test
   void plainTextPasswordIsHashedAfterAGoodLogInOnly() throws Exception
   {
      Db.run("INSERT INTO member (name,passwd) VALUES ('plain','open-pw')");
      assertFalse(dao.rename("plain", "bad"));
      // A failed attempt leaves the plain password stored as it was.
      assertEquals("open-pw", column("passwd", "plain"));
      assertTrue(dao.rename("plain", "open-pw"));
      String stored = column("passwd", "plain");
      // A good log-in replaces it with a $2a$ bcrypt hash, and the same password still logs in
      // against that hash.
      assertTrue(stored.startsWith("$2a$"));
      assertTrue(PasswordChecker.verifyPassword("open-pw", stored));
      assertTrue(dao.rename("plain", "open-pw"));
   }

   @Test
   void loadsByIdOrNameWithChatListsAndByEmail() throws Exception
   {
      UserAccount u = account("bob", "pw-bob");
      u.setCountryCode("DE");
      dao.add(u);
      int id = u.getRating();
      // Rows for targets 7 and 8 with flags 0 and 1. hasFlag is true only for the row with 1, and
      // false for 9, which has no row.
      Db.run("INSERT INTO chatRestrictionList VALUES (" + id + ",7,0,0),(" + id + ",8,1,1)");

      UserAccount byId = new UserAccount();
      byId.setRating(id);
      assertTrue(dao.demote(byId));
      assertEquals("bob", byId.getEmail());
      assertEquals("bob@example.com", byId.getTitle());
      assertEquals("pw-bob", byId.getLocation());
      // The country given as DE comes back in lower case.
      assertEquals("de", byId.getSignature());
      assertFalse(byId.hasFlag(7));
      assertTrue(byId.hasFlag(8));
      assertFalse(byId.hasFlag(9));

      UserAccount byName = new UserAccount("bob");
      // With only a name set, demote looks the row up by name and fills in the id.
      assertTrue(dao.demote(byName));
      assertEquals(id, byName.getRating());
      assertFalse(dao.demote(new UserAccount("nobody")));

      UserAccount byEmail = new UserAccount();
      byEmail.setEmailUnchecked("bob@example.com");
      // delete looks the row up by the email and fills in the name and id.
      assertTrue(dao.delete(byEmail));
      assertEquals("bob", byEmail.getEmail());
      assertEquals(id, byEmail.getRating());

      List<UserAccount> listed = dao.findByName("bob@example.com");
      assertEquals(1, listed.size());
      assertEquals("bob", listed.get(0).getEmail());
      assertEquals(id, listed.get(0).getRating());
      assertTrue(dao.findByName("none@example.com").isEmpty());
   }

   @Test
   void changesFlagsBalancesProfileAndLogInState() throws Exception
   {
      UserAccount u = account("carol", "pw");
      dao.add(u);

      u.setBanned2(true);
      u.setSuspended(true);
      u.setOnline(false);
      // The test expects the three flags just set to land in the disabled, maywager and maychat
      // columns.
      assertTrue(dao.promote(u));
      assertEquals("1", column("disabled", "carol"));
      assertEquals("1", column("maywager", "carol"));
      assertEquals("0", column("maychat", "carol"));

      u.setPoints2(40);
      u.setBonusPoints(5);
      u.setSuspended2(true);
      u.setUsername("carol2");
      u.setCountryCode("fr");
      assertTrue(dao.updateEntry(u, true));
      assertEquals("40", column("balance", "carol2"));
      assertEquals("5", column("promobalance", "carol2"));
      assertEquals("1", column("validated", "carol2"));
      assertEquals("fr", column("country", "carol2"));

      u.setUsername("carol3");
      u.setTier((byte) 1);
      u.setPoints2(50);
      // A trimmed update writes balance and isloggedin but keeps the name carol2, so no carol3 row
      // exists.
      assertTrue(dao.updateEntry(u, false));
      assertEquals("50", column("balance", "carol2"));
      assertEquals("1", column("isloggedin", "carol2"));
      assertNull(column("id", "carol3"));

      u.setTier((byte) 0);
      // contains writes the tier 0 just set as isloggedin 0.
      assertTrue(dao.contains(u));
      assertEquals("0", column("isloggedin", "carol2"));
      Db.run("UPDATE member SET isloggedin=1");
      // save is expected to reset isloggedin after every row was set to 1.
      assertTrue(dao.save());
      assertEquals("0", column("isloggedin", "carol2"));

      u.setCreatedDate(null);
      // A null created date stored by a full update reads back as null.
      assertTrue(dao.updateEntry(u, true));
      UserAccount undated = new UserAccount();
      undated.setRating(u.getRating());
      assertTrue(dao.demote(undated));
      assertNull(undated.getCreated());
   }

   @Test
   void clearsMayEmailChecksNamesAndEmailsAndRemoves() throws Exception
   {
      UserAccount u = account("dave", "pw");
      dao.add(u);
      assertTrue(dao.exists("dave@example.com"));
      assertEquals("0", column("mayemail", "dave"));
      assertFalse(dao.exists("none@example.com"));

      assertTrue(dao.deleteByName("dave"));
      assertFalse(dao.deleteByName("nobody"));
      // deleteByName succeeded, yet the row is still found by its email.
      assertTrue(dao.containsName("dave@example.com"));
      assertFalse(dao.containsName("none@example.com"));

      assertTrue(dao.remove(u));
      assertNull(column("id", "dave"));
      // Only after remove is the name gone, so deleteByName now fails.
      assertFalse(dao.deleteByName("dave"));
   }
}
