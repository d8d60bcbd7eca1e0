/*
 * Checks UserAccount's own rules: points are spent from the bonus first, usernames and emails are
 * checked, the country code is kept as two lower-case letters, a password change is saved through
 * the account's MemberDao, the copy constructor reproduces what the getters answer, and chat slot
 * restrictions override allowances.
 */
package app.account;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

class UserAccountTest
{
   @Test
   void pointsAreSpentBonusFirst()
   {
      UserAccount u = new UserAccount("spender");
      u.setBonusPoints(30);
      u.setPoints2(50);
      // With 30 bonus and 50 regular points, spending 20 takes only bonus, leaving 10 in
      // getLosses, and returns 0, the part taken from regular points.
      assertEquals(0, u.countItems(20));
      assertEquals(10, u.getLosses());
      // Spending 25 uses up the 10 bonus left and takes 15 from regular points, 50 down to 35, and
      // returns 15.
      assertEquals(15, u.countItems(25));
      assertEquals(0, u.getLosses());
      assertEquals(35, u.getPoints2());
      // Asking for more than is left, 36 against 35, or a negative amount returns -1 and spends
      // nothing, since getPoints still gives 35.
      assertEquals(-1, u.countItems(36));
      assertEquals(-1, u.countItems(-1));
      assertEquals(35, u.getPoints());
   }

   @Test
   void usernameRules()
   {
      UserAccount u = new UserAccount();
      // The second argument is the minimum length, so "ab" fails at 3; the first character must be
      // a letter or digit, spaces are refused, and "SYSTEM" is refused while "system" passes, so
      // the reserved-name check is case-sensitive.
      assertTrue(u.isValidUsername("a.b-c_9", 3));
      assertFalse(u.isValidUsername("ab", 3));
      assertFalse(u.isValidUsername("SYSTEM", 3));
      assertTrue(u.isValidUsername("system", 3));
      assertFalse(u.isValidUsername(".abc", 3));
      assertFalse(u.isValidUsername("a b", 3));
   }

   @Test
   void emailAndCountryRules()
   {
      UserAccount u = new UserAccount();
      // Bad addresses are refused by throwing, not by returning false; an accepted address is read
      // back through getTitle.
      for (String bad : new String[] {null, "a@b", "x".repeat(250) + "@example.com", "no-at-sign.example"})
      {
         assertThrows(DataAccessException.class, () -> u.setEmail(bad));
      }
      u.setEmail("ok@example.com");
      assertEquals("ok@example.com", u.getTitle());

      u.setCountryCode("US");
      assertEquals("us", u.getSignature());
      // A three-letter code is cut to its first two letters in lower case, "USA" giving "us", and
      // null clears the code.
      u.setCountryCode("USA");
      assertEquals("us", u.getSignature());
      u.setCountryCode(null);
      assertNull(u.getSignature());
   }

   @Test
   void changedPasswordIsHashedAndSavedThroughTheListener() throws Exception
   {
      Db.run("DELETE FROM member");
      MemberDao dao = new MemberDao(Db.POOL);
      // The dao stores the account with the old password, then an account bound to that same dao
      // is loaded by name with demote.
      dao.add(MemberDaoTest.account("frank", "old-pass"));
      UserAccount u = new UserAccount(dao);
      u.setUsername("frank");
      dao.demote(u);

      // A wrong current password, or a new one shorter than the minimum of 6 ("short" has 5
      // characters), is refused.
      assertFalse(u.changePassword("wrong", "new-pass", 6));
      assertFalse(u.changePassword("old-pass", "short", 6));
      assertTrue(u.changePassword("old-pass", "new-pass", 6));

      // A separately loaded account shows a $2a$ bcrypt hash was written, and dao.rename returns
      // true for the new password and false for the old one.
      UserAccount fresh = new UserAccount("frank");
      dao.demote(fresh);
      assertTrue(fresh.getLocation().startsWith("$2a$"));
      assertTrue(dao.rename("frank", "new-pass"));
      assertFalse(dao.rename("frank", "old-pass"));
      // A second change succeeds against the now hashed stored password.
      assertTrue(u.changePassword("new-pass", "newer-pass", 6));
   }

