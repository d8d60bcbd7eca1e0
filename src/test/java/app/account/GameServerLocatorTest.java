/*
 * Starts a GameServer registry on the default RMI port, fetches the server through
 * GameServerLocator and exercises it. The result of getInstance is also expected to be the default
 * instance.
 */
package app.account;

import static org.junit.jupiter.api.Assertions.*;

import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

import org.junit.jupiter.api.Test;

import standin.GameServer;

class GameServerLocatorTest
{
   @Test
   void findsTheGameServerInTheRegistry() throws Exception
   {
      Registry registry = GameServer.start(Registry.REGISTRY_PORT);
      try
      {
         GameServerInfo server = GameServerLocator.getInstance("localhost");
         assertSame(server, GameServerLocator.getDefaultInstance());
         assertTrue(server.registerPlayer("p1", "g1"));
         assertTrue(server.hasPlayer("p1"));
         assertEquals("g1", server.lookupGame("p1"));
         assertEquals(1, server.getPlayerCount());
         assertThrows(UnsupportedOperationException.class, server::getGames);
      }
      finally
      {
         // Unexporting in finally frees the port even when an assertion fails.
         UnicastRemoteObject.unexportObject(registry, true);
      }
   }
}
