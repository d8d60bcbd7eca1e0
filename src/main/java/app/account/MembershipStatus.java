package app.account;

/**
 * A member's registration state; stored remotely as its ordinal.
 */
public enum MembershipStatus
{
   UNREGISTERED_GUEST, EXPIRED_GUEST, TRIAL, REGISTERED_MEMBER, EXPIRED_REGISTERED_MEMBER;

   private static final MembershipStatus[] VALUES = values();

   public static MembershipStatus[] cachedValues()
   {
      return VALUES;
   }
}
