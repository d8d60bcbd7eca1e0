/*
 * Fills chatRestrictionList for three named members through add and addAll. It then checks lookups
 * by originator and white flag, the order of findAll, and removal.
 */
package app.account;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class ChatRestrictionDaoTest
{
   @Test
   void addsFindsOrdersAndRemovesRestrictions() throws Exception
   {
      Db.run("DELETE FROM chatRestrictionList", "DELETE FROM member",
            "INSERT INTO member (id,name) VALUES (1,'zed'),(2,'Amy'),(3,'bart')");
      ChatRestrictionDao dao = new ChatRestrictionDao(Db.POOL);
      assertTrue(dao.add(new MoveRecord(1, 2, true, false)));
      assertTrue(dao.addAll(List.of(new MoveRecord(2, 3, false, true), new MoveRecord(2, 1, false, false),
            new MoveRecord(1, 3, false, true))));

      assertEquals(2, dao.findByOriginator(1).size());
      // An originator without rows gives null.
      assertNull(dao.findByOriginator(3));
      List<MoveRecord> white = dao.findByOriginatorAndWhite(2, true);
      assertEquals(1, white.size());
      assertEquals(3, white.get(0).getTo());
      assertTrue(white.get(0).getWhite());

      List<String> order = dao.findAll().stream().map(r -> r.getFrom() + ">" + r.getTo()).toList();
      // The expected order matches sorting by originator name, then by target name: Amy's rows (2)
      // come before zed's (1), and within each, Amy comes before bart, which comes before zed.
      assertEquals(List.of("2>3", "2>1", "1>2", "1>3"), order);

      // remove matches the white flag too, so the wrong flag removes nothing.
      assertFalse(dao.remove(new MoveRecord(1, 2, false, false)));
      assertTrue(dao.remove(new MoveRecord(1, 2, true, false)));
      assertTrue(dao.deleteRestriction(2, 3));
      assertFalse(dao.deleteRestriction(2, 3));
      assertEquals(2, dao.findAll().size());
   }
}
