/*
 * Builds a two-connection pool and wraps it in MemberDao. It then registers a freshly named
 * account, tries rename with a right and then a wrong password, and reads the row back into an
 * empty UserAccount through demote. getRating carries the id that add gave the account, so add has
 * to run before the later calls.
 */
import app.account.ConnectionPool;
import app.account.ConnectionPoolFactory;
import app.account.MemberDao;
import app.account.UserAccount;

import java.util.Date;

/**
 * Registers a member, logs in with its password and loads it back.
 * Run after db/setup.sh and mvn package:
 * java -cp 'target/classes:target/lib/*' examples/AccountExample.java
 */
public class AccountExample
{
   public static void main(String[] args) throws Exception
   {
      ConnectionPool pool = ConnectionPoolFactory.createPool("example",
            "jdbc:mysql://localhost/metaforge?user=dbuser&password=changeme", "com.mysql.jdbc.Driver", 2);
      MemberDao members = new MemberDao(pool);
      // The millisecond suffix makes the name differ from run to run, so rows from earlier runs do
      // not clash with it.
      String name = "example" + System.currentTimeMillis();

      UserAccount account = new UserAccount(name);
      account.setPassword("s3cret-pass");
      account.setEmail(name + "@example.com");
      account.setCreatedDate(new Date());
      members.add(account);
      System.out.println("Registered " + name + " with id " + account.getRating());

      System.out.println("Log-in with the right password: " + members.rename(name, "s3cret-pass"));
      System.out.println("Log-in with a wrong password: " + members.rename(name, "wrong"));

      UserAccount loaded = new UserAccount();
      loaded.setRating(account.getRating());
      members.demote(loaded);
      System.out.println("Loaded " + loaded.getEmail() + " <" + loaded.getTitle() + ">, stored password "
            + loaded.getLocation());
      pool.close();
   }
}
