/*
 * Starts from an empty olg_adminnotes table, adds two notes for player 32, and checks counting,
 * listing and deleting against them.
 */
package app.account;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class AdminNoteDaoTest
{
   @Test
   void addsCountsListsAndDeletesNotes() throws Exception
   {
      Db.run("DELETE FROM olg_adminnotes");
      AdminNoteDao dao = new AdminNoteDao(Db.POOL);
      assertTrue(dao.addNote(32, 1, "first"));
      assertTrue(dao.addNote(32, 2, "second"));
      assertEquals(2, dao.countNotes(32));
      assertEquals(0, dao.countNotes(7));
      // A player without notes lists as null, not as an empty list, while its count is 0.
      assertNull(dao.listNotes(7));

      List<AdminNote> notes = dao.listNotes(32);
      assertEquals(2, notes.size());
      AdminNote note = notes.get(0);
      assertEquals(32, note.getPlayerId());
      assertNotNull(note.getOccurred());
      assertTrue(dao.deleteNote(note.getNoteId()));
      assertEquals(1, dao.countNotes(32));
   }
}
