/*
 * Overrides MemberDao's demote, updateEntry and add so they read and write user accounts through
 * remote lookup and writer services. When no service is available, each call falls back to the
 * superclass's local database code. With the public constructor, services are opened on every
 * call, after the remote session logs in. With the package constructor, injected services are used
 * directly. Runtime failures inside remote calls are rethrown as an undeclared checked
 * IOException.
 */
package app.account;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Optional;
import java.util.function.Supplier;

import lombok.SneakyThrows;

/**
 * Drop-in wrapper around {@link MemberDao}. Loading a user by id/email from the
 * remote account server, then refreshes relationships from local db. if remote
 * is unavailable, delegates to superclass
 *
 */
public class RemoteUserDao extends MemberDao
{
   /**
    * True only through the package constructor; callRemote then returns the injected services
    * without logging in.
    */
   private final boolean remoteEnabled;
   private final RemoteUserLookup remoteLookup;
   private final RemoteUserWriter remoteWriter;

   public RemoteUserDao(ConnectionPool cp)
   {
      super(cp);
      // No services are held; getRemoteLookup and getRemoteWriter open new ones on every call.
      remoteEnabled = false;
      remoteLookup = null;
      remoteWriter = null;
      RemoteInit.init();
   }

   public static void loginRemote(String emailAddress)
   {
      RemoteSession.login(emailAddress);
   }

   public static void initRemoteServices()
   {
      RemoteServices.start();
   }

   /**
    * Null services passed here make the matching overrides fall back to the local implementation.
    */
   RemoteUserDao(ConnectionPool cp, RemoteUserLookup remoteLookup,
         RemoteUserWriter remoteWriter)
   {
      super(cp);
      remoteEnabled = true;
      this.remoteLookup = remoteLookup;
      this.remoteWriter = remoteWriter;
   }

   @Override
   public boolean demote(UserAccount user)
   {
      RemoteUserLookup remote = getRemoteLookup();
      if (remote == null)
         return super.demote(user); // remote is unavailable, use local db

      Optional<RemoteUser> remoteUser;
      // A positive rating is used as the remote id: rating 42 calls findById(42), while rating 0
      // looks the user up by email.
      if (user.getRating() > 0)
         remoteUser = runRemote(() -> remote.findById(user.getRating()));
      else
         remoteUser = runRemote(() -> remote.findByEmail(user.getEmail()));

      // The account is left unchanged when no remote user is found.
      if (!remoteUser.isPresent())
         return false;

      // Remote fields are copied first; relations are then loaded for the updated account.
      copyRemoteUser(remoteUser.get(), user);
      loadRelations(user);

      return true;
   }

   @Override
   public boolean updateEntry(UserAccount user, boolean full)
   {
      final RemoteUserWriter remote = getRemoteWriter();
      if (remote == null)
         return super.updateEntry(user, full);

      // The remote result is returned directly, and nothing is written locally.
      return runRemote(() ->
            remote.update(toRemoteUserUpdate(user, full)));
   }

   @Override
   public boolean add(UserAccount user)
   {
      final RemoteUserWriter remote = getRemoteWriter();
      if (remote == null)
         return super.add(user);

      int newId = runRemote(() ->
            remote.insert(toRemoteUserInsert(user)));
      // An id of 0 or less counts as failure. Otherwise the id is stored in the rating field,
      // which demote later passes to findById.
      if (newId <= 0)
         return false;

      user.setRating(newId);
      return true;
   }

   /**
    * Get remote lookup service, or null.
    *
    * Returns NULL when the remote session cannot be logged in, to be handled
    * by caller's local fallback code.
    */
   protected RemoteUserLookup getRemoteLookup()
   {
      return callRemote(remoteLookup, RemoteServices::openLookup);
   }

   protected RemoteUserWriter getRemoteWriter()
   {
      return callRemote(remoteWriter, RemoteServices::openWriter);
   }

   @SneakyThrows
   private <T> T callRemote(T existingService, Supplier<T> supplier)
   {
      // Injected mode skips the login and RemoteInit.init.
      if (remoteEnabled)
         return existingService; // services were supplied by the constructor

      // Returns null when login fails, which sends the caller down its local fallback path.
      if (!RemoteSession.ensureLoggedIn())
         return null; // session login failed - caller will use local fallback

      RemoteInit.init();

      try
      {
         return supplier.get();
      }
      catch (RuntimeException re)
      {
         // Wraps the RuntimeException in an IOException; SneakyThrows lets it escape the method
         // although it is not declared.
         throw new IOException(re);
      }
   }

