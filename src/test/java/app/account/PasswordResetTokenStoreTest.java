/*
 * Checks on the password_reset_token table that a new token for an email voids the earlier one,
 * that findByToken gives null for unknown, used or expired tokens, and that deleteExpired trims
 * the table.
 */
package app.account;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PasswordResetTokenStoreTest
{
   @Test
   void tokensAreSingleUseOnePerEmailAndExpire() throws Exception
   {
      Db.run("DELETE FROM password_reset_token");
      PasswordResetTokenStore store = new PasswordResetTokenStore(Db.POOL);
      String first = store.createToken("ida@example.com", "ida");
      String second = store.createToken("ida@example.com", "ida");
      assertNull(store.findByToken(first));
      ResetRequest request = store.findByToken(second);
      assertEquals("ida@example.com", request.getEmail());
      assertEquals("ida", request.getUsername());
      assertNull(store.findByToken("unknown"));

      store.markUsed(second);
      assertNull(store.findByToken(second));

      String third = store.createToken("ida@example.com", "ida");
      assertEquals("1", Db.value("SELECT COUNT(*) FROM password_reset_token WHERE used=1"));
      // Expiry is forced by moving expires_at one minute into the past by the database clock, so
      // the test need not wait.
      Db.run("UPDATE password_reset_token SET expires_at=NOW() - INTERVAL 1 MINUTE WHERE token='" + third + "'");
      assertNull(store.findByToken(third));
      store.deleteExpired();
      assertEquals("1", Db.value("SELECT COUNT(*) FROM password_reset_token"));
   }
}
