/*
 * A java.util.logging record that adds the player id, whether the record came from the server, an
 * optional source id and a notified flag.
 */
package app.account;

import java.util.logging.Level;
import java.util.logging.LogRecord;

public class ServerLogRecord extends LogRecord
{
    protected int playerId;
    protected boolean fromServer;
    /**
     * Stays NONE (-1) unless the five-argument constructor or setSourceId supplies a value.
     */
    protected int sourceId = NONE;
    protected boolean notified;

    private static final long serialVersionUID = 1L;
    public static final int NONE = -1;

    public ServerLogRecord( Level levelIn,
            String messageIn,
            int playerIdIn,
            boolean fromServerIn )
    {
        super( levelIn, messageIn );

        this.playerId = playerIdIn;
        this.fromServer = fromServerIn;

        // Every record starts unnotified, and setNotified changes that.
        notified = false;
    }

    public ServerLogRecord( Level levelIn,
            String messageIn,
            int playerIdIn,
            boolean fromServerIn,
            int sourceIdIn )
    {
        this( levelIn, messageIn, playerIdIn, fromServerIn );

        this.sourceId = sourceIdIn;
    }

    public int getPlayerId()
    {
        return playerId;
    }

    public void setPlayerId( int idIn )
    {
        this.playerId = idIn;
    }

    public boolean getFromServer()
    {
        return fromServer;
    }

    public void setFromServer( boolean fromServerIn )
    {
        this.fromServer = fromServerIn;
    }

    public int getSourceId()
    {
        return sourceId;
    }

    public void setSourceId( int sourceIdIn )
    {
        this.sourceId = sourceIdIn;
    }

    public void setNotified( boolean notifiedIn )
    {
        notified = notifiedIn;
    }

    public boolean getNotified()
    {
        return notified;
    }
}
