/*
 * Stand-in for the application server's JNDI initial context factory. Its context answers
 * lookup(String) by asking the stand-in server (appserver.StandInServer) at the provider URL
 * corbaloc:iiop:HOST:PORT: the empty name gives the root context, a bound name an object
 * implementing EJBHome, an unbound name NameNotFoundException, an unreachable server
 * ServiceUnavailableException. close() does nothing; every other Context method throws
 * OperationNotSupportedException.
 */
package com.ibm.websphere.naming;

import appserver.StandInServer;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.Hashtable;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.ServiceUnavailableException;
import javax.naming.spi.InitialContextFactory;

public class WsnInitialContextFactory implements InitialContextFactory
{
  /** Provider URL of the last context made: a login whose handler names no server goes there */
  private static volatile String lastProviderUrl;

  /**
   * @return String The provider URL of the last context made, null before any
   */
  public static String getLastProviderUrl()
  {
    return lastProviderUrl;
  }

  public Context getInitialContext(Hashtable<?, ?> anEnv)
  {
    String url = (String) anEnv.get(Context.PROVIDER_URL);
    lastProviderUrl = url;
    ClassLoader loader = WsnInitialContextFactory.class.getClassLoader();
    return (Context) Proxy.newProxyInstance(loader, new Class[] { Context.class }, (context, method, args) -> {
      if (method.getName().equals("close")) {
        return null;
      }
      // toString, equals and hashCode land here too and fail, unlike a real context.
      if (!method.getName().equals("lookup") || !(args[0] instanceof String name)) {
        throw new OperationNotSupportedException(method.getName());
      }
      boolean bound;
      try {
        bound = StandInServer.ask(url, "LOOKUP", name);
      } catch (IOException e) {
        ServiceUnavailableException unavailable = new ServiceUnavailableException(url);
        unavailable.setRootCause(e);
        throw unavailable;
      }
      if (!bound) {
        throw new NameNotFoundException(name);
      }
      return name.isEmpty() ? context : Proxy.newProxyInstance(loader, new Class[] { EJBHome.class }, (home, homeMethod, homeArgs) -> {
        // Every home method fails, unlike a real home.
        throw new UnsupportedOperationException(homeMethod.getName());
      });
    });
  }
}
