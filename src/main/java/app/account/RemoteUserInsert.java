package app.account;

import java.sql.Timestamp;

/**
 * A new account for the remote account server, with the values of a member row in insert order.
 */
public record RemoteUserInsert(String name, String passwd, String email, String webpage,
      boolean isPublic, int balance, int promobalance, Timestamp lastlogin, boolean disabled,
      boolean maywager, boolean isloggedin, byte role, boolean mayvote, boolean maypost,
      boolean maychat, boolean mayplay, String country)
{
}
