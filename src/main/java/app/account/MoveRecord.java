/*
 * Serializable record of one move as from and to integers, plus flags for a user edit and for
 * white. toString prints them; for example, from 12 and to 16 give 12->16 White: false UserEdit:
 * false.
 */
package app.account;

import java.io.Serializable;

public class MoveRecord implements Serializable
{
    private static final long serialVersionUID = 1L;
    protected int from;
    protected int to;
    protected boolean userEdit;
    protected boolean white;

    /**
     * Defaults both flags to false.
     */
    public MoveRecord( int fromIn, int toIn )
    {
        this( fromIn, toIn, false, false );
    }

    public MoveRecord( int fromIn, int toIn, boolean userEditIn,
                       boolean whiteIn )
    {
        this.from = fromIn;
        this.to = toIn;
        this.userEdit = userEditIn;
        this.white = whiteIn;
    }

    public int getFrom()
    {
        return from;
    }

    public int getTo()
    {
        return to;
    }

    public boolean getUserEdit()
    {
        return userEdit;
    }

    public boolean getWhite()
    {
        return white;
    }

    @Override
    public String toString()
    {
        return "" + from + "->" + to + " White: " + getWhite() + " UserEdit: "
               + getUserEdit();
    }

}
