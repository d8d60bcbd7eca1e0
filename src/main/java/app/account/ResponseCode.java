package app.account;

/**
 * The answer stored for a game request; stored as its ordinal byte, NULL reading as UNKNOWN.
 */
public enum ResponseCode
{
   UNKNOWN, ACCEPTED, REJECTED;

   private static final ResponseCode[] VALUES = values();

   public static ResponseCode[] getValues()
   {
      return VALUES;
   }
}
