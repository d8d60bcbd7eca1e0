/*
 * A LogRecord that also carries a byte event type, a game id and a player id; -1 marks an unset id
 * and NONE an unset type. The superclass holds the level, and the message is left null. typeName
 * turns a type code into a label by indexing a name table, so codes outside the table read as
 * UNKNOWN.
 */
package app.account;

import java.io.Serializable;
import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * A log record describing a game event.
 *
 *
 */

public class GameEvent
      extends
         LogRecord
      implements
         Serializable
{
   /**
    * Holds one of the byte codes below, or NONE when no event type is set.
    */
   protected byte type;
   protected int gameId;
   protected int playerId;

   // //////////////////////////////////////////
   // event types
   public static final byte CREATE              = 0;
   public static final byte CREATE_FAILED       = 1;
   public static final byte JOIN                = 2;
   public static final byte JOIN_FAILED         = 3;
   public static final byte UNJOIN              = 4;
   public static final byte COMPLETE            = 5;
   public static final byte TURN_TIMEOUT        = 6;
   public static final byte GAME_TIMEOUT        = 7;
   public static final byte DISCONNECT          = 8;
   public static final byte DRAW_OFFERED        = 9;
   public static final byte DRAW_REJECTED       = 10;
   public static final byte DRAW_ACCEPTED       = 11;
   public static final byte BREAK_REQUESTED     = 12;
   public static final byte BREAK_REJECTED      = 13;
   public static final byte BREAK_ACCEPTED      = 14;
   public static final byte WATCH_REQUESTED     = 15;
   public static final byte WATCH_DENIED        = 16;
   public static final byte WATCH_ALLOWED       = 17;
   public static final byte STOP_WATCHING       = 18;
   public static final byte NFAT_DISCONNECT     = 19;

   public static final byte RESUME_OFFERED      = 20;
   public static final byte RESUME_ACCEPT       = 21;
   public static final byte RESUME_REJECT       = 22;

   /** The Constant NONE. */
   public static final byte NONE                = -1;
   public static final String UNKNOWN_STR       = "UNKNOWN";

   /**
    * Index i holds the label for code i, so the order must match the constants from CREATE (0) to
    * RESUME_REJECT (22). A new code needs its label at the same position, or typeName returns
    * UNKNOWN or a wrong label.
    */
   private static final String[] EVENT_NAMES    = new String[]
   {
      "CREATE", "CREATE FAILED", "JOIN", "JOIN FAILED", "UNJOIN", "COMPLETE",
      "TURN TIMEOUT", "GAME TIMEOUT", "DISCONNECT", "DRAW OFFERED",
      "DRAW REJECTED", "DRAW ACCEPTED", "BREAK REQUESTED", "BREAK REJECTED",
      "BREAK ACCEPTED", "WATCH REQUESTED", "WATCH DENIED", "WATCH ALLOWED",
      "STOP WATCHING", "NFAT DISCONNECT",
      "RESUME OFFERED", "RESUME ACCEPT", "RESUME REJECT"
   };

   private static final long    serialVersionUID= 1L;

   /**
    * Default ctor.
    */
   public GameEvent()
   {
      // Level INFO, type NONE, and -1 for both the game id and the player id.
      this(Level.INFO, NONE, -1);
   }

   /**
    * Ctor.
    *
    * @param newLevel
    *           log level
    * @param newType
    *           event type
    * @param newGameId
    *           game the event belongs to
    */
   public GameEvent( Level newLevel, byte newType, int newGameId)
   {
      this(newLevel, newType, newGameId, -1);
   }

   public GameEvent( Level newLevel, byte newType, int newGameId, int newPlayerId)
   {
      super(newLevel, null);
      playerId = newPlayerId;
      gameId = newGameId;
      type = newType;
   }

   public void reset()
   {
      // Clears the player and the type only; the game id and the log level are kept.
      playerId = -1;
      type = NONE;
   }

   public int getGameId()
   {
      return gameId;
   }

   public void setGameId( int newGameId)
   {
      gameId = newGameId;
   }

   public int getPlayerId()
   {
      return playerId;
   }

   public void setPlayerId( int newPlayerId)
   {
      playerId = newPlayerId;
   }

   public byte getType()
   {
      return type;
   }

   public void setType( byte newType)
   {
      type = newType;
   }

   public String getTypeName()
   {
      return typeName(type);
   }

   public static String typeName(byte eventType)
   {
      String s = UNKNOWN_STR;
      // For example, typeName(9) gives "DRAW OFFERED", while NONE (-1) and 23 both give "UNKNOWN".
      if (eventType >= 0 && eventType < EVENT_NAMES.length)
         s = EVENT_NAMES[eventType];

      return s;
   }
}
