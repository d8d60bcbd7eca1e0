package app.account;

import java.sql.Timestamp;

/**
 * Changes to one remote account. As in MemberDao.updateEntry, a full update writes the profile
 * values and a trimmed one only the balances, lastlogin, validated and isloggedin.
 */
public record RemoteUserUpdate(int id, int balance, int promobalance, Timestamp lastlogin,
      boolean validated, boolean full, String name, String passwd, String email, String webpage,
      boolean isPublic, boolean disabled, boolean maywager, byte role, boolean mayvote,
      boolean maypost, boolean maychat, boolean mayplay, String country, boolean isloggedin)
{
}
