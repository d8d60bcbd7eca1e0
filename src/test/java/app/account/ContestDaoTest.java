/*
 * Stores three entries for contest 1 and checks that both finders return them highest value first.
 */
package app.account;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class ContestDaoTest
{
   @Test
   void insertsAndFindsHighestValueFirst() throws Exception
   {
      Db.run("DELETE FROM contestdata");
      ContestDao dao = new ContestDao();
      Date day1 = java.sql.Date.valueOf("2026-01-05");
      Date day2 = java.sql.Date.valueOf("2026-01-06");
      assertTrue(dao.insert(Db.POOL, new ContestEntry(1, 10, day1, 5)));
      assertTrue(dao.insertAll(Db.POOL,
            List.of(new ContestEntry(1, 11, day1, 9), new ContestEntry(1, 12, day2, 7))));

      List<ContestEntry> all = dao.findByContest(Db.POOL, 1);
      // Values 5, 9 and 7 for players 10, 11 and 12 sort as 9, 7, 5, which gives players 11, 12,
      // 10.
      assertEquals(List.of(11, 12, 10), all.stream().map(ContestEntry::getPlayerId).toList());
      List<ContestEntry> onDay1 = dao.findByContestAndDate(Db.POOL, 1, day1);
      assertEquals(List.of(9, 5), onDay1.stream().map(ContestEntry::getValue).toList());
      // An unknown contest gives an empty list, not null.
      assertTrue(dao.findByContest(Db.POOL, 2).isEmpty());
   }
}
