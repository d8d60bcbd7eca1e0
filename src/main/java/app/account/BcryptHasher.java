package app.account;

import at.favre.lib.crypto.bcrypt.BCrypt;

/**
 * Bcrypt hashing and verification for PasswordChecker.
 */
public class BcryptHasher
{
   private static final int COST = 10;

   /** A $2a$ bcrypt hash of the password. */
   public String hash(String plain)
   {
      return BCrypt.withDefaults().hashToString(COST, plain.toCharArray());
   }

   /** Verifies against a $2a$ or $2b$ hash. */
   public boolean verify(String plain, String hash)
   {
      return BCrypt.verifyer().verify(plain.toCharArray(), hash).verified;
   }
}
