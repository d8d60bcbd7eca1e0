/*
 * Holds server-wide settings as public static fields with built-in defaults, and can overwrite
 * them from a plain-text file of key and value lines. loadSettings finds a class by name, reads
 * the file line by line, and uses reflection to assign each value to the public static field whose
 * name matches the key, converting it to the field's primitive type. The target class defaults to
 * defaultConfigClass, so a file loaded through loadConfig updates that class's fields rather than
 * necessarily these. Every assignment is echoed to standard output with failures marked, and
 * reading continues past bad lines.
 */
package app.account;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.StringTokenizer;

public class ServerConfig
{
    // server information
    public static String botName = "ServerBot";
    public static String botPassword = "changeme";
    public static String serverName = "MainServer";

    // mail server
    public static String mailHost = "localhost";
    public static String mailFrom = "mailbot@examplegames.example";
    public static String welcomeMailSubject = "Welcome to Examplegames!";
    public static String newUserMailFile = "./newUserMail.txt";
    public static String supportEmail = "info@examplegames.example";

    // external links
    public static String websiteUrl = "https://www.examplegames.example/";
    /**
     * These are built from websiteUrl once when the class initialises, so assigning websiteUrl
     * later leaves them unchanged.
     */
    public static String gameUrl = websiteUrl + "olg/";
    public static String addBalanceUrl = gameUrl + "addtobalance.jsp";
    public static String contactUrl = websiteUrl + "contact.jsp?src=game";

    public static String siteUrl = "http://www.examplegames.example";

    public static int startupMode = 0;
    public static String emailFile = "../../examplegames.email";
    public static String registeredUsersFile = "./regusers.email";

    public static int maxIdleDays = 90;
    public static int maxFailedLogins = 3;
    public static int maxInvalidMsgs = 3;
    public static int maxMessages = 500;

    /**
     * Computed once at class load as the current calendar year plus two, and fixed after that.
     */
    public static int expiryYear = Calendar.getInstance().get( Calendar.YEAR )
                                   + 2;
    public static int evaluationDays = 180;
    public static int expiryDays = 90;
    public static int maxRetries = 5;
    public static byte sysLevel = 3;
    public static byte playerLevel = 3;
    public static byte adminLevel = 3;
    public static boolean allowGuests = false;
    public static boolean logToFile = true;
    public static boolean emailEnabled = true;
    public static boolean maintenanceMode = false;

    public static String playerFileExtension = ".ply";
    public static String restartScript = "restart.sh";

    public static String logoutMessage = "", loginMessage = "",
            bootMessage = "", errorMessage = "", expiredMessage = "",
            javaVersion = "1.5.0_06", kickMessage = "";

    public static String registrationExpiredCode = "REGISTRATION_EXPIRED",
            trialExpiredCode = "TRIAL_EXPIRED",
            evaluationExpiredCode = "EVALUATION_EXPIRED";

    public static String accountDisabledMessage = " Account disabled.";

    public static boolean registrationEnabled = true, trialEnabled = true,
            evaluationEnabled = true;

    public static String overrideMessage = null;

    /**
     * 24 * 1024 gives 24576.
     */
    public static int maxPacketSize = 24 * 1024, maxChatLength = 250;

    public static String registrationPrice = "18.95", trialPrice = "9.95",
            evaluationPrice = "2.99";

    public static int idleTimeoutMinutes = 15;
    public static int startDelay = 0;
    public static int backupCount = 6, retryCount = 3;

    public static boolean sysLogEnabled = true, chatLogEnabled = true;
    public static String sysLogPattern = "logs/olgserver-sys.log.%g",
            defaultConfigClass = "com.metaforge.olg.servercommon.Config",
            sysLogLevel = "INFO";

    public static String chatLogLevel = "INFO";

    public static boolean playerLogEnabled = true;
    public static String playerLogLevel = "INFO";

    public static String errorLogLevel = "INFO";

    public static boolean verboseConfig = true;

    public static String securityDatabaseClass =
            "com.metaforge.olg.server.SecurityDatabase";
    public static String defaultAdminName = "adminuser";
    public static String configFile = "olg.cfg";
    public static short maxSessions = 200;
    /**
     * 1000 * 60 * 60 * 24 = 86,400,000. This is computed in int arithmetic, which still fits,
     * before it is widened to long.
     */
    public static long dayMillis = 1000 * 60 * 60 * 24;

    public static boolean debugOutput = false;

    public ServerConfig()
    {
    }

    /**
     * Prints only while debugOutput is true.
     */
    public static void logDebug( String strIn )
    {
        if ( debugOutput )
        {
            System.out.println( strIn );
        }
    }

    /**
     * Loads configFile into the default config class and returns whatever loadSettings returns.
     */
    public static boolean loadConfig()
    {
        return loadConfigFile( configFile );
    }

    public static boolean loadConfigFile( String nameIn )
    {
        return loadSettings( nameIn, defaultConfigClass );
    }

