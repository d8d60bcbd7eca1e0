/*
 * Checks SecurityRuleStore against the olg_security table: rules are added per action and address,
 * duplicates included, listed and removed in bulk. The per-minute connection limit is read from a
 * row whose address is SecurityRule.PROP_MCM, and is 4 when there is no such row.
 */
package app.account;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Set;

import org.junit.jupiter.api.Test;

class SecurityRuleStoreTest
{
   @Test
   void addsListsAndRemovesRulesAndReadsTheConnectionLimit() throws Exception
   {
      Db.run("DELETE FROM olg_security");
      SecurityRuleStore store = new SecurityRuleStore(Db.POOL);
      assertEquals(4, store.getMaxConnectionsPerMinute());
      // An empty table gives null from getAllRules, not an empty set; getRules does the same once
      // an action has no rules left.
      assertNull(store.getAllRules());

      assertEquals(1, store.addRule(SecurityAction.DENY_IP, "192.0.2.1"));
      // The same action and address with another note is still inserted, which is why removing
      // that pair later deletes 2 rows.
      assertEquals(1, store.addRule(new SecurityRule(SecurityAction.DENY_IP, "192.0.2.1", "again")));
      assertEquals(1, store.addRule(SecurityAction.GRANT_MAC, "aa:bb", "lab"));
      assertEquals(2, store.getRules(SecurityAction.DENY_IP).size());
      Set<SecurityRule> all = store.getAllRules();
      assertEquals(3, all.size());
      assertEquals("192.0.2.1", all.iterator().next().getAddress());

      assertEquals(2, store.removeRule(SecurityAction.DENY_IP, "192.0.2.1"));
      assertEquals(0, store.removeRule(new SecurityRule(SecurityAction.DENY_IP, "192.0.2.1")));
      assertNull(store.getRules(SecurityAction.DENY_IP));

      // The limit row keeps its number in the action column: action 12 makes
      // getMaxConnectionsPerMinute return 12.
      Db.run("INSERT INTO olg_security (action,addr) VALUES (12,'" + SecurityRule.PROP_MCM + "')");
      assertEquals(12, store.getMaxConnectionsPerMinute());
   }

   @Test
   void listingRulesLeavesNoStatementPreparedOnTheServer() throws Exception
   {
      String prepared = "SELECT VARIABLE_VALUE FROM information_schema.GLOBAL_STATUS "
            + "WHERE VARIABLE_NAME='PREPARED_STMT_COUNT'";
      // With useServerPrepStmts each prepared statement is held on the MySQL server, so an
      // unchanged PREPARED_STMT_COUNT shows that getAllRules closed what it prepared.
      ConnectionPool pool = ConnectionPoolFactory.createPool("serverPrepared",
            Db.URL + "&useServerPrepStmts=true", Db.DRIVER, 1);
      String before = Db.value(prepared);
      new SecurityRuleStore(pool).getAllRules();
      assertEquals(before, Db.value(prepared));
      pool.close();
   }
}
