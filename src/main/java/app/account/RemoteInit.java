package app.account;

import java.net.URI;

/**
 * Takes the remote account server's address from the system property SERVER_PROPERTY, by default
 * on this machine. Calling init again reads the setting again.
 */
public final class RemoteInit
{
   public static final String SERVER_PROPERTY = "app.account.remote.url";
   public static final String DEFAULT_SERVER = "http://localhost:8765/";

   private static volatile URI server;

   private RemoteInit()
   {
   }

   public static void init()
   {
      server = URI.create(System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER));
   }

   static URI server()
   {
      if (server == null)
      {
         init();
      }
      return server;
   }
}
