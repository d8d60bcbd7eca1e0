/*
 * A java.util.logging record for connection events, carrying an event code, the player id and the
 * client address beside the standard level and message. The byte constants double as indexes into
 * EVENT_NAMES, which nameOfEvent and getEventName use to turn a code into a readable label. The
 * constructors chain down to the three-argument one, which sets the player id to -1 and the
 * message to null before the longer forms fill them in.
 */
package app.account;

import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class ConnectionLogRecord extends LogRecord
{
    protected byte eventType;
    protected int playerId;
    protected InetAddress address;

    /**
     * Each code must equal its label's position in EVENT_NAMES, so a new code needs its label
     * appended at that index.
     */
    public final static byte CONNECT = 0;
    public final static byte CONNECT_BLOCKED_SYS = 1;
    public final static byte AUTHENTICATE = 2;
    public final static byte AUTH_FAILURE = 3;
    public final static byte NEW_USER = 4;
    public final static byte LOGOUT = 5;
    public final static byte DISCONNECT = 6;
    public final static byte ERROR = 7;
    public final static byte BOOTED = 8;
    public final static byte MAX_INVALID_MSGS = 9;
    public final static byte CONNECT_BLOCKED_ADMIN = 10;

    private final static String[] EVENT_NAMES = { "CONNECT",
            "CONNECT BLOCKED SYS", "AUTHENTICATE", "AUTH FAILURE", "NEW USER",
            "LOGOUT", "DISCONNECT", "ERROR", "BOOTED", "MAX INVALID MSGS",
            "CONNECT BLOCKED ADMIN" };

    /**
     * NONE lies outside the EVENT_NAMES range, so its name comes out as UNKNOWN.
     */
    public final static byte NONE = -1;

    private static final long serialVersionUID = 1L;

    public ConnectionLogRecord()
    {
        this( Level.INFO, NONE, null );
    }

    public ConnectionLogRecord( Level levelIn,
                                byte typeIn,
                                InetAddress addrIn )
    {
        super( levelIn, null );

        this.address = addrIn;
        this.eventType = typeIn;
        playerId = -1;
        setMessage( null );
    }

    public ConnectionLogRecord( Level levelIn,
                                byte typeIn,
                                InetAddress addrIn,
                                String messageIn )
    {
        this( levelIn, typeIn, addrIn );

        setMessage( messageIn );
    }

    public ConnectionLogRecord( Level levelIn,
                                byte typeIn,
                                InetAddress addrIn,
                                int playerIdIn )
    {
        this( levelIn, typeIn, addrIn );

        this.playerId = playerIdIn;
    }

    public ConnectionLogRecord( Level levelIn,
                                byte typeIn,
                                InetAddress addrIn,
                                int playerIdIn,
                                String messageIn )
    {
        this( levelIn, typeIn, addrIn, playerIdIn );

        setMessage( messageIn );
    }

    public int getPlayerId()
    {
        return playerId;
    }

    public void setPlayerId( int idIn )
    {
        this.playerId = idIn;
    }

    public byte getEventType()
    {
        return eventType;
    }

    public void setEventType( byte typeIn )
    {
        this.eventType = typeIn;
    }

    public InetAddress getAddress()
    {
        return address;
    }

    public void setAddress( InetAddress addrIn )
    {
        this.address = addrIn;
    }

    /**
     * Needs a non-null address, which the no-argument constructor leaves null.
     */
    public String getHostAddress()
    {
        return address.getHostAddress();
    }

    public String getEventName()
    {
        return nameOfEvent( this.eventType );
    }

    /**
     * Bounds-checks before indexing. nameOfEvent(3) gives AUTH FAILURE, while nameOfEvent(11) or
     * NONE gives UNKNOWN.
     */
    public static String nameOfEvent( byte typeIn )
    {
        String rc = "UNKNOWN";

        if ( typeIn >= 0 && typeIn < EVENT_NAMES.length )
        {
            rc = EVENT_NAMES[typeIn];
        }

        return rc;
    }

}
