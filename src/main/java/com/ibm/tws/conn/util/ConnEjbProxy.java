package com.ibm.tws.conn.util;

import com.ibm.tws.conn.exception.ConnException;
import com.ibm.tws.conn.exception.ConnInvalidPropertiesException;
import com.ibm.tws.conn.exception.ConnRemoteException;
import com.ibm.tws.conn.exception.ConnSecurityException;
import com.ibm.tws.objects.validator.Ipv6Parser;
import com.ibm.tws.util.serviceability.ServiceabilityManager;
import com.ibm.tws.util.serviceability.TraceLogger;
import com.ibm.websphere.security.auth.WSLoginFailedException;
import com.ibm.websphere.security.auth.WSSubject;
import com.ibm.websphere.security.auth.callback.WSCallbackHandlerImpl;

import java.lang.reflect.Constructor;
import java.net.ConnectException;
import java.security.PrivilegedAction;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.ejb.EJBHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NoPermissionException;
import javax.naming.ServiceUnavailableException;
import javax.rmi.PortableRemoteObject;
import javax.security.auth.Subject;
import javax.security.auth.login.LoginContext;

/**
 * Super class of all proxy classes. Provides common infrastructure methods such as parsing
 * and verifying properties, and handling authentication exceptions during login, and
 * looks up the EJB home through JNDI.
 */
public abstract class ConnEjbProxy
{
  /** Copyright string */
  public static final String COPYRIGHT =
    "Licensed Materials - Property of IBM\n" + 
    "5698-WSH\n" + 
    "(C)Copyright IBM Corp. 2004, 2006. All Rights Reserved.\n" + 
    "US Government Users Restricted Rights - Use, duplication or\n" + 
    "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" + 
    "\n";

  /** Name of this class, used for tracing */
  private static final String CLASS_NAME = ConnEjbProxy.class.getName();
  /** Trace logger */
  private static final TraceLogger TRACE_LOG = ServiceabilityManager.getServiceabilityManager().getTraceLogger(CLASS_NAME);
  /** ConnEngineHome Distributed JNDI place home */
  private static final String EJBHOME = "ejb/com/ibm/tws/conn/engine/ConnEngineHome";
  /** ZConnEngineHome TWSz/OS JNDI place home */
  private static final String ZOSEJBHOME = "ejb/com/ibm/tws/zconn/engine/ZConnEngineHome";
  /** Factory INITIAL_CONTEXT_FACTORY */
  private static final String INITIAL_CONTEXT_FACTORY = "com.ibm.websphere.naming.WsnInitialContextFactory";
  /** Separator between host and port */
  private static final String COLON = ":";
  /** Empty string */
  private static final String EMPTY_STRING = "";
  /** Prefix of the JNDI provider URL */
  private static final String CORBALOC_IIOP = "corbaloc:iiop:";
  /** Looked-up EJB home */
  private EJBHome home = null;
  /** Subject used for processing */
  private Subject subject = null;
  /** Whether the subject was supplied from outside */
  private boolean hasExternalSubject = false;
  /** Connection properties */
  private ConnProperties connProperties = null;

  /**
   * Default constructor
   */
  private ConnEjbProxy () {};

  /**
   * Constructor
   *
   * @param aProps             Properties of Connector
   * @param aSub               Subject for processing.
   * @exception ConnInvalidPropertiesException  If the properties are null or invalid
   * @exception ConnException                   If the login fails
   */
  public ConnEjbProxy (ConnProperties aProps, Subject aSub)
  throws ConnInvalidPropertiesException, ConnException
  {
    // This runs the private no-argument constructor, which does nothing; the fields keep their
    // declared defaults.
    this();
    TRACE_LOG.entry(2L, CLASS_NAME, "ConnEjbProxy");

    // Properties must be validated and stored first, because the login below reads host, port,
    // user and realm from them.
    initProperties(aProps);
    // A subject passed in by the caller replaces the login, and setSubject marks it as external so
    // later performWSLogin calls do nothing.
    if (aSub!=null) {
      setSubject(aSub);
    }
    else {
      performWSLogin();
    }

    TRACE_LOG.exit(2L, CLASS_NAME, "ConnEjbProxy");
  }

