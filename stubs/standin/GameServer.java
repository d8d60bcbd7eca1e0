package standin;

import app.account.GameServerInfo;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.AlreadyBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the game server: it creates the RMI registry on this machine and binds a
 * GameServerInfo under GameServerInfo.BINDING_NAME, exported so that callers reach this one object.
 * It answers registerPlayer, unregisterPlayer, hasPlayer, lookupGame and getPlayerCount from its own
 * players; every other call throws UnsupportedOperationException.
 * Run: java -cp target/classes standin.GameServer
 */
public class GameServer implements InvocationHandler
{
   /** Keeps the exported object reachable while it is served. */
   private static GameServerInfo served;

   /** Player id to game id. */
   private final Map<String, String> players = new HashMap<String, String>();

   /** Creates the registry on the port and binds the stand-in there. */
   public static Registry start(int port) throws RemoteException, AlreadyBoundException
   {
      Registry registry = LocateRegistry.createRegistry(port);
      served = (GameServerInfo) Proxy.newProxyInstance(GameServerInfo.class.getClassLoader(),
            new Class<?>[] {GameServerInfo.class}, new GameServer());
      registry.bind(GameServerInfo.BINDING_NAME, UnicastRemoteObject.exportObject(served, 0));
      return registry;
   }

   @Override
   public Object invoke(Object proxy, Method method, Object[] args)
   {
      switch (method.getName())
      {
         case "registerPlayer":
            return players.put((String) args[0], (String) args[1]) == null;
         case "unregisterPlayer":
            return players.remove(args[0], args[1]);
         case "hasPlayer":
            return players.containsKey(args[0]);
         case "lookupGame":
            return players.get(args[0]);
         case "getPlayerCount":
            return players.size();
         case "toString":
            return "GameServer stand-in with " + players.size() + " players";
         case "hashCode":
            return System.identityHashCode(proxy);
         case "equals":
            return proxy == args[0];
         default:
            throw new UnsupportedOperationException(method.getName());
      }
   }

   public static void main(String[] args) throws Exception
   {
      start(Registry.REGISTRY_PORT);
      System.out.println("Game server stand-in bound as " + GameServerInfo.BINDING_NAME + " on localhost:"
            + Registry.REGISTRY_PORT);
      // The registry alone keeps no thread alive: serve until stopped.
      Thread.currentThread().join();
   }
}
