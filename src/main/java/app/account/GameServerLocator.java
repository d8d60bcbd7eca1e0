/*
 * Looks up the GameServerInfo RMI stub once and caches it in a static field for all later calls.
 */
package app.account;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

public class GameServerLocator 
{
private static GameServerInfo instance;
private static final String DEFAULT_SERVER_HOST = "localhost";


public static GameServerInfo getDefaultInstance()throws NotBoundException,RemoteException 
{
return getInstance(DEFAULT_SERVER_HOST);
}


/**
 * The host is used only until a lookup succeeds. After that the cached stub is returned whatever
 * host is passed. A failed lookup leaves instance null, so the next call retries.
 */
public static GameServerInfo getInstance(final String host)throws NotBoundException,RemoteException 
{
if(instance == null)
{
try 
{
instance = (GameServerInfo)Naming.lookup(GameServerInfo.RMI_HEADER + host + "/" + GameServerInfo.BINDING_NAME);
} 
catch (MalformedURLException e) 
{
throw new RemoteException("Malformed game server URL", e);
}
}
return instance;
}
}
