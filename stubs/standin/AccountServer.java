package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the remote account server that RemoteUserDao talks to: it keeps accounts in memory,
 * on this machine only. POST /login opens a session for an email; with that session in the
 * "Session" header, /find (by id or email), /insert and /update work on the accounts. Bodies are
 * Properties text. Run: java -cp target/classes standin.AccountServer [port]
 */
public class AccountServer
{
   public static final int DEFAULT_PORT = 8765;

   private static final List<String> COMMON = List.of("balance", "promobalance", "lastlogin", "validated");
   private static final List<String> FULL = List.of("name", "passwd", "email", "webpage", "isPublic",
         "disabled", "maywager", "role", "mayvote", "maypost", "maychat", "mayplay", "country");
   private static final List<String> TRIMMED = List.of("isloggedin");

   private final HttpServer server;
   private final Map<Integer, Properties> accounts = new ConcurrentHashMap<Integer, Properties>();
   private final Set<String> sessions = ConcurrentHashMap.newKeySet();
   private final AtomicInteger nextId = new AtomicInteger(1);

   public AccountServer(int port) throws IOException
   {
      server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      server.createContext("/", this::handle);
      server.start();
   }

   public int getPort()
   {
      return server.getAddress().getPort();
   }

   public void stop()
   {
      server.stop(0);
   }

   private void handle(HttpExchange exchange) throws IOException
   {
      Properties request = new Properties();
      request.load(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
      Properties answer = new Properties();
      String path = exchange.getRequestURI().getPath();
      int status = 200;

      if ("/login".equals(path))
      {
         String email = request.getProperty("email", "");
         if (email.isEmpty())
         {
            status = 400;
         }
         else
         {
            String session = UUID.randomUUID().toString();
            sessions.add(session);
            answer.setProperty("session", session);
         }
      }
      else if (!sessions.contains(String.valueOf(exchange.getRequestHeaders().getFirst("Session"))))
      {
         status = 401;
      }
      else if ("/find".equals(path))
      {
         Properties account = find(request);
         if (account == null)
         {
            status = 404;
         }
         else
         {
            answer.putAll(account);
         }
      }
      else if ("/insert".equals(path))
      {
         int id = nextId.getAndIncrement();
         request.setProperty("id", String.valueOf(id));
         accounts.put(id, request);
         answer.setProperty("id", String.valueOf(id));
      }
      else if ("/update".equals(path))
      {
         Properties account = accounts.get(Integer.valueOf(request.getProperty("id", "-1")));
         if (account != null)
         {
            boolean full = Boolean.parseBoolean(request.getProperty("full"));
            for (List<String> keys : List.of(COMMON, full ? FULL : TRIMMED))
            {
               for (String key : keys)
               {
                  if (request.containsKey(key))
                  {
                     account.setProperty(key, request.getProperty(key));
                  }
                  else
                  {
                     account.remove(key);
                  }
               }
            }
         }
         answer.setProperty("updated", String.valueOf(account != null));
      }
      else
      {
         status = 404;
      }

      StringWriter body = new StringWriter();
      answer.store(body, null);
      byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(status, bytes.length);
      try (OutputStream out = exchange.getResponseBody())
      {
         out.write(bytes);
      }
   }

   private Properties find(Properties request)
   {
      if (request.containsKey("id"))
      {
         return accounts.get(Integer.valueOf(request.getProperty("id")));
      }
      String email = request.getProperty("email");
      return accounts.values().stream().filter(a -> email != null && email.equals(a.getProperty("email")))
            .findFirst().orElse(null);
   }

   public static void main(String[] args) throws IOException
   {
      int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
      AccountServer server = new AccountServer(port);
      System.out.println("Account server stand-in on http://localhost:" + server.getPort() + "/");
   }
}
