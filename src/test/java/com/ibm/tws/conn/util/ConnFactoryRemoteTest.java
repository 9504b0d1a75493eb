/*
 * Runs ConnFactory's remote path against three StandInServer instances started once for the class:
 * one binding both TWS and z/OS homes, one binding only z/OS homes, and one listening on ::1 only.
 * Each knows the realm TWSREALM and the single user alice with password secret, answering LOGIN by
 * checking these and LOOKUP by its bound names. The tests check the chosen class, the signed-in
 * principal, the found home, and which exception each failure gives.
 */
package com.ibm.tws.conn.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import appserver.StandInServer;

import com.ibm.tws.conn.engine.ConnEngineEjbImpl;
import com.ibm.tws.conn.exception.ConnRemoteException;
import com.ibm.tws.conn.exception.ConnSecurityException;
import com.ibm.tws.conn.model.ConnModelEjbImpl;
import com.ibm.tws.conn.plan.ConnPlanEjbImpl;
import com.ibm.tws.zconn.engine.ZConnEngineEjbImpl;
import com.ibm.tws.zconn.model.ZConnModelEjbImpl;
import com.ibm.tws.zconn.plan.ZConnPlanEjbImpl;

import java.net.ServerSocket;
import java.security.Principal;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.security.auth.Subject;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConnFactoryRemoteTest
{
  private static final String TWS_HOMES = "ejb/com/ibm/tws/conn/engine/ConnEngineHome ejb/com/ibm/tws/conn/model/ConnModelHome "
      + "ejb/com/ibm/tws/conn/plan/ConnPlanHome";
  /**
   * Space-separated so start() can split them into the server's set of bound JNDI names; they
   * match the HOME constants of ZConnEngineEjbImpl, ZConnModelEjbImpl and ZConnPlanEjbImpl.
   */
  private static final String ZOS_HOMES = "ejb/com/ibm/tws/zconn/engine/ZConnEngineHome ejb/com/ibm/tws/zconn/model/ZConnModelHome "
      + "ejb/com/ibm/tws/zconn/plan/ZConnPlanHome";

  private static StandInServer server;
  private static StandInServer zosServer;
  private static StandInServer ipv6Server;
  private final ConnFactory factory = ConnFactory.getInstance();

  @BeforeAll
  static void startServers() throws Exception
  {
    server = start("localhost", TWS_HOMES + " " + ZOS_HOMES);
    // With only z/OS homes bound, a z/OS set resolved to a TWS home name would fail its lookup
    // here.
    zosServer = start("localhost", ZOS_HOMES);
    // Bound to ::1 alone, this server is reachable only if the connector passes the host as an
    // IPv6 address.
    ipv6Server = start("::1", TWS_HOMES);
  }

  private static StandInServer start(String aHost, String aHomes) throws Exception
  {
    // Port 0 lets the system pick a free port, read back later with getPort().
    return new StandInServer(aHost, 0, "TWSREALM", Map.of("alice", "secret"), Set.of(aHomes.split(" ")));
  }

  @AfterAll
  static void stopServers() throws Exception
  {
    server.close();
    zosServer.close();
    ipv6Server.close();
  }

  private static ConnProperties remote(String aHost, int aPort, String aPassword)
  {
    ConnProperties props = new ConnProperties();
    props.put(ConnProperties.TYPE_KEY, ConnProperties.TYPE_REMOTE);
    props.put(ConnProperties.HOST_KEY, aHost);
    props.put(ConnProperties.PORT_KEY, String.valueOf(aPort));
    props.put(ConnProperties.USER_KEY, "alice");
    props.put(ConnProperties.PASSWORD_KEY, aPassword);
    return props;
  }

  private static void assertSignedIn(Object aProxy, Class<?> anImpl)
  {
    assertEquals(anImpl, aProxy.getClass());
    ConnEjbProxy proxy = (ConnEjbProxy) aProxy;
    // The Subject must hold exactly one principal, alice, the one the login module adds on commit.
    assertEquals(Set.of("alice"), proxy.getSubject().getPrincipals().stream().map(Principal::getName).collect(Collectors.toSet()));
    assertNotNull(proxy.getHome());
  }

  @Test
  void remoteObjectsSignInAndLookUpTheirHomes() throws Exception
  {
    ConnProperties props = remote("localhost", server.getPort(), "secret");
    assertSignedIn(factory.getEngine(props), ConnEngineEjbImpl.class);
    assertSignedIn(factory.getModel(props), ConnModelEjbImpl.class);
    assertSignedIn(factory.getPlan(props), ConnPlanEjbImpl.class);
  }

  @Test
  void realmPathChecksPasswordAndRealm() throws Exception
  {
    ConnProperties props = remote("localhost", server.getPort(), "secret");
    props.put(ConnProperties.REALM_KEY, "TWSREALM");
    assertSignedIn(factory.getEngine(props), ConnEngineEjbImpl.class);

    // A wrong password with the right realm, then the right password with a realm the server does
    // not own, must each be refused.
    props.put(ConnProperties.PASSWORD_KEY, "wrong");
    assertThrows(ConnSecurityException.class, () -> factory.getEngine(props));

    props.put(ConnProperties.PASSWORD_KEY, "secret");
    props.put(ConnProperties.REALM_KEY, "OTHER");
    assertThrows(ConnSecurityException.class, () -> factory.getEngine(props));
  }

  @Test
  void withoutRealmAWrongPasswordOrNoServerFails() throws Exception
  {
    // Without a realm the server checks only the password.
    assertThrows(ConnSecurityException.class, () -> factory.getEngine(remote("localhost", server.getPort(), "wrong")));
    int closedPort;
    // Opening and closing a socket on port 0 yields a port where nothing listens, so the
    // connection is refused and must surface as ConnRemoteException, not ConnSecurityException.
    try (ServerSocket socket = new ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    assertThrows(ConnRemoteException.class, () -> factory.getEngine(remote("localhost", closedPort, "secret")));
  }

  @Test
  void zosEngineNameGivesTheZosObjects() throws Exception
  {
    ConnProperties props = remote("localhost", zosServer.getPort(), "secret");
    props.put(ConnProperties.ENGINE_TYPE_KEY, ConnProperties.ENGINE_TYPE_TWSZOS);
    props.put(ConnProperties.ENGINE_TWSZOS_NAME_KEY, "CTRL");
    assertSignedIn(factory.getEngine(props), ZConnEngineEjbImpl.class);
    assertSignedIn(factory.getModel(props), ZConnModelEjbImpl.class);
    assertSignedIn(factory.getPlan(props), ZConnPlanEjbImpl.class);
  }

  @Test
  void aGivenSubjectReplacesTheSignIn() throws Exception
  {
    Subject subject = new Subject();
    // With a Subject given no sign-in happens, so the wrong password does no harm; the lookup
    // still succeeds because the server answers LOOKUP without checking credentials.
    ConnEjbProxy engine = (ConnEjbProxy) factory.getEngine(remote("localhost", server.getPort(), "wrong"), subject);
    assertSame(subject, engine.getSubject());
    assertNotNull(engine.getHome());
  }

  @Test
  void ipv6HostIsBracketed() throws Exception
  {
    // StandInServer.ask strips the brackets from a provider URL such as corbaloc:iiop:[::1]:PORT
    // before connecting.
    assertSignedIn(factory.getEngine(remote("::1", ipv6Server.getPort(), "secret")), ConnEngineEjbImpl.class);
  }
}
