/*
 * Reads and writes rows of the admin notes table, which attaches notes to a player id. Each public
 * method borrows a connection from the shared ConnectionPool, runs one fixed parameterised
 * statement, and returns the connection in a finally block. When the pool yields no connection the
 * method skips the work and returns its default: false, -1 or null. Deleting and listing go
 * through the inherited updateById and queryById, with mapResults turning result rows into
 * AdminNote objects. main runs a small add, count, list and delete round trip against a real
 * database.
 */
package app.account;

import lombok.SneakyThrows;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdminNoteDao extends BaseDao<AdminNote>
{
    private final ConnectionPool pool;

    /**
     * Counts one player's notes. COUNT without grouping always returns one row, so countNotes gets
     * 0 rather than no row for a player without notes.
     */
    private static final String countNotesSql =
            "SELECT "+
                " COUNT(id "+
                ") "+
            " FROM "+
                "olg_adminnotes "+
            "WHERE "+
                "playerId=?";

    private static final String selectNotesSql =
            "SELECT * FROM "+
                "olg_adminnotes "+
            "WHERE "+
                "playerId=?";

    /**
     * Only player, admin and text are bound. Id and occur are not set by this insert, so their
     * values come from the table itself and mapResults reads them back.
     */
    private static final String insertNoteSql =
            "INSERT  INTO olg_adminnotes ( "+
                "playerId,adminId,comment "+
                ") "+
            " VALUES  ( ?,?,? ) ";

    private static final String deleteNoteSql=
            "DELETE  FROM olg_adminnotes "+
            "WHERE "+
                "id=?";

    public AdminNoteDao( ConnectionPool poolIn )
    {
        this.pool = poolIn;
    }

    /**
     * Returns the result of updateById for the given note id, or false when the pool gives no
     * connection.
     */
    public boolean deleteNote( int noteIdIn )
    {
        boolean rc = false;

        Connection con = pool.getConnection();
        if ( null != con )
        {
            try
            {
                rc = updateById( noteIdIn, deleteNoteSql, con );
            }
            finally
            {
                pool.releaseConnection( con );
            }
        }
        return rc;
    }

    @SneakyThrows
    public boolean addNote( int playerIdIn,
            int adminIdIn,
            String commentIn )
    {
        boolean rc = false;

        Connection con = pool.getConnection();
        if ( null != con )
        {
            PreparedStatement ps = null;
            try
            {
                ps = con.prepareStatement( insertNoteSql );

                int ord = 1;

                ps.setInt( ord++, playerIdIn );
                ps.setInt( ord++, adminIdIn );
                ps.setString( ord++, commentIn );

                ps.executeUpdate();

                rc = true;
            }
            finally
            {
                DbUtil.close( ps );
                pool.releaseConnection( con );
            }
        }
        return rc;
    }

    /**
     * Returns -1 when no connection is available, so callers can tell that apart from a real count
     * of 0.
     */
    @SneakyThrows
    public int countNotes( int playerIdIn )
    {
        int rc = -1;

        Connection con = pool.getConnection();
        if ( null != con )
        {
            PreparedStatement ps = null;
            ResultSet rs = null;
            try
            {
                // Reset to 0 before querying, so a call that gets a connection never reports -1.
                rc = 0;

                ps = con.prepareStatement( countNotesSql );

                ps.setInt( 1, playerIdIn );

                rs = ps.executeQuery();

                if ( rs.next() )
                {
                    rc = rs.getInt( 1 );
                }
            }
            finally
            {
                DbUtil.close( ps, rs );
                pool.releaseConnection( con );
            }
        }

        return rc;
    }

    /**
     * Returns null both when no connection is available and when the player has no notes, because
     * mapResults yields null for an empty result. Callers must null-check before iterating.
     */
    public List<AdminNote> listNotes( int playerIdIn )
    {
        List<AdminNote> rc = null;

        Connection con = pool.getConnection();
        if ( null != con )
        {
            try
            {
                rc = queryById( playerIdIn, selectNotesSql, con );
            }
            finally
            {
                pool.releaseConnection( con );
            }
        }

        return rc;
    }

    /**
     * Creates the list lazily on the first row, so an empty result gives null, not an empty list.
     * main relies on this when it asserts null after deleting every note of player 32.
     */
    @Override
    protected ArrayList<AdminNote> mapResults( ResultSet rsIn )
            throws SQLException
    {
        ArrayList<AdminNote> notes = null;

        while ( rsIn.next() )
        {
            if ( null == notes )
            {
                notes = new ArrayList<AdminNote>();
            }

            int adminId = rsIn.getInt( "adminId" );
            int noteId = rsIn.getInt( "id" );
            int playerId = rsIn.getInt( "playerId" );
            Timestamp occurStamp = rsIn.getTimestamp( "occur" );
            String comment = rsIn.getString( "comment" );

            // occur must be non-null here, since getTime is called on it directly. Its instant is
            // carried into a plain Date for the note.
            Date occurred = new Date( occurStamp.getTime() );

            // Each note keeps a reference to this DAO.
            AdminNote note = new AdminNote( this );

            note.noteId = noteId;
            note.adminId = adminId;
            note.playerId = playerId;
            note.occurred = occurred;
            note.comment = comment;

            notes.add( note );
        }

        return notes;
    }

    /**
     * Exercises the DAO end to end. It adds two notes for player 32 and one for player 12, checks
     * counts against the listed notes, deletes them, and checks that player 32's list comes back
     * null. The assert statements only run with -ea, and failures thrown by the SneakyThrows
     * methods land in the catch and are printed.
     */
    public static void main( String[] argsIn )
    {
        ConnectionPool pool = null;

        try
        {
            // The db.url system property overrides the built-in JDBC address.
            pool =
                    ConnectionPoolFactory.createPool(
                            "CalculateRankings",
                            System.getProperty( "db.url",
                                    "jdbc:mysql://203.0.113.4/examplegames?user=dbuser&password=changeme" ),
                            "com.mysql.jdbc.Driver",
                            1 );

            AdminNoteDao dao = new AdminNoteDao( pool );

            dao.addNote( 32, 628, "this guy is a real cheeseball" );
            dao.addNote( 12, 65, "blah blah blah all" );
            dao.addNote( 32, 23, "this guy kicks ass" );

            int count32 = dao.countNotes( 32 );
            int count12 = dao.countNotes( 12 );
            int count7 = dao.countNotes( 7 );

            List<AdminNote> notes = dao.listNotes( 32 );

            assert ( count32 == notes.size() );

            for ( AdminNote note : notes )
            {
                dao.deleteNote( note.noteId );
            }

            count32 = dao.countNotes( 32 );

            assert ( count32 == 0 );

            notes = dao.listNotes( 32 );

            assert ( null == notes );

            count12 = dao.countNotes( 12 );

            assert ( count12 == 1 );

            notes = dao.listNotes( 12 );

            assert ( null != notes );
            assert ( notes.size() == 1 );

            dao.deleteNote( notes.get( 0 ).getNoteId() );
        }
        catch (Exception exIn)
        {
            exIn.printStackTrace();
        }
        finally
        {
            // pool stays null if createPool threw, so close is only called on a pool that was
            // created.
            if ( null != pool )
            {
                pool.close();
            }
        }
    }
}
