/*
 * Stores security rules in the olg_security table, each row holding an action as its enum ordinal
 * byte, an address and a comment. Each database method borrows a connection from the pool and
 * releases it in a finally block. When the pool yields no connection, the query is skipped and a
 * default is returned. Checked exceptions are rethrown unchecked through sneakyThrow. getAllRules
 * gathers the rules of four actions into one TreeSet ordered by SecurityRule.compareRules.
 */
package app.account;

import com.metaforge.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Set;
import java.util.TreeSet;

public class SecurityRuleStore 
{
final ConnectionPool pool;
private static final String SELECT_BY_ACTION_SQL = "SELECT * FROM olg_security WHERE action=?";
private static final String INSERT_RULE_SQL = "INSERT  INTO olg_security ( action,addr,comment )  VALUES  ( ?,?,? ) ";
private static final String DELETE_RULE_SQL = "DELETE  FROM olg_security WHERE action=? AND addr<=>?";
private static final String SELECT_ACTION_BY_ADDR_SQL = "SELECT action FROM olg_security WHERE addr=?";


public SecurityRuleStore(final ConnectionPool pool)
{
super();
this.pool = pool;
}


/**
 * The limit is kept in a row whose addr equals PROP_MCM, with the value in the action column.
 * Without such a row or a connection, DEFAULT_ACTION (4) is returned.
 */
public byte getMaxConnectionsPerMinute() 
{
try
{
byte max = SecurityRule.DEFAULT_ACTION;
Connection connection = this.pool.getConnection();
if(null != connection)
{
try 
{
PreparedStatement stmt = connection.prepareStatement(SELECT_ACTION_BY_ADDR_SQL);
stmt.setString(1, SecurityRule.PROP_MCM);
ResultSet set = stmt.executeQuery();
if(set.next())
{
max = set.getByte("action");
}
set.close();
stmt.close();
}
finally
{
this.pool.releaseConnection(connection);
}
}
return max;
}
catch(Throwable t)
{
throw sneakyThrow(t);
}
}


/**
 * Returns rows deleted, or -1 when no connection is available. An empty address is bound as SQL
 * NULL and matches the rules stored with no address.
 */
public int removeRule(final SecurityAction action,final String addr) 
{
try
{
int result = -1;
Connection connection = this.pool.getConnection();
if(null != connection)
{
try 
{
PreparedStatement statement = connection.prepareStatement(DELETE_RULE_SQL);
int n = 1;
// Actions are matched by ordinal, so reordering SecurityAction's constants changes which stored
// rows a given action refers to.
statement.setByte(n++, (byte)action.ordinal());

if(!StringUtil.isEmpty(addr))
{
statement.setString(n++, addr);
}
else
{
statement.setNull(n++, Types.VARCHAR);
}
result = statement.executeUpdate();
statement.close();
}
finally
{
this.pool.releaseConnection(connection);
}
}
return result;
}
catch(Throwable t)
{
throw sneakyThrow(t);
}
}


public int addRule(final SecurityAction action,final String addr) 
{
return addRule(action,addr,null);
}


/**
 * Returns rows inserted, or -1 without a connection. An empty address or comment becomes SQL NULL,
 * the same way removeRule binds an empty address, so such a rule can be removed again.
 */
public int addRule(final SecurityAction action,final String addr,final String comment) 
{
try
{
int result = -1;
Connection connection = this.pool.getConnection();
if(null != connection)
{
try 
{
PreparedStatement statement = connection.prepareStatement(INSERT_RULE_SQL);
int n = 1;
statement.setByte(n++, (byte)action.ordinal());
if(!StringUtil.isEmpty(addr))
{
statement.setString(n++, addr);
}
else
{
statement.setNull(n++, Types.VARCHAR);
}
if(!StringUtil.isEmpty(comment))
{
statement.setString(n++, comment);
}
else
{
statement.setNull(n++, Types.VARCHAR);
}
result = statement.executeUpdate();
statement.close();
}
finally
{
this.pool.releaseConnection(connection);
}
}
return result;
}
catch(Throwable t)
{
throw sneakyThrow(t);
}
}


public int addRule(final SecurityRule rule) 
{
return addRule(rule.getAction(), rule.getAddress(), rule.getComment());
}


/**
 * Only action and address are matched, so the comment is ignored and every row with that pair is
 * deleted.
 */
public int removeRule(final SecurityRule rule) 
{
return removeRule(rule.getAction(), rule.getAddress());
}


/**
 * The set returned by each call is passed into the next. The result stays null only if none of the
 * four actions yields a row.
 */
public Set<SecurityRule> getAllRules()
{
Set<SecurityRule> rules = getRules(SecurityAction.GRANT_IP);
rules = getRules(SecurityAction.GRANT_MAC, rules);
rules = getRules(SecurityAction.DENY_IP, rules);
rules = getRules(SecurityAction.DENY_MAC, rules);
return rules;
}


public Set<SecurityRule> getRules(final SecurityAction action)
{
return getRules(action,null);
}


public Set<SecurityRule> getRules(final SecurityAction action,Set<SecurityRule> rules) 
{
try
{
Connection connection = this.pool.getConnection();
if(null != connection)
{
try 
{
PreparedStatement stmt = connection.prepareStatement(SELECT_BY_ACTION_SQL);
stmt.setByte(1, (byte)action.ordinal());
ResultSet set = stmt.executeQuery();
rules = readRules(set,rules);
set.close();
stmt.close();
}
finally
{
this.pool.releaseConnection(connection);
}
}
return rules;
}
catch(Throwable t)
{
throw sneakyThrow(t);
}
}


/**
 * The set is created only when a first row arrives, so a null set passed in with an empty result
 * set comes back null.
 */
protected Set<SecurityRule> readRules(final ResultSet set,Set<SecurityRule> rules)throws SQLException 
{
while(set.next())
{
if(null == rules)
{
rules = new TreeSet<SecurityRule>();
}
byte b = set.getByte("action");
String addr = set.getString("addr");
String comment = set.getString("comment");
// The stored byte indexes allValues(), and a value outside that array throws
// ArrayIndexOutOfBoundsException. Decoding agrees with the ordinal written by addRule only while
// allValues() lists the constants in declaration order.
rules.add(new SecurityRule(SecurityAction.allValues()[b], addr, comment));
}
return rules;
}


//Rethrows checked exceptions without declaring them
private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
{
throw (T)thrown;
}
}
