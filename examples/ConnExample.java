/*
 * Builds one local and one remote property set, asks ConnFactory for an engine, model and plan
 * with each, and prints the class of every result, then the names of the principals the remote
 * engine signed in as. The local part runs first and needs no arguments; the remote part reads
 * host, port, user and password from args[0] to args[3].
 */
import com.ibm.tws.conn.engine.Engine;
import com.ibm.tws.conn.exception.ConnSecurityException;
import com.ibm.tws.conn.util.ConnEjbProxy;
import com.ibm.tws.conn.util.ConnFactory;
import com.ibm.tws.conn.util.ConnProperties;

import java.security.Principal;

/**
 * Gets local and remote objects from ConnFactory and prints their classes and the principals of
 * the remote engine's subject. Arguments: host port user password.
 */
public class ConnExample
{
  public static void main(String[] args) throws Exception
  {
    ConnFactory factory = ConnFactory.getInstance();
    ConnProperties local = new ConnProperties();
    local.put(ConnProperties.TYPE_KEY, ConnProperties.TYPE_LOCAL);
    System.out.println("local engine:  " + factory.getEngine(local).getClass().getName());
    System.out.println("local model:   " + factory.getModel(local).getClass().getName());
    System.out.println("local plan:    " + factory.getPlan(local).getClass().getName());
    System.out.println("local planner: " + ConnFactory.getPlanner().getClass().getName());

    ConnProperties remote = new ConnProperties();
    remote.put(ConnProperties.TYPE_KEY, ConnProperties.TYPE_REMOTE);
    // Fewer than four arguments end the run here with ArrayIndexOutOfBoundsException, after the
    // local lines were already printed.
    remote.put(ConnProperties.HOST_KEY, args[0]);
    remote.put(ConnProperties.PORT_KEY, args[1]);
    remote.put(ConnProperties.USER_KEY, args[2]);
    remote.put(ConnProperties.PASSWORD_KEY, args[3]);
    try {
      Engine engine = factory.getEngine(remote);
      System.out.println("remote engine: " + engine.getClass().getName());
      System.out.println("remote model:  " + factory.getModel(remote).getClass().getName());
      System.out.println("remote plan:   " + factory.getPlan(remote).getClass().getName());
      // The cast holds for ConnEngineEjbImpl and ZConnEngineEjbImpl, which both extend
      // ConnEjbProxy.
      System.out.println("signed in as:  " + ((ConnEjbProxy) engine).getSubject().getPrincipals().stream().map(Principal::getName).toList());
    } catch (ConnSecurityException e) {
      // Only a refused sign-in is caught; any other ConnException, such as ConnRemoteException for
      // an unreachable host, leaves main.
      System.out.println("sign-in refused: " + e);
    }
  }
}
