/*
 * Stand-in for the application server that the connector signs in to and looks EJB homes up in.
 * It keeps one realm, its users and the bound JNDI names in memory, listens on the given address
 * only, and answers one request per connection, a line of tab-separated fields, with OK or NO:
 *   LOGIN user password realm   OK for a known user with that password, and the realm empty or its own
 *   LOOKUP name                 OK for a bound name or the empty name
 * Start: java appserver.StandInServer <host> <port> <realm> <user>=<password>[,...] <jndi name>...
 */
package appserver;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StandInServer implements Closeable
{
  private final ServerSocket serverSocket;
  private final String realm;
  /** Password by user name */
  private final Map<String, String> users;
  private final Set<String> boundNames;

  /**
   * Starts listening on host and port (0 for a free one) in a thread of its own.
   */
  public StandInServer(String aHost, int aPort, String aRealm, Map<String, String> aUsers, Set<String> aBoundNames)
  throws IOException
  {
    this.serverSocket = new ServerSocket(aPort, 50, InetAddress.getByName(aHost));
    this.realm = aRealm;
    this.users = aUsers;
    this.boundNames = aBoundNames;
    new Thread(this::serve, "stand-in server").start();
  }

  public static void main(String[] args) throws IOException
  {
    Map<String, String> users = new HashMap<>();
    for (String pair : args[3].split(",")) {
      int equals = pair.indexOf('=');
      users.put(pair.substring(0, equals), pair.substring(equals + 1));
    }
    Set<String> names = new HashSet<>(Arrays.asList(args).subList(4, args.length));
    StandInServer server = new StandInServer(args[0], Integer.parseInt(args[1]), args[2], users, names);
    System.out.println("Stand-in server listening on " + args[0] + " port " + server.getPort());
  }

  public int getPort()
  {
    return serverSocket.getLocalPort();
  }

  public void close() throws IOException
  {
    serverSocket.close();
  }

  /**
   * Sends one request to the server that a provider URL corbaloc:iiop:HOST:PORT names, HOST
   * possibly a bracketed IPv6 literal.
   *
   * @return boolean Whether the server answered OK
   * @exception IOException If the server cannot be reached, a java.net.ConnectException when it refuses
   */
  public static boolean ask(String aProviderUrl, String... aFields) throws IOException
  {
    // Strips corbaloc:iiop: and sends a plain text line, where a real server named by such a URL
    // is reached over IIOP.
    String address = aProviderUrl.substring(aProviderUrl.indexOf("iiop:") + "iiop:".length());
    int colon = address.lastIndexOf(':');
    String host = address.substring(0, colon).replace("[", "").replace("]", "");
    try (Socket socket = new Socket(host, Integer.parseInt(address.substring(colon + 1)));
         PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
         BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
      out.println(String.join("\t", aFields));
      return "OK".equals(in.readLine());
    }
  }

  private void serve()
  {
    while (!serverSocket.isClosed()) {
      try (Socket socket = serverSocket.accept();
           PrintWriter out = new PrintWriter(socket.getOutputStream(), true, StandardCharsets.UTF_8);
           BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
        out.println(accepts(in.readLine()) ? "OK" : "NO");
      } catch (IOException e) {
        // a closed server socket ends the loop; a broken connection only loses its request
      }
    }
  }

  private boolean accepts(String aRequest)
  {
    String[] fields = aRequest == null ? new String[0] : aRequest.split("\t", -1);
    if (fields.length == 4 && fields[0].equals("LOGIN")) {
      return fields[2].equals(users.get(fields[1])) && (fields[3].isEmpty() || fields[3].equals(realm));
    }
    return fields.length == 2 && fields[0].equals("LOOKUP") && (fields[1].isEmpty() || boundNames.contains(fields[1]));
  }
}
