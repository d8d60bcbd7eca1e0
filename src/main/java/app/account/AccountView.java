/*
 * Declares the account model as a set of accessors and mutators: profile strings, win, loss,
 * rating and point counters, many boolean state flags, and enum-typed role, membership, plan and
 * status values. Every member is abstract, so behaviour such as what reset or clearCache clears
 * depends entirely on the implementing class.
 */
package app.account;

import java.util.Date;

public interface AccountView
{
   /**
    * Shared sentinel of -1 for numeric fields that hold no value.
    */
   public static final int UNSET_VALUE    = -1;

   /**
    * Byte codes for a state value; only these three are declared here.
    */
   public static final byte STATE_NORMAL  = 0;
   public static final byte STATE_ACTIVE  = 1;
   public static final byte STATE_PAUSED  = 2;
   public static final int DEFAULT_RATING = 0;
   /**
    * NO_RATING is -1 and therefore differs from DEFAULT_RATING, which is 0.
    */
   public static final int NO_RATING      = -1;

   boolean isSuspended();

   boolean isBanned();

   boolean isOnline();

   boolean isMuted();

   boolean isVerified();

   String getEmail();

   int getRating();

   void setLevel( short level);

   short getLevel();

   void setRating( int rating);

   String getName();

   int getWins();

   int getLosses();

   void setWins( int newWins);

   void setLosses( int newLosses);

   boolean isPrivate();

   boolean isAway();

   boolean isReady();

   boolean isSpectator();

   boolean isPlaying();

   boolean isTimedOut();

   boolean isLocked();

   void setOnline( boolean isOnline);

   void setBanned( boolean isBanned);

   void setSuspended( boolean isSuspended);

   void setMuted( boolean isMuted);

   void setVerified( boolean isVerified);

   void reset();

   AccountType getAccountType();

   boolean isPremium();

   void setPrivate( boolean newIsPrivate);

   boolean isAdmin();

   boolean isGuest();

   String getCountry();

   short getAge();

   void setAge( short newAge);

   byte getTier();

   byte getStatus();

   byte getColor();

   void setTier( byte newTier);

   byte getPieceSet();

   void setStatus( byte newStatus);

   byte getBoardStyle();

   long getLastSeen();

   void setLastSeen( long l);

   short getHandicap();

   void setHandicap( short i);

   String getTitle();

   String getLocation();

   String getBio();

   String getSignature();

   Date getCreated();

   boolean isSubscribed();

   String getAvatar();

   String getTheme();

   Date getLastLogin();

   MembershipStatus getRank();

   Affiliation getPlanType();

   StatusType getStatusType();

   String getNote();

   int countItems( int points);

   int getPoints();

   boolean isVerifiedEmail();

   boolean isDisabled();

   boolean isHidden();

   boolean isMobile();

   boolean hasFlag( int slot);

   boolean isOpen();

   void clearCache();

   void setPoints( int points);
}
