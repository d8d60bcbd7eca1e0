package app.account;

import java.util.Optional;

/**
 * Finds accounts on the remote account server.
 */
public interface RemoteUserLookup
{
   Optional<RemoteUser> findById(int id);

   Optional<RemoteUser> findByEmail(String email);
}
