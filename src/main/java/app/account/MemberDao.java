/*
 * Reads and writes rows of the member table through pooled JDBC connections, mapping UserAccount
 * getters and setters onto its columns by position. Each public method takes a connection from the
 * shared pool, runs one or two prepared statements, and returns the connection in a finally block,
 * so no connection outlives a call. SQL and Error failures are rethrown as IOException, which
 * @SneakyThrows lets escape without being declared. Loading a full account also fills its chat
 * restriction maps through a ChatRestrictionDao built on the same pool. Throughout, the member's
 * row id is carried in the account's rating field through setRating and getRating.
 */
package app.account;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

public class MemberDao implements RankingRepository 
{
  /**
   * Static, so it needs no pool or instance; it writes the SQL text of twelve of the statement
   * constants to standard output, one per line.
   */
  public static void printStatements( String[] args )
  {
    System.out.println( SQL_LOGOUT_ALL );
    System.out.println( SQL_SELECT_NAME_BY_EMAIL );
    System.out.println( SQL_SELECT_LOGIN_BY_NAME );
    System.out.println( SQL_DELETE_BY_ID );
    System.out.println( SQL_DELETE_BY_NAME );
    System.out.println( SQL_SELECT_BY_ID );
    System.out.println( SQL_SELECT_BY_NAME );
    System.out.println( SQL_SELECT_ID_BY_EMAIL );
    System.out.println( SQL_SELECT_ID_BY_NAME );
    System.out.println( SQL_INSERT_MEMBER );
    System.out.println( SQL_FIND_ID_BY_NAME );
    System.out.println( SQL_UPDATE_LOGGED_IN_BY_ID );
  }
  
  
  /**
   * A null pool is rejected at once, so every later method can call pool.getConnection() without a
   * null check.
   */
  public MemberDao(ConnectionPool p)
  {
    if (p==null) {
      throw new IllegalArgumentException("Null dbpool");
    }
    
    pool = p;
    // The restriction DAO gets the same pool, so both objects draw connections from one source.
    relations = new ChatRestrictionDao(p);
  }
  