  /**
   * @param anEjbName      EjbName to be looked up
   * @param anInterface    Cast To
   * @exception ConnSecurityException  If the lookup is not permitted
   * @exception ConnRemoteException    If the lookup fails for any other reason
   */
  protected void lookupHome(String anEjbName, Class anInterface)
  throws ConnSecurityException, ConnRemoteException
  {
    TRACE_LOG.entry(2L, CLASS_NAME, "lookupHome", anEjbName);

    try
    {
      Hashtable env = new Hashtable();
      env.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);
      String hostname = this.getHostname();
      if (new Ipv6Parser(hostname).isIpv6()) {
        // IPv6 literals must be bracketed in a corbaloc address so that their colons are not read
        // as the port separator. For example, host ::1 and port 2809 give
        // corbaloc:iiop:[::1]:2809.
        env.put(Context.PROVIDER_URL, CORBALOC_IIOP + "["+hostname+"]" + COLON + this.getPort());
      } else {
        env.put(Context.PROVIDER_URL, CORBALOC_IIOP + hostname + COLON + this.getPort());
      }
      Context ctx = new InitialContext(env);

      Object ref;
      try {
        ref = ctx.lookup(anEjbName);
      } finally {
        ctx.close();
      }

      this.home = (EJBHome) PortableRemoteObject.narrow(ref, anInterface);
    }
    catch (Throwable e) {
      TRACE_LOG.exception(0L, CLASS_NAME, "lookupHome", e);
      this.home = null;
      // Only a direct NoPermissionException is reported as a security error; every other failure
      // is treated as a remote error.
      if(e instanceof NoPermissionException) {
        throw new ConnSecurityException(e);
      }
      else {
        throw new ConnRemoteException(e);
      }
    }

