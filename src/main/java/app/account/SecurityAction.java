package app.account;

/**
 * What a security rule does with an address; stored as its ordinal byte.
 */
public enum SecurityAction
{
   GRANT_IP, GRANT_MAC, DENY_IP, DENY_MAC;

   private static final SecurityAction[] VALUES = values();

   public static SecurityAction[] allValues()
   {
      return VALUES;
   }
}