  /** {@inheritDoc} */
  @Override
  @SneakyThrows
  public boolean rename(String name, String passwd)
  {
    // Delegates to addWithOption with AccountType.USER as the minimum role, so the result is
    // exactly that password check.
    return addWithOption(name, passwd, AccountType.USER);
  }
  
  
  /** {@inheritDoc} */
  @Override
  @SneakyThrows
  public boolean addWithOption(String name, String passwd, AccountType min)
  {
    boolean verified= false;
    
    // Null or empty name or password returns false without touching the database; a null
    // connection from the pool also yields false.
    if ( (name!=null) && (passwd!=null) && (name.length()>0) && (passwd.length()>0) ) {
      Connection db= pool.getConnection();
    
      if (db!=null) {
        PreparedStatement ps=null;
        ResultSet rs=null;
        
        try {
          boolean disabled=false;
          int idx=1;

          ps=db.prepareStatement(SQL_SELECT_LOGIN_BY_NAME);
          ps.setString(idx++, name);
          // The role is compared as a byte ordinal with role>=?, so rows whose stored role is
          // below min's ordinal are not found; for example, with min at ordinal 2, a member stored
          // with role 1 gets false.
          ps.setByte(idx++, (byte)min.ordinal());
          rs=ps.executeQuery();

          // Only the first matching row is examined, even if several rows share the name.
          if (rs.next()==true) {
            disabled= rs.getBoolean("disabled");
            String oldpassword = rs.getString("passwd");
            // A disabled member gets false without the password ever being compared.
            if (disabled==false) {
              verified= PasswordChecker.verifyPassword(passwd, oldpassword);
              
              // replace a password still stored as plain text by its hash
              if (verified && PasswordChecker.isPlainText(oldpassword)) {
                // The rewrite uses the same connection and reads the id while the result row is
                // still current, before the finally block closes the result set and releases the
                // connection.
                updatePassword(db, rs.getInt(ID_MEMBER), passwd);
              }
            }
          }
        }
        catch (SQLException|Error err) {
          // Both SQLException and Error are wrapped, so callers see a single IOException type for
          // any failure inside the query.
          throw new IOException(err);
        }
        finally {
          DbUtil.close(ps, rs);
          pool.releaseConnection(db);
        }
      }
    }

    return verified;
  }
  
  
  /**
   * Writes the hash of the plain password for the given id on the caller's connection; only the
   * statement is closed here, and releasing the connection is left to the caller. An SQLException
   * propagates to the caller's catch.
   */
  private void updatePassword(Connection db, int id, String passwd)
  throws SQLException
  {
    PreparedStatement ps=null;
    
    try {
      int idx=1;
      
      ps=db.prepareStatement(SQL_UPDATE_PASSWORD);
      
      ps.setString(idx++, PasswordChecker.hashPassword(passwd));
      ps.setInt(idx++, id);
      
      ps.execute();
    }
    finally {
      DbUtil.close(ps);
    }
  }

  
  /** {@inheritDoc} */
  @Override
  @SneakyThrows
  public boolean add(UserAccount u)
  {
    boolean ok= false;
    
    if (u!=null) {
      Connection db= pool.getConnection();
      
      if (db!=null) {
        PreparedStatement ps=null;
        PreparedStatement ps2=null;
        ResultSet rs=null;
        
        try {
          int idx=1;

          // Values are bound in the column order of the insert: getEmail fills name, getLocation
          // passwd, getTitle email, getBio webpage, isPrivate public, getPoints2 balance,
          // getLosses promobalance, created lastlogin, isAway disabled, isReady maywager,
          // hasRating isloggedin, the account type ordinal role, isPlaying mayvote, isSpectator
          // maypost, isTimedOut maychat, isLocked mayplay, and the signature country.
          ps=db.prepareStatement(SQL_INSERT_MEMBER);
          ps.setString(idx++, u.getEmail());
          ps.setString(idx++, u.getLocation());
          ps.setString(idx++, u.getTitle());
          ps.setString(idx++, u.getBio());
          ps.setBoolean(idx++, u.isPrivate());
          ps.setInt(idx++, u.getPoints2());
          ps.setInt(idx++, u.getLosses());

          // getCreated() must be non-null here; a null date raises NullPointerException, which is
          // neither SQLException nor Error and so escapes unwrapped.
          java.sql.Timestamp ts= new java.sql.Timestamp(u.getCreated().getTime());
          ps.setTimestamp(idx++, ts);
          ps.setBoolean(idx++, u.isAway());
          ps.setBoolean(idx++, u.isReady());
          ps.setBoolean(idx++, u.hasRating());
          ps.setByte(idx++, (byte)u.getAccountType().ordinal());
          ps.setBoolean(idx++, u.isPlaying());
          ps.setBoolean(idx++, u.isSpectator());
          ps.setBoolean(idx++, u.isTimedOut());
          ps.setBoolean(idx++, u.isLocked());
          
          // A null signature is bound as SQL NULL of type CHAR.
          if (u.getSignature()!=null) ps.setString(idx++, u.getSignature());
          else ps.setNull(idx++, java.sql.Types.CHAR);
            
          ps.execute();
          
          // The new id is read back by name, using the same getEmail value that filled the name
          // column; if several rows share it, the first returned supplies the id.
          ps2=db.prepareStatement(SQL_FIND_ID_BY_NAME);
          ps2.setString(1, u.getEmail());
          rs=ps2.executeQuery();
          
          if (rs.next()==true) {
            u.setRating(rs.getInt(ID_MEMBER));
            // True only when the read-back found a row, so a successful insert whose lookup
            // returns nothing still reports false.
            ok=true;
          }
        }
        catch (SQLException|Error err) {
          throw new IOException(err);
        }
        finally {
          DbUtil.close(ps);
          // Both statements are closed separately because the insert and the lookup each hold
          // their own statement on the one connection.
          DbUtil.close(ps2, rs);
          pool.releaseConnection(db);
        }
      }
    }

    return ok;
  }

  
  /** {@inheritDoc} */
  @Override
  @SneakyThrows
  public boolean remove(UserAccount u)
  {
    boolean ok= false;
    
    if (u!=null) {
      Connection db= pool.getConnection();
      int idx=1;
      
      if (db!=null) {
        PreparedStatement ps=null;
        
        try {
          // A positive id deletes by id; zero or a negative value falls back to deleting by the
          // name column, matched against getEmail. The result is true whenever the statement runs,
          // even if no row was removed.
          if (u.getRating()>0) {
            ps=db.prepareStatement(SQL_DELETE_BY_ID);
            ps.setInt(idx++, u.getRating());
          }
          else {
            ps=db.prepareStatement(SQL_DELETE_BY_NAME);
            ps.setString(idx++, u.getEmail());
          }
          
          ps.execute();

          ok= true;
        }
        catch (SQLException|Error err) {
          throw new IOException(err);
        }
        finally {
          DbUtil.close(ps);
          pool.releaseConnection(db);
        }
      }
    }

    return ok;
  }

  
  /** {@inheritDoc} */
  @Override
  @SneakyThrows
  public boolean containsName(String name)
  {
    boolean ok= false;
    
    if (name!=null) {
      Connection db= pool.getConnection();
    
      if (db!=null) {
        PreparedStatement ps=null;
        ResultSet rs=null;
        
        try {
          // True when any row has this value in its email column; the id itself is not used.
          ps=db.prepareStatement(SQL_SELECT_ID_BY_EMAIL);
          ps.setString(1, name);
          rs=ps.executeQuery();
          
          if (rs.next()==true) {
            ok= true;
          }
        }
        catch (SQLException|Error err) {
          throw new IOException(err);
        }
        finally {
          DbUtil.close(ps, rs);
          pool.releaseConnection(db);
        }
      }
    }

    return ok;
  }

  
  /** {@inheritDoc} */
  @Override
  @SneakyThrows
  public boolean deleteByName(String username)
  {
    boolean ok= false;
    
    if (username!=null) {
      Connection db= pool.getConnection();
    
      if (db!=null) {
        PreparedStatement ps=null;
        ResultSet rs=null;
        
        try {
          // Only queries: it returns true when a row with this name exists and removes nothing.
          ps=db.prepareStatement(SQL_SELECT_ID_BY_NAME);
          ps.setString(1, username);
          rs=ps.executeQuery();
          
          if (rs.next()==true) {
            ok= true;
          }
        }
        catch (SQLException|Error err) {
          throw new IOException(err);
        }
        finally {
          DbUtil.close(ps, rs);
          pool.releaseConnection(db);
        }
      }
    }

    return ok;
  }


