package app.account;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The session with the remote account server, opened for the email given to login.
 */
public final class RemoteSession
{
   private static final Logger LOG = Logger.getLogger(RemoteSession.class.getName());

   private static String email;
   private static String session;

   private RemoteSession()
   {
   }

   /** Remembers who logs in; the session is opened by the next ensureLoggedIn. */
   public static synchronized void login(String emailAddress)
   {
      email = emailAddress;
      session = null;
   }

   /**
    * Opens a session when none is open; false when none can be (no login given, server down).
    */
   public static synchronized boolean ensureLoggedIn()
   {
      if (session == null && email != null)
      {
         RemoteInit.init();
         Properties request = new Properties();
         request.setProperty("email", email);
         try
         {
            session = RemoteServices.call("/login", request).getProperty("session");
         }
         catch (RuntimeException e)
         {
            LOG.log(Level.INFO, "Remote account server unavailable: " + e);
         }
      }
      return session != null;
   }

   static synchronized String session()
   {
      return session;
   }
}
