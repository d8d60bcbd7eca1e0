/*
 * Holds an account's profile, counters, points, membership and role, exposed mostly through the
 * AccountView interface. Its getters and setters often map to fields of a different name: getEmail
 * returns username, getTitle returns email, getLocation returns password, and isAdmin returns
 * suspended. The AccountView copy constructor reads those same accessors back into the matching
 * fields, so each copied value lands in the same field, except that a null siteUrl becomes
 * DEFAULT_SITE_URL. Points are split into base and bonus points, and countItems spends bonus
 * first. Changes are pushed to a RankingRepository listener, which is transient and so absent
 * after deserialization; changePassword and reset require it to be set.
 */
package app.account;

import com.metaforge.olg.NameRules;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Pattern;

public class UserAccount implements Serializable, AccountView {

    private static final long serialVersionUID = 1L;

    private int level;
    private int points;
    private int bonusPoints;
    private boolean trusted;
    private boolean banned;
    private String username;
    private String email;
    private String siteUrl;

    private String password;
    private Date createdDate;
    private boolean active;
    private AccountType role;
    private boolean locked;
    private boolean hidden;
    private boolean emailEnabled;
    private boolean notify;

    private String countryCode;
    private boolean suspended;
    private MembershipStatus membership;
    private StatusType tier;
    private Date lastLoginDate;
    private String nickname;
    private Affiliation affiliation;
    private boolean flagged;
    private boolean verified;
    private String avatarUrl;
    private short penalty;
    private byte strikes;
    private byte reports;
    private byte rating;
    private byte warningCount;
    private String displayName;
    private boolean optedIn;
    private String bio;
    private short ranking;
    private long lastActivity;
    private short score;
    private byte colorIndex;

    /**
     * Consulted by hasFlag: a slot key in slotRestrictions blocks that slot, and when
     * slotAllowances is non-null only its keys are allowed. No constructor here fills either map,
     * so by default every slot is allowed.
     */
    protected HashMap<Integer, MoveRecord> slotRestrictions;
    protected HashMap<Integer, MoveRecord> slotAllowances;
    protected static final String DEFAULT_SITE_URL = "http://www.home.example";
    private HashMap<Short, CodeProvider> codeProviders;
    protected transient RankingRepository listener;
    private static final int MIN_LENGTH = 5;
    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[^@\\s\\p{Cntrl}]+@[^@\\s\\p{Cntrl}]+\\.[^@\\s\\p{Cntrl}]+$");
    /**
     * Compared with equals, so the check is case-sensitive and "system" is not rejected by this
     * list.
     */
    private static final String[] RESERVED_USERNAMES = {"SYSTEM", "null"};

    @Override
    public boolean isOpen() {
        return NameRules.matches(username);
    }

    @Override
    public void setLastSeen(long l) {
        lastActivity = l;
    }

    @Override
    public long getLastSeen() {
        return lastActivity;
    }

    @Override
    public short getHandicap() {
        return score;
    }

    @Override
    public void setHandicap(short s) {
        score = s;
    }

    @Override
    public void setStatus(byte b) {
        colorIndex = b;
    }

    @Override
    public byte getPieceSet() {
        return colorIndex;
    }

    /**
     * Starts as a plain USER at NO_RATING with membership UNREGISTERED_GUEST, tier SILVER, ranking
     * -1 and zeroed counters; username, email, password, countryCode and listener stay null.
     */
    public UserAccount() {
        level = NO_RATING;
        points = 0;
        bonusPoints = 0;
        trusted = false;
        banned = false;
        active = false;
        role = AccountType.USER;
        locked = false;
        hidden = false;
        emailEnabled = true;
        notify = true;
        membership = MembershipStatus.UNREGISTERED_GUEST;
        tier = StatusType.SILVER;

        affiliation = Affiliation.NONE;
        nickname = null;
        suspended = false;
        flagged = false;
        verified = false;
        avatarUrl = null;
        penalty = 0;
        strikes = 0;
        reports = 0;
        rating = 0;
        warningCount = 0;
        ranking = -1;
        lastActivity = 0;
        score = 0;
        codeProviders = new HashMap<Short, CodeProvider>();
    }

    public UserAccount( String name ) {
        this();
        username = name;
    }

