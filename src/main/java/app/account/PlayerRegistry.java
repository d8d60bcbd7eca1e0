/*
 * Maps between player id, name and email. Each fetch variant takes an explicit Connection, and the
 * registry can remove one user or clear every entry.
 */
package app.account;

import java.sql.Connection;

public interface PlayerRegistry
{
   void removeUser( int id);

   String getNameById( int id);

   String fetchName( int id, Connection conn);

   String getEmailById( int id);

   String fetchEmail( int id, Connection conn);

   int getIdByName( String name);

   int fetchIdByName( String name, Connection conn);
   
   PlayerName getNameEntry( int id);
   
   void clearAll();
}
