/*
 * Contract for reading and setting a player's display name and alias.
 */
package app.account;

public interface PlayerName
{
   String getDisplayName();
   
   String getAlias();
   
   void setDisplayName(String name);
   
   void setAlias(String alias);
}
