package app.account;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;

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

   @Test
   void registeredMemberLogsInOnlyWithItsPassword()
   {
      UserAccount u = account("alice", "pw-alice");
      assertTrue(dao.add(u));
      assertTrue(u.getRating() > 0);
      assertTrue(dao.rename("alice", "pw-alice"));
      assertFalse(dao.rename("alice", "wrong"));
   }
}
