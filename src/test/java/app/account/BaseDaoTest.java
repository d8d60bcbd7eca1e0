/*
 * Runs BaseDao's pooled helpers through NameDao over two member rows, reaching the pool by its
 * name. It also checks that an unregistered pool name gives null or false instead of an exception.
 */
package app.account;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class BaseDaoTest
{
   /** A subclass as the DAOs write them: names mapped from member rows. */
   static class NameDao extends BaseDao<String>
   {
      @Override
      protected ArrayList<String> mapResults(ResultSet results) throws SQLException
      {
         ArrayList<String> names = new ArrayList<String>();
         while (results.next())
         {
            names.add(results.getString("name"));
         }
         return names;
      }
   }

   @Test
   void pooledHelpersRunOnTheNamedPool() throws Exception
   {
      // Registers a second pool on the same database under the name named, which the helpers look
      // up through ConnectionPoolFactory.
      Db.pool("named");
      Db.run("DELETE FROM member", "INSERT INTO member (id,name) VALUES (1,'a'),(2,'b')");
      NameDao dao = new NameDao();
      assertEquals(2, dao.queryPooled("named", new StringBuilder("SELECT name FROM member")).size());
      // A limit of 1 over the two rows yields one name.
      assertEquals(1, dao.queryLimited(Db.POOL.getConnection(), new StringBuilder("SELECT name FROM member"), 1).size());
      // The id 2 binds to the placeholder and selects b.
      assertEquals("b", dao.queryByIdPooled(2, "SELECT name FROM member WHERE id=?", "named").get(0));
      assertTrue(dao.updateByIdPooled(1, "DELETE FROM member WHERE id=?", "named"));
      assertNull(Db.value("SELECT name FROM member WHERE id=1"));

      assertNull(dao.queryPooled("missing", new StringBuilder("SELECT name FROM member")));
      assertNull(dao.queryByIdPooled(2, "SELECT name FROM member WHERE id=?", "missing"));
      assertFalse(dao.updateByIdPooled(2, "DELETE FROM member WHERE id=?", "missing"));
   }
}