    /**
     * Does not call the default constructor, so fields never read from obj stay null: countryCode,
     * lastLoginDate, the slot maps and listener.
     */
    public UserAccount( AccountView obj ) {
        level = obj.getRating();
        points = obj.getWins();
        bonusPoints = obj.getLosses();
        trusted = obj.isPrivate();
        banned = obj.isAway();
        active = obj.isReady();
        role = obj.getAccountType();
        locked = obj.isSpectator();
        hidden = obj.isPlaying();
        emailEnabled = obj.isTimedOut();
        notify = obj.isLocked();

        membership = obj.getRank();
        tier = obj.getStatusType();
        affiliation = obj.getPlanType();
        nickname = obj.getNote();
        suspended = obj.isAdmin();
        flagged = obj.isPremium();
        verified = obj.isGuest();
        avatarUrl = obj.getCountry();
        penalty = obj.getAge();

        strikes = obj.getStatus();
        reports = obj.getTier();

        rating = obj.getColor();
        warningCount = obj.getBoardStyle();
        ranking = obj.getLevel();

        lastActivity = obj.getLastSeen();

        score = obj.getHandicap();
        colorIndex = obj.getPieceSet();

        username = obj.getEmail();
        email = obj.getTitle();
        bio = obj.getAvatar();
        // getBio substitutes DEFAULT_SITE_URL for a null site URL, so the copy stores that default
        // rather than null.
        siteUrl = obj.getBio();
        password = obj.getLocation();
        createdDate = obj.getCreated();
        displayName = obj.getName();
        optedIn = obj.isSubscribed();

        codeProviders = new HashMap<Short, CodeProvider>();
    }

    public UserAccount( RankingRepository repository ) {
        this();
        listener = repository;
    }

    public void setListener( RankingRepository repository ) {
        listener = repository;
    }

    @Override
    public boolean isAdmin() {
        return suspended;
    }

    public void setSuspended2( boolean disabled ) {
        suspended = disabled;
    }

    @Override
    public boolean isSuspended() {
        return false;
    }

    @Override
    public boolean isSubscribed() {
        return optedIn;
    }

    protected void setOptedIn( boolean z ) {
        optedIn = z;
    }

    @Override
    public String getTheme() {
        return displayName;
    }

    @Override
    public String getName() {
        return displayName;
    }

    protected void setDisplayName( String s ) {
        displayName = s;
    }

    @Override
    public String getAvatar() {
        return bio;
    }

    protected void setBio( String s ) {
        bio = s;
    }

    /**
     * Zeroes warnings, reports, strikes and penalty; rating, ranking and points are untouched.
     */
    public void resetCounters() {
        warningCount = 0;
        reports = 0;
        strikes = 0;
        penalty = 0;
    }

    @Override
    public byte getTier() {
        return reports;
    }

    protected void setReports( byte n ) {
        reports = n;
    }

    @Override
    public byte getStatus() {
        return strikes;
    }

    protected void setStrikes( byte abuseCount ) {
        strikes = abuseCount;
    }

    @Override
    public byte getBoardStyle() {
        return warningCount;
    }

    /**
     * warningCount is a byte, so an increment past 127 wraps to -128.
     */
    public void addWarning() {
        warningCount++;
    }

    @Override
    public boolean hasFlag( int slot ) {
        // blocked if restricted, or if an allow list exists that lacks the slot
        boolean allowed = true;
        // A restriction wins even when the slot is also in the allow list. Example: with
        // restrictions null and allowances {3}, hasFlag(3) is true and hasFlag(4) is false.
        if (slotRestrictions != null && slotRestrictions.containsKey(slot)) {
            allowed = false;
        } else if (slotAllowances != null && !slotAllowances.containsKey(slot)) {
            allowed = false;
        }
        return allowed;
    }

    /**
     * Passes full through to updateEntry; does nothing when no listener is set.
     */
    public void notifyListener( boolean full ) {
        if (listener != null) {
            listener.updateEntry(this, full);
        }
    }

    @Override
    public void reset() {
        // Unlike notifyListener, this makes no listener check and throws NullPointerException when
        // none is set.
        listener.promote(this);
    }

    @Override
    public int getRating() {
        return level;
    }

    @Override
    public void setRating( int n ) {
        level = n;
    }

    public int getPoints2() {
        return points;
    }

    public void setPoints2( int n ) {
        points = n;
    }

    @Override
    public int getLosses() {
        return bonusPoints;
    }

    public void setBonusPoints( int n ) {
        bonusPoints = n;
    }

    @Override
    public int countItems( int pts ) {
        // Spends pts from bonus points first, then from base points. Returns -1 and changes
        // nothing when pts is negative or exceeds getPoints(). Returns 0 when bonus alone covers
        // pts; otherwise returns the part taken from base. Example with bonus 5 and base 10: pts 3
        // leaves bonus 2 and returns 0. pts 8 takes 3 from base (10→7), zeroes bonus and returns
        // 3. pts 20 returns -1.
        int deducted = -1;
        // never allow negative input
        if (pts >= 0) {
            if (pts <= getLosses()) {
                removeBonusPoints(pts);
                deducted = 0;
            } else if (pts <= getPoints()) {
                deducted = pts - getLosses();
                removePoints(deducted);
                setBonusPoints(0);
            }
        }
        return deducted;
    }