  public ChatRestrictionDao getRelations() {
    return relations;
  }
  
  
  /** {@inheritDoc} */
  @Override
  @SneakyThrows
  public boolean contains(UserAccount u)
  {
    boolean ok= false;
    
    if (u!=null) {
      Connection db= pool.getConnection();
    
      if (db!=null) {
        PreparedStatement ps=null;
        
        try {
          int idx=1;
          
          // Writes hasRating into isloggedin for the row whose id is getRating; true means the
          // update ran, not that a row matched.
          ps=db.prepareStatement(SQL_UPDATE_LOGGED_IN_BY_ID);
          ps.setBoolean(idx++, u.hasRating());
          ps.setInt(idx++, u.getRating());
          ps.execute();

          ok= true;
        }
        catch (SQLException|Error err) {
          throw new IOException(err);
        }
        finally {
          DbUtil.close(ps);
          pool.releaseConnection(db);
        }
      }
    }

    return ok;
  }

  
  /** {@inheritDoc} */
  @Override
  @SneakyThrows
  public boolean save()
  {
    Connection db= pool.getConnection();
    
    if (db!=null) {
      Statement s=null;
      
      try {
        s=db.createStatement();
        // Clears isloggedin on every row in one statement.
        s.execute(SQL_LOGOUT_ALL);
      }
      catch (SQLException|Error err) {
        throw new IOException(err);
      }
      finally {
        DbUtil.close(s);
        pool.releaseConnection(db);
      }
    }

    // True is returned even when the pool gave no connection and nothing ran.
    return true;
  }


