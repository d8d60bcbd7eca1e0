package app.account;

/**
 * The email and username that a valid password reset token belongs to.
 */
public class ResetRequest
{
   private final String email;
   private final String username;

   public ResetRequest(String email, String username)
   {
      this.email = email;
      this.username = username;
   }

   public String getEmail()
   {
      return email;
   }

   public String getUsername()
   {
      return username;
   }
}