    @Override
    public int getPoints() {
        // Total spendable points: bonusPoints plus base points.
        return getLosses() + getPoints2();
    }

    @Override
    public void setWins( int n ) {
        // Adds n to the base points rather than replacing them; setLosses likewise adds to
        // bonusPoints.
        points += n;
    }

    public void removePoints( int n ) {
        points -= n;
    }

    @Override
    public void setLosses( int n ) {
        bonusPoints += n;
    }

    public void removeBonusPoints( int n ) {
        bonusPoints -= n;
    }

    @Override
    public boolean isAway() {
        return banned;
    }

    public void setBanned2( boolean n ) {
        banned = n;
    }

    public void setRole( AccountType type ) {
        role = type;
    }

    @Override
    public void setSuspended( boolean b ) {
        active = b;
    }

    @Override
    public void setMuted( boolean b ) {
        hidden = b;
    }

    @Override
    public void setBanned( boolean b ) {
        locked = b;
    }

    @Override
    public void setOnline( boolean b ) {
        emailEnabled = b;
    }

    @Override
    public void setVerified( boolean b ) {
        notify = b;
    }

    @Override
    public AccountType getAccountType() {
        return role;
    }

    @Override
    public boolean isGuest() {
        return verified;
    }

    protected void setVerified2( boolean n ) {
        verified = n;
    }

    @Override
    public void setPrivate( boolean b ) {
        flagged = b;
    }

    @Override
    public boolean isPremium() {
        return flagged;
    }

    public void setCreatedDate( Date date ) {
        createdDate = date;
    }

    @Override
    public Date getCreated() {
        return createdDate;
    }

    @Override
    public boolean isVerifiedEmail() {
        // Relies on AccountType declaration order: true for MODERATOR and every constant declared
        // after it. isDisabled and isHidden use the same test against ADMIN and EMPEROR, so
        // reordering the enum changes all three.
        return role.ordinal() >= AccountType.MODERATOR.ordinal();
    }

    @Override
    public boolean isDisabled() {
        return role.ordinal() >= AccountType.ADMIN.ordinal();
    }

    @Override
    public boolean isHidden() {
        return role.ordinal() >= AccountType.EMPEROR.ordinal();
    }

    @Override
    public boolean isMobile() {
        return role == AccountType.GOD;
    }

    @Override
    public String getCountry() {
        return avatarUrl;
    }

    protected void setAvatarUrl( String url ) {
        avatarUrl = url;
    }

    @Override
    public Date getLastLogin() {
        return lastLoginDate;
    }

    public void setLastLoginDate( Date n ) {
        lastLoginDate = n;
    }

    public void setMembership( MembershipStatus status ) {
        membership = status;
    }

    @Override
    public MembershipStatus getRank() {
        return membership;
    }

    public void setTier( StatusType type ) {
        tier = type;
    }

    @Override
    public StatusType getStatusType() {
        return tier;
    }

    public void setAffiliation( Affiliation a ) {
        affiliation = a;
    }

    @Override
    public Affiliation getPlanType() {
        return affiliation;
    }

    @Override
    public String getNote() {
        return nickname;
    }

    public void setNickname( String aka ) {
        nickname = aka;
    }

    public boolean isUnregisteredGuest() {
        return MembershipStatus.UNREGISTERED_GUEST == membership;
    }

    @Override
    public boolean isBanned() {
        return MembershipStatus.EXPIRED_REGISTERED_MEMBER == membership;
    }

    @Override
    public boolean isMuted() {
        // True for REGISTERED_MEMBER and TRIAL; isVerified narrows this to TRIAL alone.
        return MembershipStatus.REGISTERED_MEMBER == membership || MembershipStatus.TRIAL == membership;
    }

    @Override
    public boolean isVerified() {
        return MembershipStatus.TRIAL == membership;
    }

    @Override
    public String getEmail() {
        return username;
    }

    public void setUsername( String s ) {
        username = s;
    }

    public void setEmail( String s ) {
        if (s == null) {
            throw new DataAccessException("Email cannot be null.");
        }
        if (s.length() < MIN_LENGTH) {
            throw new DataAccessException("Email is too short: " + s.length() + " chars (minimum " + MIN_LENGTH + ").");
        }
        if (s.length() > 255) {
            throw new DataAccessException("Email is too long: " + s.length() + " chars (maximum 255).");
        }
        if (!EMAIL_PATTERN.matcher(s).matches()) {
            throw new DataAccessException("Email does not look like a valid address: " + s);
        }
        email = s;
    }

    /**
     * Sets the email without validation.
     */
    public void setEmailUnchecked( String s ) {
        email = s;
    }

