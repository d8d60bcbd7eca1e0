/*
 * Gathers table and column names as string constants for building SQL, grouped by table under
 * short headings. As an interface extending RankingColumns, it also exposes the ranking column
 * names to any code that refers through it, and every field is implicitly public, static and
 * final.
 */
package app.account;

/**
 * A collection of DB schema strings.
 */
public interface SchemaConstants
  extends RankingColumns
{

  /**
   * Also used by ChatRestrictionDao, whose listing query joins this table on its id column and
   * sorts by its name column.
   */
  public static final String MEMBER_TABLE = "member";
  public static final String LASTLOGIN_COLUMN = "lastlogin";
  public static final String MAYWAGER_COLUMN = "maywager";
  public static final String MAYVOTE_COLUMN = "mayvote";
  public static final String MAYPOST_COLUMN = "maypost";
  public static final String MAYCHAT_COLUMN = "maychat";
  public static final String MAYPLAY_COLUMN = "mayplay";
  public static final String MAYEMAIL_COLUMN = "mayemail";
  public static final String ISLOGGEDIN_COLUMN = "isloggedin";
  public static final String ROLE_COLUMN = "role";
  public static final String COUNTRY_COLUMN = "country";
  public static final String PROMOBALANCE_COLUMN = "promobalance";
  public static final String REGSTATUS_COLUMN = "reg_status";

  /**
   * Same string as the private player column in ContestDao; the two are defined separately, so a
   * rename must touch both.
   */
  public static final String PLAYER_COLUMN = "player";

  public static final String MESSAGE_COLUMN = "message";

  // Chat table
  public static final String CHAT_LOG_TABLE = "log_chat";
  /**
   * Same name as ChatRestrictionDao.COLUMN_ORIGINATOR, but defined separately.
   */
  public static final String CHAT_ORIGINATOR_COLUMN = "originator";
  public static final String CHAT_TARGET_COLUMN = "target";
  /**
   * Aliases MESSAGE_COLUMN, so the chat log and connection log share one column name; changing
   * MESSAGE_COLUMN renames both.
   */
  public static final String CHAT_MESSAGE_COLUMN = MESSAGE_COLUMN;
  public static final String CHAT_INGAME_COLUMN = "ingame"; 

  // Connection table
  public static final String CONNECTION_LOG_TABLE = "log_connection";
  public static final String CONNECTION_IP_COLUMN = "IP";
  public static final String CONNECTION_MSG_COLUMN = MESSAGE_COLUMN;

  // table of games. 
  public static final String GAME_LOG_TABLE = "log_game";
  public static final String GAME_OWNER_COLUMN = "owner";

  // Table for IP 2 country map
  public static final String IP_TO_COUNTRY_TABLE = "iptocountry";
  public static final String IP_FROM_COLUMN = "ip_from";
  public static final String IP_TO_COLUMN = "ip_to";
  public static final String COUNTRY_CODE2_COLUMN = "code2";
  public static final String COUNTRY_CODE3_COLUMN = "code3";

  // Table for IP address security entries
  public static final String SECURITY_TABLE = "olg_security";
  public static final String ACTION_COLUMN = "action";
  public static final String ADDRESS_COLUMN = "addr";
  public static final String COMMENT_COLUMN = "comment";

  // fkey map
  public static final String FKEY_TABLE = "fkeymap";
  public static final String FKEY_COLUMN = "fkey";
  /**
   * The name value also appears privately in ContestDao; the two constants are independent.
   */
  public static final String VALUE_COLUMN = "value";

  // saved games views
  public static final String SAVEDGAMEVIEWS_TABLE = "olg_savedgameviews";
  public static final String GAMETYPE_COLUMN = "gametype";
  public static final String GAMEID_COLUMN = "gameid";
  public static final String VIEWERID_COLUMN = "viewerid";

  // friend list
  public static final String FRIEND_TABLE = "olg_friendlist";
  public static final String FRIEND_COLUMN = "friend";

  // offline msgs
  public static final String OFFLINE_MSG_TABLE = "olg_offlinemsg";
  /**
   * Offline messages use sentFrom and sentTo rather than the chat log's originator and target
   * names.
   */
  public static final String FROM_COLUMN = "sentFrom";
  public static final String TO_COLUMN = "sentTo";

  // admin note table
  public static final String ADMIN_NOTES_TABLE = "olg_adminnotes";
  public static final String ADMIN_ID_COLUMN = "adminId";
  public static final String PLAYER_ID_COLUMN = "playerId";

  // game annotation table
  public static final String GAME_ANNOTATION_TABLE = "olg_gameannotate";
  public static final String ANNOTATOR_ID_COLUMN = "annotatorId";
  public static final String ANNOTATION_COLUMN = "annotation";
  public static final String TURNNUM_COLUMN = "turnnum";
  public static final String VOIDED_COLUMN = "voided";
}
