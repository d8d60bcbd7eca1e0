/*
 * Lookups and writes both go through one stateless Client, whose methods turn their input into
 * Properties and hand it to call. call creates the shared HttpClient on first use and posts the
 * Properties text to a path resolved against RemoteInit's server. It adds the Session header when
 * RemoteSession has one open and reads the answer body back into Properties.
 */
package app.account;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.lang.reflect.RecordComponent;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Date;
import java.util.Optional;
import java.util.Properties;

import lombok.SneakyThrows;

/**
 * Client of the remote account server. Requests and answers are Properties text; a failed call is
 * a RuntimeException.
 */
public final class RemoteServices
{
   /**
    * Created once by start under the class lock and reused by every call after that.
    */
   private static HttpClient client;

   private RemoteServices()
   {
   }

   public static synchronized void start()
   {
      if (client == null)
      {
         client = HttpClient.newHttpClient();
      }
   }

   public static RemoteUserLookup openLookup()
   {
      return new Client();
   }

   public static RemoteUserWriter openWriter()
   {
      return new Client();
   }

   /** Posts the request to the path; null when the server has no such record. */
   static Properties call(String path, Properties request)
   {
      start();
      try
      {
         StringWriter body = new StringWriter();
         // store writes escaped key=value lines headed by a date comment line, which
         // Properties.load skips.
         request.store(body, null);
         HttpRequest.Builder builder = HttpRequest.newBuilder(RemoteInit.server().resolve(path))
               .POST(HttpRequest.BodyPublishers.ofString(body.toString()));
         String session = RemoteSession.session();
         if (session != null)
         {
            builder.header("Session", session);
         }
         HttpResponse<String> response = client.send(builder.build(), HttpResponse.BodyHandlers.ofString());
         // 404 is the only non-200 status that is not an error; find turns its null into an empty
         // Optional.
         if (response.statusCode() == 404)
         {
            return null;
         }
         if (response.statusCode() != 200)
         {
            throw new IllegalStateException("Account server answered " + response.statusCode());
         }
         Properties answer = new Properties();
         answer.load(new StringReader(response.body()));
         return answer;
      }
      catch (IOException e)
      {
         throw new UncheckedIOException(e);
      }
      catch (InterruptedException e)
      {
         // Restores the interrupt flag before wrapping the exception.
         Thread.currentThread().interrupt();
         throw new IllegalStateException(e);
      }
   }

   /** A record's components by name; nulls are left out, dates sent as milliseconds. */
   @SneakyThrows
   private static Properties toProperties(Record record)
   {
      Properties p = new Properties();
      for (RecordComponent c : record.getClass().getRecordComponents())
      {
         // @SneakyThrows lets the reflective exceptions of invoke escape without being declared.
         Object value = c.getAccessor().invoke(record);
         if (value != null)
         {
            // Timestamp is a Date, so lastlogin goes out as epoch milliseconds: a Timestamp 1500
            // ms after the epoch becomes 1500. Booleans go as true or false, and role as a decimal
            // byte.
            p.setProperty(c.getName(),
                  value instanceof Date ? String.valueOf(((Date) value).getTime()) : value.toString());
         }
      }
      return p;
   }

   private static final class Client implements RemoteUserLookup, RemoteUserWriter
   {
      @Override
      public Optional<RemoteUser> findById(int id)
      {
         return find("id", String.valueOf(id));
      }

      @Override
      public Optional<RemoteUser> findByEmail(String email)
      {
         return find("email", email);
      }

      private Optional<RemoteUser> find(String key, String value)
      {
         Properties request = new Properties();
         request.setProperty(key, value);
         return Optional.ofNullable(call("/find", request)).map(RemoteUser::new);
      }

      @Override
      public boolean update(RemoteUserUpdate update)
      {
         // A missing updated key parses as false.
         return Boolean.parseBoolean(call("/update", toProperties(update)).getProperty("updated"));
      }

      @Override
      public int insert(RemoteUserInsert insert)
      {
         return Integer.parseInt(call("/insert", toProperties(insert)).getProperty("id"));
      }
   }
}
