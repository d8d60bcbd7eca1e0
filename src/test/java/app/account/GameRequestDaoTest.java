/*
 * Inserts two requests by member 1 and moves game 100 back a day. It then checks the finders, the
 * time-range query and how handle stores an answer.
 */
package app.account;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;

class GameRequestDaoTest
{
   @Test
   void insertsFindsAndStoresResponses() throws Exception
   {
      Db.run("DELETE FROM ws_voidgame");
      GameRequestDao dao = new GameRequestDao(Db.POOL);
      assertTrue(dao.insertRequest(new GameRequest(100, 1, 2, "")));
      assertTrue(dao.insertRequest(new GameRequest(101, 1, 3, "lag")));
      Db.run("UPDATE ws_voidgame SET occur=occur - INTERVAL 1 DAY WHERE gameid=100");
      // The empty reason is stored as NULL.
      assertNull(Db.value("SELECT reasonTxt FROM ws_voidgame WHERE gameid=100"));

      List<GameRequest> byRequester = dao.findByRequestedBy(1);
      // Newest occur comes first: game 101 keeps its insert time, while game 100 was pushed a day
      // back.
      assertEquals(List.of(101, 100), byRequester.stream().map(GameRequest::getGameId).toList());
      assertEquals("lag", byRequester.get(0).getReason());
      // The unset codes come back as UNKNOWN.
      assertEquals(RequestCode.UNKNOWN, byRequester.get(0).getRequestCode());
      assertEquals(ResponseCode.UNKNOWN, byRequester.get(0).getResponseCode());
      assertFalse(byRequester.get(0).hasResponse());
      assertEquals(1, dao.findOpenByResponseBy(2).size());

      Calendar begin = Calendar.getInstance();
      begin.add(Calendar.HOUR, -1);
      Calendar end = Calendar.getInstance();
      end.add(Calendar.HOUR, 1);
      // A window of one hour either side holds only game 101; widening the start by two days takes
      // in game 100 too.
      List<GameRequest> recent = dao.findByOccurRange(begin, end);
      assertEquals(1, recent.size());
      assertEquals(101, recent.get(0).getGameId());
      begin.add(Calendar.DAY_OF_MONTH, -2);
      assertEquals(2, dao.findByOccurRange(begin, end).size());

      GameRequest answer = byRequester.get(1);
      answer.setResponseText("granted");
      answer.setResponseCode(ResponseCode.ACCEPTED);
      assertTrue(dao.handle(answer));
      // Once game 100 is answered, responder 2 has no open request, so the result is null; game
      // 101 stays open for requester 1.
      assertNull(dao.findOpenByResponseBy(2));
      assertEquals(1, dao.findOpenByRequestedBy(1).size());
      GameRequest stored = dao.findByRequestedBy(1).get(1);
      assertEquals("granted", stored.getResponseText());
      assertEquals(ResponseCode.ACCEPTED, stored.getResponseCode());
      assertNotNull(stored.getResponded());
      assertTrue(stored.hasResponse());
      // Game 999 was never stored, so handle changes nothing and reports false.
      assertFalse(dao.handle(new GameRequest(999, 1, 2, null)));
   }
}