    public void setCountryCode( String n ) {
        // Only null or a two-character code is accepted; anything else is ignored and the previous
        // value stays. "US" is stored as "us", lowercased with the default locale, while "USA" is
        // dropped.
        if (n == null || 2 == n.length()) {
            countryCode = n;
            if (countryCode != null) {
                countryCode = countryCode.toLowerCase();
            }
        }
    }

    public void setSiteUrl( String s ) {
        siteUrl = s;
    }

    public void setPassword( String s ) {
        password = s;
    }

    @Override
    public short getAge() {
        return penalty;
    }

    @Override
    public void setAge( short d ) {
        penalty = d;
    }

    @Override
    public short getLevel() {
        return ranking;
    }

    @Override
    public void setLevel( short d ) {
        ranking = d;
    }

    @Override
    public void clearCache() {
        // Each call adds one to the strikes counter that getStatus returns.
        strikes++;
    }

    @Override
    public void setPoints( int i ) {
        // The argument is not used; each call adds one to reports, which getTier returns.
        reports++;
    }

    @Override
    public boolean isOnline() {
        return membership == MembershipStatus.EXPIRED_GUEST;
    }

    public boolean isExpired() {
        return membership == MembershipStatus.EXPIRED_GUEST || membership == MembershipStatus.EXPIRED_REGISTERED_MEMBER;
    }

    public boolean isValidUsername( String userOrEmail, int minLen ) {
        // Requires userOrEmail to be non-null. Example with minLen 3: "a.b" passes, ".ab" fails
        // because punctuation may not lead, "ab c" fails on the space, and letters outside ASCII
        // A–Z also fail.
        boolean valid = userOrEmail.length() >= minLen;
        if (valid) {
            // reserved usernames are not allowed
            for (int i = 0; i < RESERVED_USERNAMES.length && valid; i++) {
                valid &= !RESERVED_USERNAMES[i].equals(userOrEmail);
            }
        }
        if (valid) {
            final String allowablePunctuation = ".-_";
            for (int i = 0; i < userOrEmail.length(); i++) {
                final char ch = userOrEmail.charAt(i);
                if ((ch > 'z' || ch < 'a') && (ch > 'Z' || ch < 'A') && (ch > '9' || ch < '0')
                        && !((i > 0) && (allowablePunctuation.indexOf(ch) >= 0))) {
                    // found char not alphanumeric and not allowed punctuation (which may not lead)
                    valid = false;
                    break;
                }
            }
        }
        return valid;
    }

    @Override
    public void setTier( byte n ) {
        // Values below -1 are ignored. hasRating treats any non-zero value, -1 included, as rated.
        if (n >= -1) {
            rating = n;
        }
    }

    @Override
    public byte getColor() {
        return rating;
    }

    public boolean hasRating() {
        return rating != 0;
    }

    @Override
    public String getTitle() {
        return email;
    }

    @Override
    public String getSignature() {
        return countryCode;
    }

    @Override
    public boolean isPrivate() {
        return trusted;
    }

    public void setTrusted( boolean n ) {
        trusted = n;
    }

    public void setEmailFromStorage( String s ) {
        // Like setEmailUnchecked, stores the value without the checks of setEmail.
        email = s;
    }

    @Override
    public String getBio() {
        // Falls back to DEFAULT_SITE_URL when no site URL is stored.
        return siteUrl != null ? siteUrl : DEFAULT_SITE_URL;
    }

    public void setSiteUrlFromStorage( String url ) {
        siteUrl = url;
    }

    public boolean changePassword( String oldPassword, String newPassword, int minLen ) {
        boolean valid = false;
        // Fails and changes nothing in any of these cases: either argument is null, the old
        // password does not match the stored one, or the new one is shorter than minLen
        // characters. PasswordChecker decides whether the stored password is plain text or bcrypt.
        if (oldPassword != null && newPassword != null && PasswordChecker.verifyPassword(oldPassword, this.password)
                && newPassword.length() >= minLen) {
            // The new password is stored as a bcrypt hash. A listener must be set, since
            // updateEntry is then called with full true and no null check.
            this.password = PasswordChecker.hashPassword(newPassword);
            listener.updateEntry(this, true);
            valid = true;
        }
        return valid;
    }

    @Override
    public String getLocation() {
        return password;
    }

    @Override
    public int getWins() {
        return points;
    }

    @Override
    public boolean isReady() {
        return active;
    }

    @Override
    public boolean isSpectator() {
        return locked;
    }

    @Override
    public boolean isPlaying() {
        return hidden;
    }

    @Override
    public boolean isTimedOut() {
        return emailEnabled;
    }

    @Override
    public boolean isLocked() {
        return notify;
    }

}