  /** {@inheritDoc} */
  @Override
  @SneakyThrows
  public boolean demote(UserAccount u)
  {
    boolean ok= false;
    
    if (u!=null) {
      Connection db= pool.getConnection();
    
      if (db!=null) {
        PreparedStatement ps=null;
        ResultSet rs=null;
        
        try {
          int idx=1;
          
          // Same choice as remove: a positive id selects by id, otherwise by the name column using
          // getEmail.
          if (u.getRating()>0) {
            ps=db.prepareStatement(SQL_SELECT_BY_ID);
            ps.setInt(idx++, u.getRating());
          }
          else {
            ps=db.prepareStatement(SQL_SELECT_BY_NAME);
            ps.setString(idx++, u.getEmail());
          }
          
          rs= ps.executeQuery();
          if (rs.next()==true) {
            // Columns are read back into the same setters that pair with the insert's getters, so
            // a row written by add and reloaded here keeps each value under its matching column.
            u.setRating(rs.getInt(ID_MEMBER));
            u.setUsername(rs.getString("name"));
            u.setEmailUnchecked(rs.getString("email"));
            u.setSiteUrl(rs.getString("webpage"));
            u.setPassword(rs.getString("passwd"));
            u.setTrusted( rs.getBoolean("public") );
            // A NULL lastlogin, as updateEntry writes for a missing creation date, loads as null.
            Timestamp lastlogin= rs.getTimestamp("lastlogin");
            u.setCreatedDate(lastlogin==null ? null : new Date(lastlogin.getTime()));
            u.setBanned2(rs.getBoolean("disabled"));
            u.setSuspended( rs.getBoolean("maywager") );
            // The stored role byte indexes the array from AccountType.all(), so a byte outside
            // that array's range throws ArrayIndexOutOfBoundsException, which escapes unwrapped.
            u.setRole(AccountType.all()[rs.getByte("role")]);
            u.setPoints2( rs.getInt("balance") );
            u.setBonusPoints(rs.getInt("promobalance"));
            u.setMuted(rs.getBoolean("mayvote"));
            u.setBanned(rs.getBoolean("maypost"));
            u.setOnline(rs.getBoolean("maychat"));
            u.setVerified(rs.getBoolean("mayplay"));
            u.setCountryCode( rs.getString("country") );
            u.setSuspended2(rs.getBoolean("validated"));
            
            if (rs.getBoolean("isloggedin")==false) {
              // Tier is reset to 0 only when the row is not logged in; otherwise the account keeps
              // its current tier.
              u.setTier((byte)0);
            }

            // Restriction loading runs before the finally block releases this method's connection.
            loadRelations(u);

            ok= true;
          }
        }
        catch (SQLException|Error err) {
          throw new IOException(err);
        }
        finally {
          DbUtil.close(ps, rs);
          pool.releaseConnection(db);
        }
      }
    }

    return ok;
  }


  /** {@inheritDoc} */
  @Override
  @SneakyThrows
  public boolean delete(UserAccount u)
  {
    boolean ok= false;
    
    if (u!=null) {
      Connection db= pool.getConnection();
    
      if (db!=null) {
        PreparedStatement ps=null;
        ResultSet rs=null;
        
        try {
          int idx=1;
          
          // Looks up the name whose email column equals getTitle and stores it on the account.
          ps=db.prepareStatement(SQL_SELECT_NAME_BY_EMAIL);
          ps.setString(idx++, u.getTitle());
          rs= ps.executeQuery();
          
          if (rs.next()==true) {
            u.setUsername(rs.getString("name"));
            ok= true;
          }
        }
        catch (SQLException|Error err) {
          throw new IOException(err);
        }
        finally {
          DbUtil.close(ps, rs);
          pool.releaseConnection(db);
        }
        
        // The full load runs only after a name was found and after the first connection was
        // released, so demote takes its own connection; the result is then demote's result.
        if (ok==true) {
          ok= demote(u);
        }
      }
    }

    return ok;
  }


  /** {@inheritDoc} */
  @Override
  @SneakyThrows
  public List<UserAccount> findByName(String name)
  {
    // The list is never null: a null name, a missing connection or no match all give an empty
    // list.
    List<UserAccount> list= new ArrayList<UserAccount>();

    if (name!=null) {
      Connection db= pool.getConnection();

      if (db!=null) {
        PreparedStatement ps=null;
        ResultSet rs=null;

        try {
          ps=db.prepareStatement(SQL_SELECT_ID_NAME_BY_EMAIL);
          ps.setString(1, name);
          rs= ps.executeQuery();

          while (rs.next()==true) {
            // Each entry carries only the name and the id; no other column is loaded.
            UserAccount someone= new UserAccount(rs.getString("name"));
            someone.setRating(rs.getInt(ID_MEMBER));
            list.add(someone);
          }
        }
        catch (SQLException|Error err) {
          throw new IOException(err);
        }
        finally {
          DbUtil.close(ps, rs);
          pool.releaseConnection(db);
        }
      }
    }
    
    return list;
  }


  /** {@inheritDoc} */
  @Override
  @SneakyThrows
  public boolean setVisible(UserAccount u, boolean val)
  {
    // Touches no database and always returns false.
    return false;
  }


