/*
 * Declares the remote operations of a game server reached through Java RMI: game state queries,
 * player and game counts, game lists, per-connection statistics, and player, game and profile
 * management. Every method throws RemoteException, so callers must handle network and server
 * failures on each call. Arguments and results cross the wire by serialization, which is why
 * ConnectionStats implements Serializable.
 */
package app.account;

import com.metaforge.olg.GameInfo;
import com.metaforge.olg.GameState;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.List;

public interface GameServerInfo extends Remote
{
public static final String BINDING_NAME = "GameServerInfoService";
public static final String RMI_HEADER = "rmi://";
/**
 * GameServerLocator keeps its own equal localhost constant, so changing this value alone does not
 * change where the locator connects.
 */
public static final String DEFAULT_HOST = "localhost";
/**
 * The levels form an ordered int range from 0 to 4.
 */
public static final int LEVEL_NONE = 0;
public static final int LEVEL_LOW = 1;
public static final int LEVEL_MEDIUM = 2;
public static final int LEVEL_HIGH = 3;
public static final int LEVEL_MAX = 4;

/**
 * A game can be addressed either by its string id or by its int number.
 */
public GameState getGameState(final String gameId,final String playerId)throws RemoteException;
public GameState getGameState(final int gameNumber,final String playerId)throws RemoteException;

public int getPlayerCount()throws RemoteException;
public int getGameCount()throws RemoteException;
public List<GameInfo> getGames()throws RemoteException;
public List<GameInfo> getFinishedGames()throws RemoteException;
public List<Integer> getGameIds()throws RemoteException;
/**
 * The returned ConnectionStats is a serialized copy, so changing it on the caller's side leaves
 * the server's counters unchanged.
 */
public ConnectionStats getStats(final int connectionId)throws RemoteException;
public boolean updateGame(final String gameId,final String data,final String playerId)throws RemoteException;
public boolean setGameFlag(final boolean flag,final String gameId,final String playerId)throws RemoteException;
public boolean setPlayerFlag(final boolean flag,final String gameId,final String playerId)throws RemoteException;
public boolean setTeamFlag(final boolean flag,final String gameId,final String teamId)throws RemoteException;
public boolean addPlayer(final String gameId,final boolean viewOnly,final String playerId,final String teamId)throws RemoteException;
public boolean removePlayer(final String gameId,final boolean viewOnly,final String playerId,final String teamId)throws RemoteException;
public boolean registerPlayer(final String playerId,final String gameId)throws RemoteException;
public boolean unregisterPlayer(final String playerId,final String gameId)throws RemoteException;
public boolean renamePlayer(final String playerId,final String newName)throws RemoteException;
public String lookupPlayer(final String gameId)throws RemoteException;
public String lookupGame(final String playerId)throws RemoteException;
public boolean hasPlayer(final String playerId)throws RemoteException;
public boolean createGame(final String gameId,final int level,final String value,final String playerId)throws RemoteException;
public boolean joinGame(final String gameId,final String playerId,final String value)throws RemoteException;
public boolean leaveGame(final String gameId,final String playerId,final String value)throws RemoteException;
public void reload()throws RemoteException;
public boolean setGameResult(final int id,final String gameId,final String result)throws RemoteException;
public AccountView getProfile(final String playerId)throws RemoteException;
public AccountView getProfileById(final int id)throws RemoteException;
public void saveState()throws RemoteException;
public void flush()throws RemoteException;
}
