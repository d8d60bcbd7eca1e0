package app.account;

/**
 * The kind of a game request; stored as its ordinal byte, NULL reading as UNKNOWN.
 */
public enum RequestCode
{
   UNKNOWN;

   private static final RequestCode[] VALUES = values();

   public static RequestCode[] getValues()
   {
      return VALUES;
   }
}
