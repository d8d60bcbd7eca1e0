/*
 * Checks that PasswordChecker compares a stored value that is not a bcrypt hash as plain text, and
 * verifies both the $2a$ hashes it makes itself and 2b hashes made directly by the bcrypt library.
 */
package app.account;

import static org.junit.jupiter.api.Assertions.*;

import at.favre.lib.crypto.bcrypt.BCrypt;
import org.junit.jupiter.api.Test;

class PasswordCheckerTest
{
   @Test
   void verifiesPlainTextAndBothBcryptVersions()
   {
      assertTrue(PasswordChecker.verifyPassword("pw", "pw"));
      assertFalse(PasswordChecker.verifyPassword("pw", "PW"));
      // A null on either side gives false instead of throwing.
      assertFalse(PasswordChecker.verifyPassword(null, "pw"));
      assertFalse(PasswordChecker.verifyPassword("pw", null));

      String hash = PasswordChecker.hashPassword("secret");
      assertTrue(hash.startsWith("$2a$"));
      assertTrue(PasswordChecker.verifyPassword("secret", hash));
      assertFalse(PasswordChecker.verifyPassword("other", hash));

      // Made with the bcrypt library at cost 4, the lowest bcrypt cost, so the checker must accept
      // a 2b hash it did not produce itself.
      String b = BCrypt.with(BCrypt.Version.VERSION_2B).hashToString(4, "secret".toCharArray());
      assertTrue(PasswordChecker.verifyPassword("secret", b));
      assertFalse(PasswordChecker.verifyPassword("other", b));

      assertTrue(PasswordChecker.isPlainText("secret"));
      assertFalse(PasswordChecker.isPlainText(hash));
      assertFalse(PasswordChecker.isPlainText(b));
   }

   @Test
   void passwordLongerThan72BytesHashesAndVerifies()
   {
      // 80 one-byte characters go past bcrypt's 72-byte input, so hashing must not throw and
      // verifying the same text must still succeed.
      String longPassword = "p".repeat(80);
      String hash = PasswordChecker.hashPassword(longPassword);
      assertTrue(PasswordChecker.verifyPassword(longPassword, hash));
      assertFalse(PasswordChecker.verifyPassword("q".repeat(80), hash));
   }
}
