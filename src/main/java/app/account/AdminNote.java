/*
 * Holds one admin note about a player: row id, player id, author admin id, time and text.
 * AdminNoteDao.mapResults sets the package-private fields directly and the getters read them.
 */
package app.account;

import java.util.Date;

public class AdminNote
{
    int noteId;
    int playerId;
    int adminId;
    Date occurred;
    String comment;

    final AdminNoteDao dao;

    public AdminNote( AdminNoteDao dao )
    {
        this.dao = dao;
    }

    public int getNoteId()
    {
        return noteId;
    }

    public String getComment()
    {
        return comment;
    }

    public int getPlayerId()
    {
        return playerId;
    }

    public int getAdminId()
    {
        return adminId;
    }

    public Date getOccurred()
    {
        return occurred;
    }
}
