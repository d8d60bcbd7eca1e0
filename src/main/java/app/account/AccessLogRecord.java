/*
 * A java.util.logging record for account access events that carries its own fields: client
 * address, user name, numeric category, numeric severity code and a detail text. All of these can
 * be changed after construction. Static short constants supply category, action, operation and
 * site codes. siteName turns a site code into a display name from SITE_NAMES.
 */
package app.account;

import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class AccessLogRecord extends LogRecord {

    public static final short CATEGORY_0 = 0;
    public static final short CATEGORY_1 = 1;
    public static final short CATEGORY_2 = 2;
    public static final short CATEGORY_3 = 3;
    public static final short CATEGORY_4 = 4;
    public static final short CATEGORY_5 = 5;
    public static final short CATEGORY_6 = 6;
    public static final short CATEGORY_7 = 7;
    public static final short CATEGORY_8 = 8;
    public static final short CATEGORY_9 = 9;
    public static final short CATEGORY_10 = 10;
    public static final short CATEGORY_11 = 11;
    public static final short CATEGORY_12 = 12;
    public static final short CATEGORY_13 = 13;
    public static final short CATEGORY_14 = 14;
    public static final short CATEGORY_15 = 15;
    public static final short CATEGORY_16 = 16;
    public static final short CATEGORY_17 = 17;
    public static final short CATEGORY_18 = 18;
    public static final short CATEGORY_19 = 19;
    public static final short CATEGORY_20 = 20;
    public static final short CATEGORY_21 = 21;
    public static final short CATEGORY_22 = 22;

    /**
     * Action codes start at 1024 and operation codes at 4096, so neither range overlaps the
     * category values 0 to 22.
     */
    public static final short ACTION_0 = 1024;
    public static final short ACTION_1 = 1025;
    public static final short ACTION_2 = 1026;
    public static final short ACTION_3 = 1027;
    public static final short ACTION_4 = 1028;
    public static final short ACTION_5 = 1029;
    public static final short ACTION_6 = 1030;
    public static final short ACTION_7 = 1031;
    public static final short ACTION_MAX = Short.MAX_VALUE;

    public static final short OP_0 = 4096;
    public static final short OP_1 = 4097;
    public static final short OP_2 = 4098;
    public static final short OP_3 = 4099;
    public static final short OP_4 = 4100;
    public static final short OP_5 = 4101;
    public static final short OP_6 = 4102;
    public static final short OP_7 = 4103;
    
    public static final short SITE_0 = 0;
    public static final short SITE_1 = 1;
    public static final short SITE_2 = 2;
    public static final short SITE_3 = 3;
    public static final short SITE_4 = 4;
    public static final short SITE_5 = 5;

    /**
     * Indexed by the SITE_ codes, from SITE_0 at entry 0 through SITE_5 at entry 5, so the array
     * order must stay in step with those constants.
     */
    public static final String[] SITE_NAMES = new String[] {"Mfg Home", "WS Home","WS Download","WS Register","WS Right Thing","Academy"};

    protected InetAddress address;
    protected String name;
    protected short category;
    protected short severity;
    /**
     * Kept apart from the LogRecord message, which the constructor passes as null; read this value
     * through getDetail.
     */
    protected String message;
    
    /**
     * Byte flag values: off, on, and -1 for unset.
     */
    public static final byte FLAG_OFF = 0;
    public static final byte FLAG_ON = 1;
    public static final byte FLAG_UNSET = -1;

    private static final long serialVersionUID = 1L;

    /**
     * Yields an INFO record with severity and category both -1 and no address, user name or
     * detail.
     */
    public AccessLogRecord() {
        this(Level.INFO, (short) -1, (short) -1, null, null, null);
    }

    public AccessLogRecord( Level l, short levelcode, short cat, InetAddress addr, String userName, String detail ) {
        // The LogRecord message is left null; the detail goes into this class's own field instead.
        super(l, null);
        address = addr;
        severity = levelcode;
        category = cat;
        message = detail;
        name = userName;
    }

    /**
     * Looks up SITE_NAMES by position, so siteName(SITE_2) gives the third entry; a code below 0
     * or above 5 throws ArrayIndexOutOfBoundsException.
     */
    public static String siteName(short sitecode) {
        return SITE_NAMES[sitecode];
    }
    
    public String getName() {
        return name;
    }
    public void setName( String userName ) {
        name = userName;
    }

    public String getDetail() {
        return message;
    }
    public void setDetail( String m ) {
        message = m;
    }

    public short getCategory() {
        return category;
    }

    public void setCategory( short c ) {
        category = c;
    }

    public short getSeverity() {
        return severity;
    }
    
    public void setSeverity( short v ) {
        severity = v;
    }
    
    public InetAddress getAddress() {
        return address;
    }

    public void setAddress( InetAddress remoteAddr ) {
        address = remoteAddr;
    }

    /**
     * Needs an address to be set: a record from the no-argument constructor has a null address,
     * and this call then throws NullPointerException.
     */
    public String getHostAddressText() {
        return address.getHostAddress();
    }    
}
