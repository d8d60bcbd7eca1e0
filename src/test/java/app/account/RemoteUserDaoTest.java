/*
 * Runs RemoteUserDao against an in-memory AccountServer and the local test database. Before each
 * test the server property points at that server and the member and chat restriction tables are
 * emptied. Without a remote login, or when the server cannot be reached, accounts go to the local
 * member table. After loginRemote and initRemoteServices they are stored on the server and read
 * back by id or email.
 */
package app.account;

import static org.junit.jupiter.api.Assertions.*;

import java.net.ServerSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.AccountServer;

class RemoteUserDaoTest
{
   private static AccountServer server;

   @BeforeAll
   static void startServer() throws Exception
   {
      // Port 0 lets the system choose a free port, which getPort reports afterwards.
      server = new AccountServer(0);
   }

   @AfterAll
   static void stopServer()
   {
      server.stop();
      System.clearProperty(RemoteInit.SERVER_PROPERTY);
      // Logging in with null ends the remote session, so nothing run after this class stays logged
      // in.
      RemoteSession.login(null);
   }

   @BeforeEach
   void clean() throws Exception
   {
      System.setProperty(RemoteInit.SERVER_PROPERTY, "http://localhost:" + server.getPort() + "/");
      Db.run("DELETE FROM member", "DELETE FROM chatRestrictionList");
   }

   private static boolean inLocalDatabase(String name) throws Exception
   {
      return Db.value("SELECT id FROM member WHERE name='" + name + "'") != null;
   }

   @Test
   void withoutLogInOrWithTheServerDownTheLocalDatabaseIsUsed() throws Exception
   {
      RemoteSession.login(null);
      RemoteUserDao dao = new RemoteUserDao(Db.POOL);
      UserAccount u = MemberDaoTest.account("local", "pw");
      assertTrue(dao.add(u));
      assertTrue(inLocalDatabase("local"));
      u.setPoints2(9);
      assertTrue(dao.updateEntry(u, true));
      UserAccount loaded = new UserAccount("local");
      assertTrue(dao.demote(loaded));
      assertEquals(9, loaded.getPoints2());

      // Opening and closing a ServerSocket on port 0 gives a port nothing listens on, so the
      // remote calls fail and add falls back to the local table.
      int closedPort;
      try (ServerSocket s = new ServerSocket(0))
      {
         closedPort = s.getLocalPort();
      }
      System.setProperty(RemoteInit.SERVER_PROPERTY, "http://localhost:" + closedPort + "/");
      RemoteUserDao.loginRemote("admin@example.com");
      assertTrue(dao.add(MemberDaoTest.account("fallback", "pw")));
      assertTrue(inLocalDatabase("fallback"));
   }

   @Test
   void loggedInAddLoadAndUpdateGoThroughTheServer() throws Exception
   {
      RemoteUserDao.loginRemote("admin@example.com");
      RemoteUserDao.initRemoteServices();
      RemoteUserDao dao = new RemoteUserDao(Db.POOL);

      UserAccount u = MemberDaoTest.account("eve", "pw-eve");
      u.setCountryCode("nl");
      u.setSiteUrl("http://eve.example");
      assertTrue(dao.add(u));
      // After a remote add, getRating holds the id the server handed out, counted from 1, and no
      // local row is written.
      int id = u.getRating();
      assertTrue(id > 0);
      assertFalse(inLocalDatabase("eve"));
      // The restriction row is local while the account is remote; loading by id applies it, so
      // flag 5 is off while flag 6 stays on.
      Db.run("INSERT INTO chatRestrictionList VALUES (" + id + ",5,0,0)");

      UserAccount byId = new UserAccount();
      byId.setRating(id);
      assertTrue(dao.demote(byId));
      // Loaded fields come back under other getters: getEmail gives the name, getBio the web page,
      // getTitle the email, getLocation the password and getSignature the country.
      assertEquals("eve", byId.getEmail());
      assertEquals("http://eve.example", byId.getBio());
      assertEquals("eve@example.com", byId.getTitle());
      assertEquals("pw-eve", byId.getLocation());
      assertEquals("nl", byId.getSignature());
      assertFalse(byId.hasFlag(5));
      assertTrue(byId.hasFlag(6));

      UserAccount byEmail = new UserAccount("eve@example.com");
      assertTrue(dao.demote(byEmail));
      assertEquals(id, byEmail.getRating());
      assertEquals("eve@example.com", byEmail.getTitle());

      u.setPoints2(70);
      assertTrue(dao.updateEntry(u, false));
      UserAccount reloaded = new UserAccount();
      reloaded.setRating(id);
      dao.demote(reloaded);
      assertEquals(70, reloaded.getPoints2());

      // No account on the server has id 999, so demote returns false and keeps the given name, and
      // updateEntry returns false as well.
      UserAccount unknown = new UserAccount("ghost");
      unknown.setRating(999);
      assertFalse(dao.demote(unknown));
      assertEquals("ghost", unknown.getEmail());
      assertFalse(dao.updateEntry(unknown, true));
   }
}
