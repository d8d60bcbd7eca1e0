package app.account;

import at.favre.lib.crypto.bcrypt.BCrypt;
import at.favre.lib.crypto.bcrypt.LongPasswordStrategies;
import at.favre.lib.crypto.bcrypt.LongPasswordStrategy;

/**
 * Bcrypt hashing and verification for PasswordChecker.
 */
public class BcryptHasher
{
   private static final int COST = 10;
   private static final BCrypt.Version VERSION = BCrypt.Version.VERSION_2A;
   /** Hashing and verifying share it, so both read the same first 72 bytes. */
   private static final LongPasswordStrategy LONG_PASSWORDS = LongPasswordStrategies.truncate(VERSION);

   /** A $2a$ bcrypt hash of the password; as in bcrypt, only its first 72 bytes count. */
   public String hash(String plain)
   {
      return BCrypt.with(VERSION, LONG_PASSWORDS).hashToString(COST, plain.toCharArray());
   }

   /** Verifies against a $2a$ or $2b$ hash. */
   public boolean verify(String plain, String hash)
   {
      return BCrypt.verifyer(VERSION, LONG_PASSWORDS).verify(plain.toCharArray(), hash).verified;
   }
}
