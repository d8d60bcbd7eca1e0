/*
 * Handles a GameRequest's response and reports success; GameRequestDao stores it.
 */
package app.account;

public interface ResponseHandler
{
    public boolean handle( GameRequest requestIn );
}