  /** {@inheritDoc} */
  @Override
  @SneakyThrows
  public boolean promote(UserAccount u)
  {
    boolean ok= false;
    
    if (u!=null) {
      Connection db= pool.getConnection();
    
      if (db!=null) {
        PreparedStatement ps=null;
        
        try {
          StringBuilder buf= new StringBuilder();
          int idx=1;
          
          // Builds an update of the six permission columns for one id, bound from the same getters
          // that fill these columns in add.
          buf.append("UPDATE ").append("member");
          buf.append(" SET ").append("disabled").append("=?,");
          buf.append("maywager").append("=?,");
          buf.append("mayvote").append("=?,");
          buf.append("maypost").append("=?,");
          buf.append("maychat").append("=?,");
          buf.append("mayplay").append("=?");
          
          buf.append(" WHERE ").append("id").append("=?");
          
          ps=db.prepareStatement(buf.toString());
          ps.setBoolean(idx++, u.isAway());
          ps.setBoolean(idx++, u.isReady());
          ps.setBoolean(idx++, u.isPlaying());
          ps.setBoolean(idx++, u.isSpectator());
          ps.setBoolean(idx++, u.isTimedOut());
          ps.setBoolean(idx++, u.isLocked());
          // The WHERE id comes from getRating, so an account never loaded or inserted updates
          // whichever row has that id, or none.
          ps.setInt(idx++, u.getRating());
          ps.execute();

          ok= true;
        }
        catch (SQLException|Error err) {
          throw new IOException(err);
        }
        finally {
          DbUtil.close(ps);
          pool.releaseConnection(db);
        }
      }
    }
    
    return ok;
  }


  /** {@inheritDoc} */
  @Override
  @SneakyThrows
  public boolean updateEntry(UserAccount u, boolean full)
  {
    boolean ok= false;
    
    if (u!=null) {
      Connection db= pool.getConnection();
    
      if (db!=null) {
        PreparedStatement ps=null;
        
        try {
          StringBuilder buf= new StringBuilder();
          int idx=1;
          
          // Every column in the shared prefix ends with a comma, so each branch below must add at
          // least one column, and its last column has none before the WHERE.
          buf.append("UPDATE ").append("member");
          buf.append(" SET ").append("balance").append("=?,");
          buf.append("promobalance").append("=?,");
          buf.append("lastlogin").append("=?,");
          buf.append("validated").append("=?,");
          
          // The full form sets 13 more columns, for 18 parameters with the id; the short form sets
          // only isloggedin, for 6.
          if (full) {
            buf.append("name").append("=?,");
            buf.append("passwd").append("=?,");
            buf.append("email").append("=?,");
            buf.append("webpage").append("=?,");
            buf.append("public").append("=?,");
            buf.append("disabled").append("=?,");
            buf.append("maywager").append("=?,");
            buf.append("role").append("=?,");
            buf.append("mayvote").append("=?,");
            buf.append("maypost").append("=?,");
            buf.append("maychat").append("=?,");
            buf.append("mayplay").append("=?,");
            buf.append("country").append("=?");
          }
          
          else {
            buf.append("isloggedin").append("=?");
          }
          
          buf.append(" WHERE ").append("id").append("=?");
          
          ps=db.prepareStatement(buf.toString());
          ps.setInt(idx++, u.getPoints2());
          ps.setInt(idx++, u.getLosses());
          
          // A null creation date is written as SQL NULL rather than throwing as it does in add.
          java.sql.Timestamp ts=null;
          if (u.getCreated()!=null) {
            ts= new java.sql.Timestamp(u.getCreated().getTime());
          }
          ps.setTimestamp(idx++, ts);
          // isAdmin fills the validated column.
          ps.setBoolean(idx++, u.isAdmin());


          // Bind order must follow the append order above exactly; adding a column means changing
          // both lists at the same position.
          if (full) {
            ps.setString(idx++, u.getEmail());
            ps.setString(idx++, u.getLocation());
            ps.setString(idx++, u.getTitle());
            ps.setString(idx++, u.getBio());
            ps.setBoolean(idx++, u.isPrivate());
            ps.setBoolean(idx++, u.isAway());
            ps.setBoolean(idx++, u.isReady());
            ps.setByte(idx++, (byte)u.getAccountType().ordinal());
            ps.setBoolean(idx++, u.isPlaying());
            ps.setBoolean(idx++, u.isSpectator());
            ps.setBoolean(idx++, u.isTimedOut());
            ps.setBoolean(idx++, u.isLocked());
            ps.setString(idx++, u.getSignature());
          }
          
          else {
            ps.setBoolean(idx++, u.hasRating());
          }
          
          // The id is always the last parameter, matching the WHERE appended after either branch.
          ps.setInt(idx++, u.getRating());
          ps.execute();

          ok= true;
        }
        catch (SQLException|Error err) {
          throw new IOException(err);
        }
        finally {
          DbUtil.close(ps);
          pool.releaseConnection(db);
        }
      }
    }
    
    return ok;
  }