    TRACE_LOG.exit(2L, CLASS_NAME, "lookupHome");
  }

  /**
   * get port of WASs that the Connector is implemented and is connected to
   *
   * @return String
   */
  private String getPort() {
    TRACE_LOG.entry(2L, CLASS_NAME, "getPort");
    String ret = getConnProperties().getProperty(ConnProperties.PORT_KEY, ConnProperties.DEFAULT_PORT);
    TRACE_LOG.exit(2L, CLASS_NAME, "getPort", ret);
    return ret;
  }

  /**
   * get hostname of WASs that the Connector is implemented and is connected to
   *
   * @return String
   */
  private String getHostname() {
    TRACE_LOG.entry(2L, CLASS_NAME, "getHostname");
    String ret = getConnProperties().getProperty(ConnProperties.HOST_KEY, ConnProperties.DEFAULT_HOST );
    TRACE_LOG.exit(2L, CLASS_NAME, "getHostname", ret);
    return ret;
  }

  /**
   * get User that connect to WAS
   *
   * @return String
   */
  private String getUser() {
    TRACE_LOG.entry(2L, CLASS_NAME, "getUser");
    String ret = getConnProperties().getProperty(ConnProperties.USER_KEY);
    TRACE_LOG.exit(2L, CLASS_NAME, "getUser", ret);
    return ret;
  }

  /**
   * get Password that connect to WAS
   *
   * @return String
   */
  private String getPassword() {
    // The password defaults to an empty string rather than null, so the callback handlers always
    // receive a non-null value.
    return getConnProperties().getProperty(ConnProperties.PASSWORD_KEY, EMPTY_STRING);
  }

  /**
   * get Realm that connect to WAS
   *
   * @return String
   */
  private String getRealm() {
    TRACE_LOG.entry(2L, CLASS_NAME, "getRealm");
    String ret = getConnProperties().getProperty(ConnProperties.REALM_KEY, ConnProperties.DEFAULT_REALM);
    TRACE_LOG.exit(2L, CLASS_NAME, "getRealm", ret);
    return ret;
  }

  /**
   * get login module name that connect to WAS
   *
   * @return String
   */
  private String getWSLogin() {
    TRACE_LOG.entry(2L, CLASS_NAME, "getWSLogin");
    String ret = getConnProperties().getProperty(ConnProperties.WSLOGIN_KEY, ConnProperties.DEFAULT_WSLOGIN);
    TRACE_LOG.exit(2L, CLASS_NAME, "getWSLogin", ret);
    return ret;
  }

  /**
   * get the name of TWSz/OS engine to process
   *
   * @return String
   */
  protected String getEngineOPCName() {
    TRACE_LOG.entry(2L, CLASS_NAME, "getEngineOPCName");
    String ret = getConnProperties().getProperty(ConnProperties.ENGINE_TWSZOS_NAME_KEY);
    TRACE_LOG.exit(2L, CLASS_NAME, "getEngineOPCName", ret);
    return ret;
  }

  /**
   * get connection properties
   *
   * @return ConnProperties
   */
  public ConnProperties getConnProperties() {
    return this.connProperties;
  }

  /**
   * set connection properties
   *
   * @param aProps ConnProperties
   */
  private void setConnProperties(ConnProperties aProps) {
    TRACE_LOG.entry(2L, CLASS_NAME, "setConnProperties");
    this.connProperties = aProps;
    TRACE_LOG.exit(2L, CLASS_NAME, "setConnProperties");
  }

  /**
   * verifying connection properties
   *
   * @param aProps ConnProperties
   * @exception ConnInvalidPropertiesException If the properties are null or invalid
   */
  private void initProperties(ConnProperties aProps)
  throws ConnInvalidPropertiesException
  {
    TRACE_LOG.entry(2L, CLASS_NAME, "initProperties");
    if(aProps != null) {
      // validate() may throw ConnInvalidPropertiesException; the properties are then not stored.
      aProps.validate();
      setConnProperties(aProps);
    }
    else {
      ConnInvalidPropertiesException e =  new ConnInvalidPropertiesException("PROPERTIES_NULL");
      TRACE_LOG.exception(0L, CLASS_NAME, "initProperties", e);
      throw e;
    }
    TRACE_LOG.exit(2L, CLASS_NAME, "initProperties");
  }

  /**
   * process WS Login with Realm
   *
   * @exception ConnSecurityException
   */
  private void performWSLogin_4Params()
  throws ConnSecurityException, ConnRemoteException, ConnException
  {
    TRACE_LOG.entry(2L, CLASS_NAME, "performWSLogin_4Params");

    try {
      Map env = new HashMap();
      env.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);
      String hostname = this.getHostname();
      if (new Ipv6Parser(hostname).isIpv6()) {
        env.put(Context.PROVIDER_URL, CORBALOC_IIOP + "["+hostname+"]" + COLON + this.getPort());
      } else {
        env.put(Context.PROVIDER_URL, CORBALOC_IIOP + hostname + COLON + this.getPort());
      }

      LoginContext context;
      Object[] constructorArgs = { this.getUser(), this.getRealm(), this.getPassword(), env };
      // Parameter types come from the runtime classes of the values. A null user makes getClass()
      // throw NullPointerException here; the catch-all below turns it into a ConnException.
      Class[] parameterTypes = { constructorArgs[0].getClass(), constructorArgs[1].getClass(), constructorArgs[2].getClass(), Map.class };

      // use the 4-parameter callback handler when available, otherwise fall back to the 3-parameter one
      try {
        // If the four-argument constructor is not present, NoSuchMethodException drops back to the
        // three-argument handler, which has no provider URL map.
        Constructor constructor = WSCallbackHandlerImpl.class.getConstructor(parameterTypes);
        context = new LoginContext(this.getWSLogin(), (WSCallbackHandlerImpl) constructor.newInstance(constructorArgs));
      } catch (NoSuchMethodException noSuchEx) {
        TRACE_LOG.exception(0L, CLASS_NAME, "performWSLogin_4Params", noSuchEx);
        context = new LoginContext(this.getWSLogin(), new WSCallbackHandlerImpl(this.getUser(), this.getRealm(), this.getPassword()));
      } catch (IllegalArgumentException argEx) {
        TRACE_LOG.exception(0L, CLASS_NAME, "performWSLogin_4Params", argEx);
        context = new LoginContext(this.getWSLogin(), new WSCallbackHandlerImpl(this.getUser(), this.getRealm(), this.getPassword()));
      }

      context.login();

      subject = context.getSubject();

      //call externalized method for subclass overriding
      validateCredentials(this.getHostname(), getPort());
    }
    catch (WSLoginFailedException e) {
      TRACE_LOG.exception(0L, CLASS_NAME, "performWSLogin_4Params", e);
      // A login failure caused by anything other than missing permission, such as a network cause,
      // is reported as a general ConnException. Only a failure with no cause, or one caused by
      // NoPermissionException, becomes a security error.
      if(e.getCause() != null && !(e.getCause() instanceof NoPermissionException)) {
        throw new ConnException(e);
      }
      else {
        throw new ConnSecurityException(e);
      }
    }
    catch (Throwable e) {
      TRACE_LOG.exception(0L, CLASS_NAME, "performWSLogin_4Params", e);
      // Only a direct cause of ConnectException is mapped to a remote error; deeper causes in the
      // chain are not examined.
      if(e.getCause() instanceof ConnectException) {
        throw new ConnRemoteException(e);
      }
      else {
        throw new ConnException(e);
      }
    }

    TRACE_LOG.exit(2L, CLASS_NAME, "performWSLogin_4Params");
  }

  /**
   * Process WS Login with 2 ways.
   *
   * If REALM_KEY is not found, log in with a WSCallbackHandlerImpl built from user and password,
   * and only when a user is set.
   *
   * If REALM_KEY is found, log in with a WSCallbackHandlerImpl that also carries the realm.
   *
   * Nothing is done if the subject was supplied from outside.
   *
   * @exception ConnSecurityException
   */
  protected void performWSLogin()
  throws ConnSecurityException, ConnRemoteException, ConnException
  {
    // An externally supplied subject suppresses any login. Only setSubject(null) re-enables it.
    if (hasExternalSubject == false) {
      // The realm property is read without a default, so the realm-aware login is chosen only when
      // the realm is set explicitly. getRealm() applies DEFAULT_REALM only inside that path.
      if (getConnProperties().getProperty(ConnProperties.REALM_KEY) != null) {
        performWSLogin_4Params();
      }
      else {
        TRACE_LOG.entry(2L, CLASS_NAME, "performWSLogin");

        try {
          Hashtable env = new Hashtable();
          env.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);
          String hostname = this.getHostname();
          if (new Ipv6Parser(hostname).isIpv6()) {
            env.put(Context.PROVIDER_URL, CORBALOC_IIOP + "["+hostname+"]" + COLON + this.getPort());
          } else {
            env.put(Context.PROVIDER_URL, CORBALOC_IIOP + hostname + COLON + this.getPort());
          }
          // This clears the WebSphere JNDI cache for this context, so the lookup below goes to the
          // server instead of reusing a cached entry.
          env.put("com.ibm.websphere.naming.jndicache.cacheobject", "cleared");
          Context ctx = new InitialContext(env);
          // A lookup of the empty name reaches the root context, so an unreachable or refusing
          // server fails here, before any login is tried.
          try {
            ctx.lookup(EMPTY_STRING);
          } finally {
            ctx.close();
          }

          // With no user or an empty user, login is skipped and subject keeps its current value,
          // possibly null. validateCredentials then runs under that subject.
          if(getUser() != null && getUser().length() > 0) {
            LoginContext context = new LoginContext(getWSLogin(), new WSCallbackHandlerImpl(getUser(), getPassword()));
            context.login();

            subject = context.getSubject();
          }

          //call externalized method for subclass overriding
          validateCredentials(this.getHostname(), getPort());
        }
        catch (NoPermissionException e) {
          TRACE_LOG.exception(0L, CLASS_NAME, "performWSLogin", e);
          throw new ConnSecurityException(e);
        }
        catch (ServiceUnavailableException e) {
          TRACE_LOG.exception(0L, CLASS_NAME, "performWSLogin", e);
          throw new ConnRemoteException(e);
        }
        catch (WSLoginFailedException e) {
          // Unlike the realm path, every WSLoginFailedException is treated as a security error
          // here, whatever its cause.
          TRACE_LOG.exception(0L, CLASS_NAME, "performWSLogin", e);
          throw new ConnSecurityException(e);
        }
        catch (Throwable e) {
          TRACE_LOG.exception(0L, CLASS_NAME, "performWSLogin", e);
          if(e.getCause() instanceof ConnectException) {
            throw new ConnRemoteException(e);
          }
          else {
            throw new ConnException(e);
          }
        }

        TRACE_LOG.exit(2L, CLASS_NAME, "performWSLogin");
      }
    }
  }

  /**
   * Override in subclasses to verify credentials after authentication. Credentials are verified by
   * executing a JNDI lookup as the subject; if authorization fails the lookup also fails and the
   * exception is thrown.
   *
   * This base class looks up ConnEngineHome and, if that fails, ZConnEngineHome.
   *
   * @param hostname The WAS hostname to connect to.
   * @param port The port of the remote WAS server.
   * @exception Exception The exception of the failed lookup.
   */
  protected void validateCredentials(final String hostname, final String port)
  throws Exception
  {
    // Only this computation checks hostname for null; a null host is built into the URL as the
    // text "null" rather than being passed to Ipv6Parser.
    final String providerUrl = (hostname != null && new Ipv6Parser(hostname).isIpv6())
      ? CORBALOC_IIOP + "[" + hostname + "]" + COLON + port
      : CORBALOC_IIOP + hostname + COLON + port;
    // The lookups run as this.subject, so they succeed only if that identity may read the engine
    // homes. Any failure is returned from run() as a value, since PrivilegedAction cannot throw
    // checked exceptions, and rethrown below.
    Exception result = (Exception)WSSubject.doAs(this.subject, new PrivilegedAction() {
      public Object run() {
        try {
          Hashtable env = new Hashtable();
          env.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);
          env.put(Context.PROVIDER_URL, providerUrl);
          InitialContext ctxt = new InitialContext(env);
          try {
            ctxt.lookup(EJBHOME);
          } finally {
            ctxt.close();
          }
        } catch (Exception distEx) {
          // The distributed home is tried first and the z/OS home only when that lookup fails.
          // Credentials count as valid if either lookup works; only the z/OS exception is
          // reported, and the first one is dropped.
          try {
            Hashtable env = new Hashtable();
            env.put(Context.INITIAL_CONTEXT_FACTORY, INITIAL_CONTEXT_FACTORY);
            env.put(Context.PROVIDER_URL, providerUrl);
            InitialContext ctxt = new InitialContext(env);
            try {
              ctxt.lookup(ZOSEJBHOME);
            } finally {
              ctxt.close();
            }
          } catch (Exception zosEx){
            return zosEx;
          }
        }

        return null;
      }
    });

    // A non-null result means both lookups failed under the subject.
    if(result != null) {
      throw(result);
    }

  }

  /**
   * @return EJBHome Remote Home instance
   */
  public EJBHome getHome()
  {
    return this.home;
  }

  /**
   * @param anEJBHome Remote Home instance
   */
  public void setHome(EJBHome anEJBHome)
  {
    this.home = anEJBHome;
  }

  /**
   * @return Subject
   */
  public Subject getSubject()
  {
    return this.subject;
  }

  /**
   * @param aSubject Subject for processing
   */
  public void setSubject(Subject aSubject)
  {
    this.subject = aSubject;
    // with a null subject performWSLogin will log in again
    hasExternalSubject = (aSubject !=null);
  }
}
