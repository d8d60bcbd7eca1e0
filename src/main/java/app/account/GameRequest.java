/*
 * A serializable request concerning a game. It records who asked, who is to answer and the reason,
 * and later the response text, response code and times. Request and response codes are held as
 * RequestCode and ResponseCode values, and the index setters turn stored byte ordinals back into
 * them, ignoring bytes outside the range of getValues(). GameRequestDao builds these objects from
 * database rows and stores responses from them, and hasResponse tells whether an answer has been
 * filled in.
 */
package app.account;

import com.metaforge.util.StringUtil;

import java.io.Serializable;
import java.util.Date;

public class GameRequest implements Serializable
{
    private static final long serialVersionUID = 1L;
    protected int requestedBy;
    protected int responseBy;
    /**
     * -1 and the UNKNOWN codes mark values not yet set, and hasResponse treats an UNKNOWN response
     * code as no response.
     */
    protected int gameId = -1;
    protected Date requested;
    protected Date responded;
    protected String reason;
    protected String responseText;
    protected RequestCode requestCode = RequestCode.UNKNOWN;
    protected ResponseCode responseCode = ResponseCode.UNKNOWN;

    public GameRequest()
    {

    }

    public GameRequest( int gameid, int requestedby, int responseBy,
                        String reason )
    {
        this();
        this.gameId = gameid;
        requestedBy = requestedby;
        this.responseBy = responseBy;
        this.reason = reason;
    }

    public GameRequest( int gameId, int requestedBy, int responseBy,
                        String reason, RequestCode requestCode )
    {
        this( gameId, requestedBy, responseBy, reason );
        setRequestCode( requestCode );
    }

    /**
     * Used when the request code comes from storage as a byte. An out-of-range byte leaves
     * requestCode at UNKNOWN.
     */
    public GameRequest( int gameId, int requestedBy, int responseBy,
                        String reason, byte requestCodeOrdinal )
    {
        this( gameId, requestedBy, responseBy, reason );
        setRequestCodeIndex( requestCodeOrdinal );
    }

    /**
     * True when the response text is non-empty or responseCode is set to other than UNKNOWN.
     */
    public boolean hasResponse()
    {
        return !StringUtil.isEmpty( responseText )
               || ( null != responseCode && ResponseCode.UNKNOWN != responseCode );
    }

    public int getGameId()
    {
        return gameId;
    }

    public void setGameId( int gameId )
    {
        this.gameId = gameId;
    }

    public int getRequestedBy()
    {
        return requestedBy;
    }

    public void setRequestedBy( int requestedBy )
    {
        this.requestedBy = requestedBy;
    }

    public int getResponseBy()
    {
        return responseBy;
    }

    public void setResponseBy( int responseBy )
    {
        this.responseBy = responseBy;
    }

    public Date getRequested()
    {
        return requested;
    }

    public void setRequested( Date requested )
    {
        this.requested = requested;
    }

    public Date getResponded()
    {
        return responded;
    }

    public void setResponded( Date responded )
    {
        this.responded = responded;
    }

    public String getReason()
    {
        return reason;
    }

    public void setReason( String reason )
    {
        this.reason = reason;
    }

    public String getResponseText()
    {
        return responseText;
    }

    public void setResponseText( String responseText )
    {
        this.responseText = responseText;
    }

    public ResponseCode getResponseCode()
    {
        return responseCode;
    }

    public void setResponseCode( ResponseCode responseCode )
    {
        this.responseCode = responseCode;
    }

    /**
     * A negative or too-large byte is ignored and keeps the current code. For example, with a
     * value array of four entries, 3 selects the last entry and 4 changes nothing.
     */
    public void setResponseCodeIndex( byte responseCodeByte )
    {
        if ( responseCodeByte >= 0
             && responseCodeByte < ResponseCode.getValues().length )
        {
            this.responseCode = ResponseCode.getValues()[responseCodeByte];
        }
    }

    public RequestCode getRequestCode()
    {
        return requestCode;
    }

    public void setRequestCode( RequestCode requestCode )
    {
        this.requestCode = requestCode;
    }

    /**
     * Same bounds rule as setResponseCodeIndex, applied to RequestCode.getValues().
     */
    public void setRequestCodeIndex( byte requestCodeByte )
    {
        if ( requestCodeByte >= 0
             && requestCodeByte < RequestCode.getValues().length )
        {
            this.requestCode = RequestCode.getValues()[requestCodeByte];
        }
    }
}
