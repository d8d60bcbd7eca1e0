/*
 * Resolves members by id and ids by name against the member table, caching Member objects by id in
 * a Hashtable guarded by a read-write lock. Lookups read the cache under the read lock. On a miss
 * they query the database and store found members under the write lock. Methods taking a
 * Connection use the caller's and leave it open; given null, they borrow one from the pool and
 * release it. removeUser and clearAll evict entries so later lookups reload them.
 */
package app.account;

import com.metaforge.util.StringUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MemberDirectory implements PlayerRegistry
{
private final ConnectionPool pool;
private final ReentrantReadWriteLock lock;
private static final String MEMBER_BY_ID_QUERY = "SELECT name,country FROM member WHERE id=?";
private static final String MEMBER_ID_BY_NAME_QUERY = "SELECT id FROM member WHERE name=?";
private final Hashtable<Integer,Member> cache;


@Override
public void clearAll()
{
final ReentrantReadWriteLock rwl = this.lock;
rwl.writeLock().lock();

try
{
this.cache.clear();
}
finally
{
rwl.writeLock().unlock();
}
}


/**
 * A null pool is rejected here, so later methods use this.pool without checking it.
 */
public MemberDirectory(final ConnectionPool pool) throws InstantiationException 
{
super();
if(null != pool)
{
this.lock = new ReentrantReadWriteLock();
this.pool = pool;
this.cache = new Hashtable<Integer,Member>();
}
else
{
throw new InstantiationException("No database pool specified.");
}
}


@Override
public void removeUser(final int userId)
{
final ReentrantReadWriteLock rwl = this.lock;
rwl.writeLock().lock();

try
{
this.cache.remove(userId);
}
finally
{
rwl.writeLock().unlock();
}
}


@Override
public Member getNameEntry(final int id)
{
return loadMember(id,null);
}


/**
 * Returns null when no row matches or the pool yields no connection. The got flag makes sure only
 * a connection borrowed here goes back to the pool. Two threads missing the same id may both
 * query, and the later put replaces the earlier member.
 */
private Member loadMember(final int userId,Connection connection)
{
try
{
Member member = null;
boolean got = false;
final ReentrantReadWriteLock rwl = this.lock;

rwl.readLock().lock();

try
{
member = this.cache.get(userId);
}
finally
{
rwl.readLock().unlock();
}

if(member == null)
{
if(connection == null)
{
connection = this.pool.getConnection();
got = true;
}

if(null != connection)
{
PreparedStatement ps = null;
ResultSet rs = null;

try
{
ps = connection.prepareStatement(MEMBER_BY_ID_QUERY);
ps.setInt(1,userId);
rs = ps.executeQuery();

if(rs.next())
{
member = new Member(this);
member.setDisplayName(rs.getString("name"));
member.setAlias(rs.getString("country"));
}

// Only found members are cached, so an unknown id goes to the database on every call.
if(null != member)
{
rwl.writeLock().lock();

try
{
this.cache.put(userId, member);
}
finally
{
rwl.writeLock().unlock();
}
}
}
finally
{
DbUtil.close(ps,rs);

if(got)
{
this.pool.releaseConnection(connection);
}
}
}
}
return member;
}
catch(Throwable t)
{
throw sneakyThrow(t);
}
}


@Override
public String getNameById(final int userId)
{
return fetchName(userId,null);
}


@Override
public String fetchName(final int userId,final Connection connection)
{
String name = null;
Member info = loadMember(userId,connection);
if(null != info)
{
name = info.getDisplayName();
}
return name;
}


@Override
public String getEmailById(final int userId)
{
return fetchEmail(userId,null);
}


@Override
public String fetchEmail(final int userId,final Connection connection)
{
String email = null;
Member info = loadMember(userId,connection);
if(null != info)
{
email = info.getDisplayName();
}
return email;
}


@Override
public int getIdByName(final String name)
{
return fetchIdByName(name,null);
}


/**
 * Returns -1 when name is null, no row matches or no connection is available. An id found in the
 * database is not added to the cache.
 */
@Override
public int fetchIdByName(final String name,Connection connection)
{
try
{
int userId = -1;
boolean got = false;

if(name != null)
{
final ReentrantReadWriteLock rwl = this.lock;
rwl.readLock().lock();

try
{
// This scans every cached entry. If two cached members share a name, which id comes back depends
// on Hashtable iteration order.
Optional<Map.Entry<Integer,Member>> member = this.cache.
entrySet().
stream().
filter(r -> StringUtil.areEqual(r.getValue().getDisplayName(), name)).
findFirst();

if(member.isPresent())
{
userId = member.get().getKey();
}
}
finally
{
rwl.readLock().unlock();
}

if(-1 == userId)
{
if(connection == null)
{
connection = this.pool.getConnection();
got = true;
}

if(null != connection)
{
PreparedStatement ps = null;
ResultSet rs = null;

try
{
ps = connection.prepareStatement(MEMBER_ID_BY_NAME_QUERY);
ps.setString(1,name);
rs = ps.executeQuery();

if(rs.next())
{
userId = rs.getInt("id");
}
}
finally
{
DbUtil.close(ps,rs);

if(got)
{
this.pool.releaseConnection(connection);
}
}
}
}
}
return userId;
}
catch(Throwable t)
{
throw sneakyThrow(t);
}
}


//Rethrows checked exceptions without declaring them
private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T
{
// The cast to T is erased at runtime, so the original Throwable is thrown unchanged. The
// RuntimeException return type only lets callers write throw sneakyThrow(t).
throw (T)thrown;
}
}
