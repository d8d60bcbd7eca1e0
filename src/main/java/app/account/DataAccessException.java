/*
 * Unchecked exception that carries only a message and no cause.
 */
package app.account;

public class DataAccessException
      extends
         RuntimeException
{
   public DataAccessException(String message)
   {
      super(message);
   }
}
