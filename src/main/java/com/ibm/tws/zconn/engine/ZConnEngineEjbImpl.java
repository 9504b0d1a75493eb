package com.ibm.tws.zconn.engine;

import com.ibm.tws.conn.engine.Engine;
import com.ibm.tws.conn.exception.ConnException;
import com.ibm.tws.conn.util.ConnEjbProxy;
import com.ibm.tws.conn.util.ConnProperties;

import javax.ejb.EJBHome;
import javax.security.auth.Subject;

/**
 * The engine of a z/OS controller on the application server:
 * signs in through ConnEjbProxy, then looks up its EJB home.
 */
public class ZConnEngineEjbImpl extends ConnEjbProxy implements Engine
{
  /** JNDI name of the home */
  private static final String HOME = "ejb/com/ibm/tws/zconn/engine/ZConnEngineHome";

  /**
   * @param aProps Properties of Connector
   * @param aSub   Subject for processing, or null to sign in with the properties
   * @exception ConnException If the properties are invalid, the login fails or the home is not found
   */
  public ZConnEngineEjbImpl(ConnProperties aProps, Subject aSub)
  throws ConnException
  {
    // The superclass signs in, or keeps the given subject, before the lookup. If either fails, no
    // engine is made.
    super(aProps, aSub);
    // This home differs from the conn engine's, so a server binding only the z/OS homes serves
    // this class.
    lookupHome(HOME, EJBHome.class);
  }
}
