/*
 * Checks against the member table that MemberDirectory answers id and name lookups from a cache,
 * so a changed row is seen only after removeUser drops that id or clearAll drops everything.
 */
package app.account;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class MemberDirectoryTest
{
   @Test
   void lookupsByIdAreCachedUntilDropped() throws Exception
   {
      Db.run("DELETE FROM member", "INSERT INTO member (name,country) VALUES ('gina','IT')");
      int id = Integer.parseInt(Db.value("SELECT id FROM member WHERE name='gina'"));
      MemberDirectory dir = new MemberDirectory(Db.POOL);

      assertEquals("gina", dir.getEmailById(id));
      assertEquals("gina", dir.getNameById(id));
      // getAlias gives the country in lower case: the row holds 'IT' and the entry answers "it".
      assertEquals("it", dir.getNameEntry(id).getAlias());
      assertEquals(id, dir.getIdByName("gina"));
      assertEquals(-1, dir.getIdByName("nobody"));
      assertNull(dir.getNameById(id + 1000));

      Db.run("UPDATE member SET name='gina2', country='FR' WHERE id=" + id);
      // The row now has a new name and country, yet the cached name and id are still returned.
      assertEquals("gina", dir.getEmailById(id));
      assertEquals(id, dir.getIdByName("gina"));
      dir.removeUser(id);
      assertEquals("gina2", dir.getEmailById(id));
      Db.run("UPDATE member SET name='gina3' WHERE id=" + id);
      dir.clearAll();
      assertEquals("gina3", dir.getNameEntry(id).getDisplayName());
      assertEquals("fr", dir.getNameEntry(id).getAlias());
   }
}