   @SneakyThrows
   private static <T> T runRemote(RemoteTask<T> task)
   {
      try
      {
         return task.run();
      }
      catch (RuntimeException re)
      {
         throw new IOException(re);
      }
   }

   private static void copyRemoteUser(RemoteUser u, UserAccount ua)
   {
      // The remote id goes into the rating field. The created date is set from the remote value
      // and then replaced with a new Date copy when it is non-null.
      ua.setRating(u.getId());
      ua.setCreatedDate(u.getCreated());
      ua.setUsername(u.getUsername());
      ua.setEmailUnchecked(u.getEmail());
      ua.setSiteUrl(u.getSiteUrl());
      ua.setPassword(u.getPassword());
      ua.setSiteUrlFromStorage(u.getSiteUrl());
      if (u.getCreated() != null)
         ua.setCreatedDate(new Date(u.getCreated().getTime()));
      ua.setPassword(u.getPassword());

      ua.setAvatarUrl(u.getEmail());
      // Role and membership ordinals pass through the range-checked converters below.
      ua.setRole(toAccountType(u.getRoleOrdinal()));
      ua.setMembership(toMembershipStatus(u.getMembershipOrdinal()));
      ua.setUsername(u.getUsername());
      ua.setEmail(u.getEmail());
      ua.setNickname(u.getNickname());
      ua.setBio(u.getBio());
      ua.setDisplayName(u.getDisplayName());
      ua.setPoints2(u.getPoints());
      ua.setCountryCode(u.getCountry());
      ua.setSuspended2(u.isSuspended());
      // With no remote tier, tier becomes 0; otherwise the existing tier is left as it is.
      if (!u.hasTier())
         ua.setTier((byte) 0);
   }

   private static RemoteUserUpdate toRemoteUserUpdate(UserAccount user,
         boolean full)
   {
      // Converts the created Date to a Timestamp; null stays null.
      var created = user.getCreated() == null ? null
            : new Timestamp(user.getCreated().getTime());

      // The rating is sent as the user id. The account type is sent as its ordinal cast to a byte,
      // which toAccountType maps back.
      return new RemoteUserUpdate(
            user.getRating(),
            user.getPoints2(),
            user.getLosses(),
            created,
            user.isAdmin(), full,
            user.getEmail(),
            user.getLocation(),
            user.getTitle(),
            user.getBio(),
            user.isPrivate(),
            user.isAway(),
            user.isReady(),
            (byte) user.getAccountType().ordinal(),
            user.isPlaying(),
            user.isSpectator(),
            user.isTimedOut(),
            user.isLocked(),
            user.getSignature(),
            user.hasRating());
   }

   private static RemoteUserInsert toRemoteUserInsert(UserAccount user)
   {
      // The insert carries no id; add takes it from the writer's return value.
      var created = user.getCreated() == null ? null
            : new Timestamp(user.getCreated().getTime());

      return new RemoteUserInsert(
            user.getEmail(),
            user.getLocation(),
            user.getTitle(),
            user.getBio(),
            user.isPrivate(),
            user.getPoints2(),
            user.getLosses(),
            created,
            user.isAway(),
            user.isReady(),
            user.hasRating(),
            (byte) user.getAccountType().ordinal(),
            user.isPlaying(),
            user.isSpectator(),
            user.isTimedOut(),
            user.isLocked(),
            user.getSignature());
   }

   private static AccountType toAccountType(byte ordinal)
   {
      AccountType[] all = AccountType.cachedValues();
      // Out-of-range ordinals map to USER, e.g. -1 or all.length.
      if (ordinal < 0 || ordinal >= all.length)
         return AccountType.USER;

      return all[ordinal];
   }

   private static MembershipStatus toMembershipStatus(int ordinal)
   {
      MembershipStatus[] all = MembershipStatus.cachedValues();

      // Out-of-range ordinals map to UNREGISTERED_GUEST.
      if (ordinal < 0 || ordinal >= all.length)
         return MembershipStatus.UNREGISTERED_GUEST;

      return all[ordinal];
   }

}
