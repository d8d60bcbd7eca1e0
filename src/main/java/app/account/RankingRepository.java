/*
 * Declares storage operations on UserAccount entries: add, look up, update, set active or visible,
 * promote, demote, rename, delete and save. The mutating operations return a boolean.
 */
package app.account;

import java.util.List;

public interface RankingRepository
{
public boolean containsName(String name);
public boolean deleteByName(String name);
/**
 * Returns a list, so one name may yield several accounts.
 */
public List<UserAccount> findByName(String name);
public boolean add(UserAccount account);
public boolean updateEntry(UserAccount entry,boolean full);
public boolean setActive(UserAccount entry,boolean active);
public boolean setVisible(UserAccount entry,boolean visible);
public boolean promote(UserAccount entry);
public boolean demote(UserAccount entry);
public boolean delete(UserAccount entry);
public boolean contains(UserAccount entry);
public boolean rename(String name,String password);
public boolean exists(String email);
public boolean addWithOption(String name,String password,AccountType min);
public boolean remove(UserAccount entry);
public boolean save();
}
