package app.account;

/**
 * Writes accounts to the remote account server.
 */
public interface RemoteUserWriter
{
   /** False when the server holds no account with the update's id. */
   boolean update(RemoteUserUpdate update);

   /** Returns the id the server gave the new account. */
   int insert(RemoteUserInsert insert);
}
