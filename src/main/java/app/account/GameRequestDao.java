/*
 * Stores and queries game requests in the table named by tableName, and records responses to them
 * through the ResponseHandler interface. Each public method borrows a connection from the
 * ConnectionPool and releases it in finally. If no connection is available, the finders return
 * null and the writers return false. The finders only bind parameters and hand their
 * PreparedStatement to readRequests, which runs it, maps each row to a GameRequest, and closes
 * both statement and result set. A request row is inserted without response fields, and handle
 * later fills occurResponse, responseTxt and responseCode, which moves the row out of both open
 * queries.
 */
package app.account;

import com.metaforge.util.StringUtil;
import lombok.SneakyThrows;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class GameRequestDao implements ResponseHandler
{
    /**
     * The SQL strings below are built from tableName when the class initialises, so assigning a
     * new name afterwards does not change the statements already built.
     */
    public static String tableName = "ws_voidgame";
    public static final String COLUMN_GAMEID = "gameid";
    public static final String COLUMN_REQUESTEDBY = "requestedBy";
    public static final String COLUMN_RESPONSEBY = "responseBy";
    public static final String COLUMN_REASONTXT = "reasonTxt";
    public static final String COLUMN_RESPONSETXT = "responseTxt";
    public static final String COLUMN_RESPONSECODE = "responseCode";
    public static final String COLUMN_REQUESTCODE = "requestCode";
    public static final String COLUMN_OCCURRESPONSE = "occurResponse";

    private final ConnectionPool connectionPool;

    private static String selectByRequestedBySql =
            "SELECT * FROM "+tableName+" "+
            "WHERE requestedBy=? "+
            "ORDER BY occur DESC ";

    /**
     * A request is open for its requester while responseCode is NULL. handle always writes a code,
     * so a handled request leaves this list.
     */
    private static final String selectOpenRequestedSql =
            "SELECT * FROM "+tableName+" "+
            "WHERE "+
                "requestedBy=? "+
                "AND responseCode is NULL  "+
            "ORDER BY occur DESC ";

    /**
     * For the responder, open means occurResponse is NULL, which handle sets to NOW().
     */
    private static final String selectOpenResponseSql =
            "SELECT * FROM "+tableName+" "+
            "WHERE "+
                "responseBy=? "+
                "AND occurResponse is NULL  "+
            "ORDER BY occur DESC ";

    /**
     * Both ends of the range are inclusive, and results come newest first.
     */
    private static final String selectByOccurRangeSql =
            "SELECT * FROM "+tableName+" "+
            "WHERE occur>=? AND occur<=? "+
            "ORDER BY occur DESC ";

    /**
     * requestCode and the response columns are not written here. occur is not bound either, so its
     * value comes from the table.
     */
    private static final String insertRequestSql =
            "INSERT  INTO "+tableName+" ( "+
                COLUMN_GAMEID+","+
                COLUMN_REQUESTEDBY+","+
                COLUMN_RESPONSEBY+","+
                COLUMN_REASONTXT+" "+
            ") "+
            " VALUES  ( ?,?,?,? ) ";

    /**
     * Matches on gameId and requestedBy, so every row sharing both values receives the same
     * response.
     */
    private static final String updateResponseSql =
            "UPDATE "+tableName+" "+
            "SET "+
                COLUMN_OCCURRESPONSE+"=NOW(),"+
                COLUMN_RESPONSETXT+"=?,"+
                COLUMN_RESPONSECODE+"=? "+
            "WHERE "+
                COLUMN_GAMEID+"=? AND "+COLUMN_REQUESTEDBY+"=?";

    public GameRequestDao( ConnectionPool poolIn )
    {
        this.connectionPool = poolIn;
    }

    /**
     * Takes ownership of psIn and closes it with the result set even if mapping throws. Returns
     * null, not an empty list, when no row matches, and otherwise a LinkedList in the statement's
     * own order.
     */
    @SneakyThrows
    protected List<GameRequest> readRequests( PreparedStatement psIn )
    {
        List<GameRequest> rc = null;

        ResultSet rsIn = null;

        try
        {
            rsIn = psIn.executeQuery();

            while ( rsIn.next() )
            {
                if ( null == rc )
                {
                    rc = new LinkedList<GameRequest>();
                }

                int gameId = rsIn.getInt( COLUMN_GAMEID );
                int requestedBy = rsIn.getInt( COLUMN_REQUESTEDBY );
                int responseBy = rsIn.getInt( COLUMN_RESPONSEBY );
                Timestamp occur = rsIn.getTimestamp( "occur" );
                Timestamp occurResponse =
                        rsIn.getTimestamp( COLUMN_OCCURRESPONSE );
                String reason = rsIn.getString( COLUMN_REASONTXT );
                String responseText = rsIn.getString( COLUMN_RESPONSETXT );
                // getByte returns 0 for SQL NULL, so an unanswered row reads as code 0 here. The
                // check below then decides whether the code is applied.
                byte responseCode = rsIn.getByte( COLUMN_RESPONSECODE );
                byte requestCode = rsIn.getByte( COLUMN_REQUESTCODE );

                GameRequest request =
                        new GameRequest( gameId, requestedBy, responseBy,
                                         reason,
                                         requestCode );

                // occur must be non-null, since it becomes the requested time.
                request.setRequested( new Date( occur.getTime() ) );

                // Empty response text is left as null on the request rather than copied.
                if ( !StringUtil.isEmpty( responseText ) )
                {
                    request.setResponseText( responseText );
                }

                if ( null != occurResponse )
                {
                    request.setResponded( new Date( occurResponse.getTime() ) );
                }

                // Only codes above UNKNOWN's ordinal are applied. A 0 from a NULL column, or
                // anything at or below UNKNOWN, keeps the default UNKNOWN.
                if ( responseCode > ResponseCode.UNKNOWN.ordinal() )
                {
                    request.setResponseCodeIndex( responseCode );
                }

                rc.add( request );
            }
        }
        finally
        {
            DbUtil.close( psIn, rsIn );
        }

        return rc;
    }

    /**
     * Returns every request made by the player, newest first, or null when there are none or no
     * connection. readRequests closes the statement, so only the connection is released here.
     */
    @SneakyThrows
    public List<GameRequest> findByRequestedBy( int requestedByIn )
    {
        List<GameRequest> rc = null;

        Connection con = connectionPool.getConnection();
        if ( null != con )
        {
            try
            {
                PreparedStatement ps =
                        con.prepareStatement( selectByRequestedBySql );

                int ord = 1;

                ps.setInt( ord++, requestedByIn );

                rc = readRequests( ps );
            }
            finally
            {
                connectionPool.releaseConnection( con );
            }
        }

        return rc;
    }

    /**
     * Same flow as findByRequestedBy, limited to rows whose responseCode is still NULL.
     */
    @SneakyThrows
    public List<GameRequest> findOpenByRequestedBy(
            int requestedByIn )
    {
        List<GameRequest> rc = null;

        Connection con = connectionPool.getConnection();
        if ( null != con )
        {
            try
            {
                PreparedStatement ps =
                        con.prepareStatement( selectOpenRequestedSql );

                int ord = 1;

                ps.setInt( ord++, requestedByIn );

                rc = readRequests( ps );
            }
            finally
            {
                connectionPool.releaseConnection( con );
            }
        }

        return rc;
    }

    /**
     * Same flow, keyed on the responder and limited to rows with no response time yet.
     */
    @SneakyThrows
    public List<GameRequest> findOpenByResponseBy( int responseByIn )
    {
        List<GameRequest> rc = null;

        Connection con = connectionPool.getConnection();
        if ( null != con )
        {
            try
            {
                PreparedStatement ps =
                        con.prepareStatement( selectOpenResponseSql );

                int ord = 1;

                ps.setInt( ord++, responseByIn );

                rc = readRequests( ps );
            }
            finally
            {
                connectionPool.releaseConnection( con );
            }
        }

        return rc;
    }

    /**
     * Converts both Calendars to their millisecond instants, so both must be non-null.
     */
    @SneakyThrows
    public List<GameRequest> findByOccurRange( Calendar begin,
                                               Calendar end )
    {
        List<GameRequest> rc = null;

        Connection con = connectionPool.getConnection();
        if ( null != con )
        {
            try
            {
                PreparedStatement ps =
                        con.prepareStatement( selectByOccurRangeSql );

                int ord = 1;

                ps.setTimestamp( ord++, new Timestamp( begin.getTimeInMillis() ) );
                ps.setTimestamp( ord++, new Timestamp( end.getTimeInMillis() ) );

                rc = readRequests( ps );
            }
            finally
            {
                connectionPool.releaseConnection( con );
            }
        }

        return rc;
    }

    /**
     * An empty or null reason is stored as SQL NULL. Returns true when the insert affected at
     * least one row.
     */
    @SneakyThrows
    public boolean insertRequest( GameRequest requestIn )
    {
        boolean rc = false;

        Connection con = connectionPool.getConnection();
        if ( null != con )
        {
            PreparedStatement ps = null;
            try
            {
                ps = con.prepareStatement( insertRequestSql );

                int ord = 1;

                ps.setInt( ord++, requestIn.getGameId() );
                ps.setInt( ord++, requestIn.getRequestedBy() );
                ps.setInt( ord++, requestIn.getResponseBy() );

                if ( StringUtil.isEmpty( requestIn.getReason() ) )
                {
                    ps.setNull( ord++, java.sql.Types.VARCHAR );
                }
                else
                {
                    ps.setString( ord++, requestIn.getReason() );
                }

                rc = ps.executeUpdate() > 0;
            }
            finally
            {
                DbUtil.close( ps );
                connectionPool.releaseConnection( con );
            }
        }

        return rc;
    }

    @Override
    @SneakyThrows
    public boolean handle( GameRequest requestIn )
    {
        boolean rc = false;

        Connection con = connectionPool.getConnection();
        if ( null != con )
        {
            PreparedStatement ps = null;
            try
            {
                ps = con.prepareStatement( updateResponseSql );

                int ord = 1;

                if ( !StringUtil.isEmpty( requestIn.getResponseText() ) )
                {
                    ps.setString( ord++, requestIn.getResponseText() );
                }
                else
                {
                    ps.setNull( ord++, java.sql.Types.VARCHAR );
                }

                // getResponseCode must be non-null. Its ordinal is the byte that readRequests
                // later passes to setResponseCodeIndex.
                ps.setByte( ord++, (byte) requestIn.getResponseCode()
                        .ordinal() );

                ps.setInt( ord++, requestIn.getGameId() );
                ps.setInt( ord++, requestIn.getRequestedBy() );

                rc = ps.executeUpdate() > 0;
            }
            catch (SQLException exIn)
            {
                throw new IOException( exIn );
            }
            finally
            {
                DbUtil.close( ps );
                connectionPool.releaseConnection( con );
            }
        }

        return rc;
    }

}