  /** {@inheritDoc} */
  @Override
  @SneakyThrows
  public boolean exists(String email)
  {
    int n=0;
    Connection db= pool.getConnection();
    
      if (db!=null) {
        PreparedStatement ps=null;
        
        try {
          // Sets mayemail to 0 on every row with this email; the result is true when at least one
          // row changed, and false when none matched or no connection was available.
          ps=db.prepareStatement(SQL_CLEAR_MAYEMAIL);
          ps.setString(1, email);
          n= ps.executeUpdate();
        }
        catch (SQLException err) {
          throw new IOException(err);
        }
        finally {
          DbUtil.close(ps);
          pool.releaseConnection(db);
        }
      }

    return n>0;
  }


  /** {@inheritDoc} */
  @Override
  @SneakyThrows
  public boolean setActive(UserAccount u, boolean val)
  {
    // Touches no database and always returns false.
    return false;
  }


  @SneakyThrows
  protected void loadRelations(UserAccount user)
  {
    try {
      // The false query fills slotRestrictions and the true query fills slotAllowances, both keyed
      // for the account whose id is getRating.
      user.slotRestrictions=
        indexById( relations.findByOriginatorAndWhite( user.getRating(), false ) );
      
      user.slotAllowances=
        indexById( relations.findByOriginatorAndWhite( user.getRating(), true ) );
    }
    catch (SQLException|Error err) {  
      throw new IOException(err);
    }
  }
  
  
  /**
   * Keys each record by getTo(); a later record with the same key replaces the earlier one, and a
   * null list yields a null map rather than an empty one.
   */
  private HashMap<Integer, MoveRecord> indexById( List<MoveRecord> list )
  {
    HashMap<Integer, MoveRecord> map= null;
    
    if (list!=null) {
      map = new HashMap<Integer, MoveRecord>();
      for ( MoveRecord r : list ) {
        map.put(r.getTo(), r);
      }
    }
        
    return map;
  }

  
  /**
   * Column name used to read the row id from result sets.
   */
  private static final String
  ID_MEMBER="id";

  
  /**
   * Every statement except the logout-all update binds its values through parameters; the insert
   * and select lists above depend on the column order in these strings.
   */
  protected static final String
  SQL_LOGOUT_ALL= "UPDATE member SET isloggedin=0",
  SQL_CLEAR_MAYEMAIL= "UPDATE member SET mayemail=0 WHERE email=?",
  SQL_SELECT_NAME_BY_EMAIL= "SELECT name FROM member WHERE email=?",
  SQL_SELECT_ID_NAME_BY_EMAIL= "SELECT id,name FROM member WHERE email=? ORDER BY name",
  SQL_SELECT_LOGIN_BY_NAME= "SELECT id,disabled,passwd FROM member WHERE name=? AND role>=?",
  SQL_UPDATE_PASSWORD= "UPDATE member SET passwd=? WHERE id=?",
  SQL_DELETE_BY_ID= "DELETE  FROM member WHERE id=?",
  SQL_DELETE_BY_NAME= "DELETE  FROM member WHERE name=?",
  SQL_SELECT_BY_ID= "SELECT * FROM member WHERE id=?",
  SQL_SELECT_BY_NAME= "SELECT * FROM member WHERE name=?",
  SQL_SELECT_ID_BY_EMAIL= "SELECT id FROM member WHERE email=?",
  SQL_SELECT_ID_BY_NAME= "SELECT id FROM member WHERE name=?",
  SQL_INSERT_MEMBER= "INSERT  INTO member ( name,passwd,email,webpage,public,balance,promobalance,lastlogin,disabled,maywager,isloggedin,role,mayvote,maypost,maychat,mayplay,country )  VALUES  ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) ",
  SQL_FIND_ID_BY_NAME= "SELECT id FROM member WHERE name=?",
  SQL_UPDATE_LOGGED_IN_BY_ID= "UPDATE member SET isloggedin=? WHERE id=?";

  
  /**
   * Created once in the constructor and used only by loadRelations inside this class.
   */
  protected final ChatRestrictionDao relations;
  /**
   * Source of every connection this class uses; each method returns what it took in a finally
   * block.
   */
  protected ConnectionPool pool;
  
}
