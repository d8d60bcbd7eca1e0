package app.account;

/**
 * Account roles, lowest first; the order is stored as a byte and compared by ordinal.
 */
public enum AccountType
{
   USER, MODERATOR, ADMIN, EMPEROR, GOD;

   private static final AccountType[] VALUES = values();

   public static AccountType[] all()
   {
      return VALUES;
   }

   public static AccountType[] cachedValues()
   {
      return VALUES;
   }
}