   @Test
   void copyAnswersTheMappedGettersAsTheOriginal()
   {
      UserAccount o = new UserAccount("orig");
      o.setRating(12);
      o.setPoints2(3);
      o.setBonusPoints(4);
      o.setTrusted(true);
      o.setBanned2(true);
      o.setSuspended(true);
      o.setRole(AccountType.ADMIN);
      o.setBanned(true);
      o.setMuted(true);
      o.setOnline(false);
      o.setVerified(false);
      o.setMembership(MembershipStatus.TRIAL);
      o.setNickname("nick");
      o.setSuspended2(true);
      o.setPrivate(true);
      o.setVerified2(true);
      o.setAvatarUrl("avatar");
      o.setAge((short) 5);
      o.setStrikes((byte) 2);
      o.setReports((byte) 3);
      o.setTier((byte) 4);
      o.addWarning();
      o.setLevel((short) 6);
      o.setLastSeen(77L);
      o.setHandicap((short) 8);
      o.setStatus((byte) 9);
      o.setEmailUnchecked("orig@example.com");
      o.setBio("bio");
      o.setSiteUrl("http://site.example");
      o.setPassword("pw");
      o.setCreatedDate(new Date(1000L));
      o.setDisplayName("Orig");
      o.setOptedIn(true);

      // assertAll runs every comparison and reports all mismatches together instead of stopping at
      // the first.
      UserAccount c = new UserAccount(o);
      assertAll(() -> assertEquals(o.getRating(), c.getRating()),
            () -> assertEquals(o.getWins(), c.getWins()),
            () -> assertEquals(o.getLosses(), c.getLosses()),
            () -> assertEquals(o.isPrivate(), c.isPrivate()),
            () -> assertEquals(o.isAway(), c.isAway()),
            () -> assertEquals(o.isReady(), c.isReady()),
            () -> assertEquals(o.getAccountType(), c.getAccountType()),
            () -> assertEquals(o.isSpectator(), c.isSpectator()),
            () -> assertEquals(o.isPlaying(), c.isPlaying()),
            () -> assertEquals(o.isTimedOut(), c.isTimedOut()),
            () -> assertEquals(o.isLocked(), c.isLocked()),
            () -> assertEquals(o.getRank(), c.getRank()),
            () -> assertEquals(o.getStatusType(), c.getStatusType()),
            () -> assertEquals(o.getPlanType(), c.getPlanType()),
            () -> assertEquals(o.getNote(), c.getNote()),
            () -> assertEquals(o.isAdmin(), c.isAdmin()),
            () -> assertEquals(o.isPremium(), c.isPremium()),
            () -> assertEquals(o.isGuest(), c.isGuest()),
            () -> assertEquals(o.getCountry(), c.getCountry()),
            () -> assertEquals(o.getAge(), c.getAge()),
            () -> assertEquals(o.getStatus(), c.getStatus()),
            () -> assertEquals(o.getTier(), c.getTier()),
            () -> assertEquals(o.getColor(), c.getColor()),
            () -> assertEquals(o.getBoardStyle(), c.getBoardStyle()),
            () -> assertEquals(o.getLevel(), c.getLevel()),
            () -> assertEquals(o.getLastSeen(), c.getLastSeen()),
            () -> assertEquals(o.getHandicap(), c.getHandicap()),
            () -> assertEquals(o.getPieceSet(), c.getPieceSet()),
            () -> assertEquals(o.getEmail(), c.getEmail()),
            () -> assertEquals(o.getTitle(), c.getTitle()),
            () -> assertEquals(o.getAvatar(), c.getAvatar()),
            () -> assertEquals(o.getBio(), c.getBio()),
            () -> assertEquals(o.getLocation(), c.getLocation()),
            () -> assertEquals(o.getCreated(), c.getCreated()),
            () -> assertEquals(o.getName(), c.getName()),
            () -> assertEquals(o.isSubscribed(), c.isSubscribed()));
   }

   @Test
   void chatSlotRestrictionsWinOverAllowances()
   {
      UserAccount u = new UserAccount();
      assertTrue(u.hasFlag(1));
      // A fresh account has no slot maps and allows slot 1. Once the maps are set, a slot in
      // slotRestrictions is refused even if slotAllowances also has it, a slot that is only
      // allowed passes, and slot 3, in neither map, is refused.
      u.slotRestrictions = new HashMap<Integer, MoveRecord>();
      u.slotAllowances = new HashMap<Integer, MoveRecord>();
      u.slotRestrictions.put(1, new MoveRecord(0, 1));
      u.slotAllowances.put(1, new MoveRecord(0, 1));
      u.slotAllowances.put(2, new MoveRecord(0, 2));
      assertFalse(u.hasFlag(1));
      assertTrue(u.hasFlag(2));
      assertFalse(u.hasFlag(3));
   }
}