    /**
     * Returns true once the whole file has been read, even if single lines failed. Returns false
     * when the class cannot be found or the file cannot be opened or read. The class is looked up
     * first, so a bad class name fails before the file is touched, and a null configClass falls
     * back to defaultConfigClass.
     */
    public static boolean loadSettings( String fileName, String configClass )
    {
        boolean rc = false;

        if ( null == configClass )
        {
            configClass = defaultConfigClass;
        }

        try
        {
            Class<?> configC = Class.forName( configClass );

            BufferedReader in = new BufferedReader( new FileReader( fileName ) );
            String s;
            boolean cont = false;

            do
            {
                s = in.readLine();
                if ( s != null )
                {
                    // Blank or whitespace-only lines yield no token and are skipped silently.
                    // Every other line, including one meant as a remark, is taken as a key and a
                    // value.
                    StringTokenizer token = new StringTokenizer( s, " \t\n" );
                    if ( token.hasMoreTokens() )
                    {
                        String key = token.nextToken();
                        String value = null;
                        Field configField = null;
                        if ( token.hasMoreTokens() )
                        {
                            // The value is cut from the raw line, not the tokenizer, so inner
                            // spaces survive: "motd Hi  all" gives "Hi  all". Whitespace around the
                            // value is trimmed. This assumes the key starts the line; leading
                            // whitespace would shift the cut.
                            value = s.substring( key.length() + 1 ).trim();
                            if ( null != value
                                 && value.equals( "$**NONE**$" ) )
                            { // $**NONE**$ assigns an empty value
                                value = "";
                            }
                            // cont is recomputed for every line, so one key without a value does
                            // not affect the next.
                            cont = false;
                        }

                        // skipping
                        else
                        {
                            cont = true;
                        }

                        if ( !cont )
                        {
                            try
                            {
                                // getField only finds public fields, and set(null, ...) needs them
                                // to be static. An unknown key raises NoSuchFieldException, which
                                // is reported below as FAILURE while reading goes on.
                                configField = configC.getField( key );

                                boolean isGoodValue = true;

                                Class<?> fieldType = configField.getType();

                                // Dispatch uses the primitive type's name. Field types not listed
                                // below, such as String, take the raw value through set.
                                if ( fieldType.toString().equals( "int" ) )
                                {
                                    try
                                    {
                                        // On a parse failure the field keeps its old value, and
                                        // the echo below shows FAILURE with that old value.
                                        configField.setInt( null,
                                                            Integer.parseInt( value ) );
                                    }
                                    catch (NumberFormatException nfe)
                                    {
                                        isGoodValue = false;
                                    }
                                }
                                else if ( fieldType.toString()
                                        .equals( "boolean" ) )
                                {
                                    // Any value other than true, in any letter case, sets false,
                                    // so yes or 1 turn the flag off.
                                    configField.setBoolean( null,
                                                            value.equalsIgnoreCase( "true" ) );
                                }
                                else if ( fieldType.toString().equals( "short" ) )
                                {
                                    try
                                    {
                                        configField.setShort( null,
                                                              Short.parseShort( value ) );
                                    }
                                    catch (NumberFormatException nfe)
                                    {
                                        isGoodValue = false;
                                    }
                                }
                                else if ( fieldType.toString().equals( "byte" ) )
                                {
                                    try
                                    {
                                        configField.setByte( null,
                                                             Byte.parseByte( value ) );
                                    }
                                    catch (NumberFormatException nfe)
                                    {
                                        isGoodValue = false;
                                    }
                                }
                                else if ( fieldType.toString().equals( "long" ) )
                                {
                                    try
                                    {
                                        configField.setLong( null,
                                                             Long.parseLong( value ) );
                                    }
                                    catch (NumberFormatException nfe)
                                    {
                                        isGoodValue = false;
                                    }
                                }
                                else if ( fieldType.toString().equals( "float" ) )
                                {
                                    try
                                    {
                                        // Parsed as a double and then narrowed, so inputs like 1e3
                                        // work. Any exception here marks the value bad.
                                        configField.setFloat( null,
                                                              Double.valueOf( value )
                                                                      .floatValue() );
                                    }
                                    catch (Exception nfe)
                                    {
                                        isGoodValue = false;
                                    }
                                }
                                else
                                {
                                    configField.set( null, value );
                                }

                                // Reads the field back after assignment, so the line shows the
                                // value now in effect. A good line prints key = new value, and a
                                // bad number prints FAILURE: key = old value.
                                System.out.println( ( isGoodValue ? "" : "FAILURE: " )
                                                    + key + " = "
                                                    + configField.get( null ) );

                            }
                            catch (IllegalAccessException e)
                            {
                                System.out.println( "FAILURE: " + key );
                                e.printStackTrace();
                            }
                            catch (NoSuchFieldException nsfe)
                            {
                                System.out.println( "FAILURE: " + key );
                                nsfe.printStackTrace();
                            }
                        }
                        else
                        {
                            System.out.println( "CONFIG ERROR: Element " + key
                                                + " has no specified value. Skipping." );
                        }
                    }

                }

            }
            while ( s != null );
            in.close();

            rc = true;
        }
        catch (ClassNotFoundException clsIn)
        {
            rc = false;
        }
        catch (IOException ioIn)
        {
            rc = false;
        }

        return rc;
    }
}
