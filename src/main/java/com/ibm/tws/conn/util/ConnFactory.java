package com.ibm.tws.conn.util;

import com.ibm.tws.conn.engine.Engine;
import com.ibm.tws.conn.exception.ConnException;
import com.ibm.tws.conn.exception.ConnInvalidParameterException;
import com.ibm.tws.conn.exception.ConnInvalidPropertiesException;
import com.ibm.tws.conn.exception.ConnRemoteException;
import com.ibm.tws.conn.exception.ConnSecurityException;
import com.ibm.tws.conn.model.Model;
import com.ibm.tws.conn.model.ModelLocal;
import com.ibm.tws.conn.plan.Plan;
import com.ibm.tws.conn.plan.PlanLocal;
import com.ibm.tws.conn.planner.Planner;
import com.ibm.tws.util.serviceability.ServiceabilityManager;
import com.ibm.tws.util.serviceability.TraceLogger;

import java.beans.Beans;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import javax.security.auth.Subject;

/**
 * Factory for Engine, Model, Plan and Planner instances.
 */
public class ConnFactory
{

	public static final String CONN_MODEL_EJB_CLASS = "ConnModelEjbImpl";

	public static final String CONN_MODEL_EJB_LOCAL_CLASS = "ConnModelEjbLocalImpl";

	public static final String CONN_MODEL_EJB_PACKAGE = "com.ibm.tws.conn.model";

	public static final String CONN_ENGINE_EJB_CLASS = "ConnEngineEjbImpl";

	public static final String CONN_ENGINE_EJB_LOCAL_CLASS = "ConnEngineEjbLocalImpl";

	public static final String CONN_ENGINE_EJB_PACKAGE = "com.ibm.tws.conn.engine";

    public static final String CONN_PLANNER_EJB_LOCAL_CLASS = "ConnPlannerEjbLocalImpl";

    public static final String CONN_PLANNER_EJB_PACKAGE = "com.ibm.tws.conn.planner";

	public static final String CONN_PLAN_EJB_PACKAGE = "com.ibm.tws.conn.plan";

	public static final String CONN_PLAN_EJB_CLASS = "ConnPlanEjbImpl";

	public static final String CONN_PLAN_EJB_LOCAL_CLASS = "ConnPlanEjbLocalImpl";

	public static final String ZCONN_MODEL_EJB_CLASS = "ZConnModelEjbImpl";

	public static final String ZCONN_MODEL_EJB_LOCAL_CLASS = "ZConnModelEjbLocalImpl";

	public static final String ZCONN_MODEL_EJB_PACKAGE = "com.ibm.tws.zconn.model";

	public static final String ZCONN_ENGINE_EJB_CLASS = "ZConnEngineEjbImpl";

	public static final String ZCONN_ENGINE_EJB_LOCAL_CLASS = "ZConnEngineEjbLocalImpl";

	public static final String ZCONN_ENGINE_EJB_PACKAGE = "com.ibm.tws.zconn.engine";

	public static final String ZCONN_PLAN_EJB_CLASS = "ZConnPlanEjbImpl";

	public static final String ZCONN_PLAN_EJB_LOCAL_CLASS = "ZConnPlanEjbLocalImpl";

	public static final String ZCONN_PLAN_EJB_PACKAGE = "com.ibm.tws.zconn.plan";

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n" + "5698-WSH" + "\n" + "(C)Copyright IBM Corp. 2004, 2006." + " All Rights Reserved." + "\n" + "US Government Users Restricted Rights - Use, duplication or"
			+ "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";

	private static final String CLASS_NAME = ConnFactory.class.getName();

	private static final TraceLogger TRACE_LOG = ServiceabilityManager.getServiceabilityManager().getTraceLogger(CLASS_NAME);

	private static volatile ConnFactory instance = null;

	private static volatile Engine engine = null;

	private static volatile Planner planner = null;

	// Stores Model proxy objects. Key is ConnProperties object.
	private Hashtable modelEjbProxyTable = new Hashtable();

	// Stores Plan proxy objects. Key is ConnProperties object.
	private Hashtable planEjbProxyTable = new Hashtable();

	// Stores Engine proxy objects. Key is ConnProperties object.
	private Hashtable engineEjbProxyTable = new Hashtable();

	/**
	 * Gets a ConnFactory instance. ConnFactory is implemented as a Singleton.
	 * 
	 * @return a ConnFactory instance.
	 */
	public static ConnFactory getInstance()
	{

		TRACE_LOG.entry(2L, CLASS_NAME, "getInstance");

		// Double-checked lazy creation: the unsynchronized test skips the lock once the singleton
		// exists, and the second test inside the lock keeps two racing callers from both
		// constructing one. The lock is the ConnFactory Class object, shared with getPlanner and
		// getEngine, so all three serialize on it.
		if (instance == null)
			synchronized (ConnFactory.class)
			{
				if (instance == null)
					instance = new ConnFactory();
			}

		TRACE_LOG.exit(2L, CLASS_NAME, "getInstance", instance);
		return instance;

	}

	/**
	 * Gets a Planner instance. Planner is implemented as a Singleton.
	 * 
	 * @return a Planner instance.
	 */
	public static Planner getPlanner() throws ConnInvalidPropertiesException, ConnException
	{
		
		TRACE_LOG.entry(2L, CLASS_NAME, "getPlanner");
		// Same double-checked pattern as getInstance, on the same class lock. If getLocalPlanner
		// throws, planner stays null and the next call retries creation.
		if (planner == null)
			synchronized (ConnFactory.class)
			{
				if (planner == null)
					planner = getLocalPlanner();
			}
		
		TRACE_LOG.exit(2L, CLASS_NAME, "getPlanner", planner);
		return planner;

	}

    /**
     * Gets a Engine instance. Engine is implemented as a Singleton.
     * 
     * @return a Engine instance.
     */
    public static Engine getEngine() throws ConnInvalidPropertiesException, ConnException
    {
        TRACE_LOG.entry(2L, CLASS_NAME, "getEngine");
        // The no-argument getEngine is static and separate from the per-properties cache, so it
        // always yields the local TWS engine, never a TWSZOS one, and is built at most once per
        // class loader.
        if (engine == null)
            synchronized (ConnFactory.class)
            {
                // Without properties, the local TWS engine is created.
                if (engine == null)
                    engine = getLocalEngine(null);
            }

        TRACE_LOG.exit(2L, CLASS_NAME, "getEngine", engine);
        return engine;

    }

	/**
	 * With null props, or an engine type other than TWSZOS, this builds the local TWS engine
	 * class. Only a TWSZOS engine type picks the z/OS class, passing the configured engine name,
	 * which may be null.
	 */
	private static Engine getLocalEngine(ConnProperties props) throws ConnInvalidPropertiesException, ConnException
	{

		TRACE_LOG.entry(2L, CLASS_NAME, "getLocalEngine");

		Engine localEngine = null;

		if (props != null) // ... engine zos
		{
			// A missing engine type defaults to TWS, so only an explicit TWSZOS value switches to
			// the z/OS implementation.
			String type = props.getProperty(ConnProperties.ENGINE_TYPE_KEY, ConnProperties.ENGINE_TYPE_TWS);
			if (type.equals(ConnProperties.ENGINE_TYPE_TWSZOS))
			{
				String engName = props.getProperty(ConnProperties.ENGINE_TWSZOS_NAME_KEY);
				localEngine = (Engine) createInstanceOfWithEngineName(ZCONN_ENGINE_EJB_PACKAGE, ZCONN_ENGINE_EJB_LOCAL_CLASS, engName);
			}
			else
			// ... engine tws
			{
				localEngine = (Engine) createInstanceOf(CONN_ENGINE_EJB_PACKAGE, CONN_ENGINE_EJB_LOCAL_CLASS, null, null);
			}
		}
		else
		{
			localEngine = (Engine) createInstanceOf(CONN_ENGINE_EJB_PACKAGE, CONN_ENGINE_EJB_LOCAL_CLASS, null, null);
		}

		return localEngine;
	}

    private static Planner getLocalPlanner() throws ConnException
    {

        TRACE_LOG.entry(2L, CLASS_NAME, "getLocalPlanner");

        return (Planner) createInstanceOf(CONN_PLANNER_EJB_PACKAGE, CONN_PLANNER_EJB_LOCAL_CLASS, null, null);
    }

	/**
	 * Builds the class named pack + "." + nm reflectively, for example "com.ibm.tws.conn.engine"
	 * and "ConnEngineEjbLocalImpl" give "com.ibm.tws.conn.engine.ConnEngineEjbLocalImpl". Non-null
	 * props select a (props-class, Subject) constructor; null props use the no-argument path and
	 * the subject is ignored.
	 */
	private static Object createInstanceOf(String pack, String nm, ConnProperties props, Subject subject) throws ConnInvalidPropertiesException, ConnSecurityException, ConnRemoteException, ConnException
	{
		TRACE_LOG.entry(2L, CLASS_NAME, "createInstanceOf");
		Object connObj = null;
		StringBuffer sb = new StringBuffer().append(pack).append('.').append(nm);
		String className = sb.toString();

		try
		{
			Class cls = Class.forName(className);
			if (props != null) // ...pass arguments to constructor
			{
				// The first parameter type is the runtime class of props, so a ConnProperties
				// subclass needs a constructor declared with that exact subclass, or
				// getConstructor fails and surfaces as a ConnException.
				Class[] paramTypes =
				{ props.getClass(), Subject.class };
				Object[] arguments =
				{ props, subject };
				Constructor connObjConstructor = cls.getConstructor(paramTypes);
				connObj = connObjConstructor.newInstance(arguments);
			}
			else
			{
				// ...no arguments
				connObj = Beans.instantiate(cls.getClassLoader(), className);
			}
		}
		catch (InvocationTargetException ie)
		{
			TRACE_LOG.exception(0L, CLASS_NAME, "createInstanceOf", ie);
			// Exceptions thrown inside the target constructor arrive wrapped; the three known Conn
			// types are rethrown as they are so callers can catch them by type, and anything else
			// is wrapped in a plain ConnException.
			Throwable t = ie.getTargetException();
			if (t instanceof ConnSecurityException)
			{
				throw (ConnSecurityException) t;
			}
			else if (t instanceof ConnInvalidPropertiesException)
			{
				throw (ConnInvalidPropertiesException) t;
			}
			else if (t instanceof ConnRemoteException)
			{
				throw (ConnRemoteException) t;
			}
			else
				throw new ConnException(t);

		}
		catch (ClassNotFoundException e)
		{
			TRACE_LOG.exception(0L, CLASS_NAME, "createInstanceOf", e);
			Object[] objArray =
			{ nm };
			throw new ConnException("PACKAGING_EXC", objArray);
		}
		catch (Throwable t)
		{
			TRACE_LOG.exception(0L, CLASS_NAME, "createInstanceOf", t);
			throw new ConnException(t);
		}

		TRACE_LOG.exit(2L, CLASS_NAME, "createInstanceOf", connObj);
		return connObj;
	}

	/**
	 * Same as createInstanceOf except the single constructor argument is the engine name, looked
	 * up as a String constructor. A null name falls back to the no-argument constructor instead of
	 * failing.
	 */
	private static Object createInstanceOfWithEngineName(String pack, String nm, String engName) throws ConnInvalidPropertiesException, ConnSecurityException, ConnRemoteException, ConnException
	{
		TRACE_LOG.entry(2L, CLASS_NAME, "createInstanceOfWithEngineName");
		Object connObj = null;
		StringBuffer sb = new StringBuffer().append(pack).append('.').append(nm);
		String className = sb.toString();

		try
		{
			Class cls = Class.forName(className);
			if (engName != null)
			{
				Class[] paramTypes =
				{ engName.getClass() };
				Object[] arguments =
				{ engName };
				Constructor connObjConstructor = cls.getConstructor(paramTypes);
				connObj = connObjConstructor.newInstance(arguments);
			}
			else
			{
				// ...no arguments
				connObj = Beans.instantiate(cls.getClassLoader(), className);
			}
		}
		catch (InvocationTargetException ie)
		{
			TRACE_LOG.exception(0L, CLASS_NAME, "createInstanceOfWithEngineName", ie);
			Throwable t = ie.getTargetException();
			if (t instanceof ConnSecurityException)
			{
				throw (ConnSecurityException) t;
			}
			else if (t instanceof ConnInvalidPropertiesException)
			{
				throw (ConnInvalidPropertiesException) t;
			}
			else if (t instanceof ConnRemoteException)
			{
				throw (ConnRemoteException) t;
			}
			else
				throw new ConnException(t);

		}
		catch (ClassNotFoundException e)
		{
			TRACE_LOG.exception(0L, CLASS_NAME, "createInstanceOfWithEngineName", e);
			Object[] objArray =
			{ nm };
			throw new ConnException("PACKAGING_EXC", objArray);
		}
		catch (Throwable t)
		{
			TRACE_LOG.exception(0L, CLASS_NAME, "createInstanceOfWithEngineName", t);
			throw new ConnException(t);
		}

		TRACE_LOG.exit(2L, CLASS_NAME, "createInstanceOfWithEngineName", connObj);
		return connObj;
	}

	/**
	 * Gets a Plan instance for the given properties. A plan instance is cached per ConnProperties object, so a new instance is not created if
	 * one already exists for equal properties.
	 * 
	 * @param properties
	 *            a ConnProperties instance. This value must be non-null.
	 * @return a Plan instance.
	 * @exception com.ibm.tws.conn.exception.ConnInvalidPropertiesException
	 *                if the ConnProperties is not valid. See ConnProperties documentation.
	 * @exception com.ibm.tws.conn.exception.ConnException
	 *                if there is a problem creating the instance.
	 */
	public Plan getPlan(ConnProperties properties) throws ConnInvalidPropertiesException, ConnException
	{
		return getPlan(properties, null);
	}

	/**
	 * A non-null subject bypasses the cache in both directions: it never reads a cached proxy and
	 * never stores the new one, so a proxy created for one caller's credentials is not handed to
	 * another. Cache keys rely on ConnProperties equality, which is Hashtable content equality, so
	 * a properties object changed after caching will no longer find its entry.
	 */
	public Plan getPlan(ConnProperties properties, javax.security.auth.Subject subject) throws ConnInvalidPropertiesException, ConnException
	{

		TRACE_LOG.entry(2L, CLASS_NAME, "getPlan(ConnProperties)", properties);

		// Check for any problems with the input parameter
		checkProperties(properties);

		Plan planEjbProxy = null;
		if (subject == null)
		{
			// First, look for a cached Plan proxy for these properties.
			planEjbProxy = (Plan) planEjbProxyTable.get(properties);
		}
		// If TYPE_KEY is neither LOCAL nor REMOTE the proxy stays null, and with no subject that
		// null is passed to Hashtable.put, which throws NullPointerException.
		if (planEjbProxy == null) // ...not found, so create a new one
		{
			String type = properties.getProperty(ConnProperties.TYPE_KEY);
			if (type.equals(ConnProperties.TYPE_LOCAL))
			{
				planEjbProxy = getLocalPlan(properties);
			}
			else if (type.equals(ConnProperties.TYPE_REMOTE))
			{
				planEjbProxy = getRemotePlan(properties, subject);
			}

			// Cache the proxy we just created along with the
			// ConnProperties instance being used.
			if (subject == null)
			{
				planEjbProxyTable.put(properties, planEjbProxy);
			}
		}

		TRACE_LOG.exit(2L, CLASS_NAME, "getPlan(ConnProperties)", planEjbProxy);
		return planEjbProxy;

	}

	private Plan getRemotePlan(ConnProperties properties, javax.security.auth.Subject subject) throws ConnException
	{
		TRACE_LOG.entry(2L, CLASS_NAME, "getRemotePlan(ConnProperties)", properties);

		Plan planEJB = null;

		// plan zos
		String type = properties.getProperty(ConnProperties.ENGINE_TYPE_KEY, ConnProperties.ENGINE_TYPE_TWS);
		if (type.equals(ConnProperties.ENGINE_TYPE_TWSZOS))
		{
			planEJB = (Plan) createInstanceOf(ZCONN_PLAN_EJB_PACKAGE, ZCONN_PLAN_EJB_CLASS, properties, subject);
		}
		else
		// ...tws
		{
			planEJB = (Plan) createInstanceOf(CONN_PLAN_EJB_PACKAGE, CONN_PLAN_EJB_CLASS, properties, subject);
		}

		return planEJB;

	}

	/**
	 * Gets a Model instance for the given properties. A model instance is cached per ConnProperties object, so a new instance is not created if
	 * one already exists for equal properties.
	 * 
	 * @param properties
	 *            a ConnProperties instance. This value must be non-null.
	 * @return a Model instance.
	 * @exception com.ibm.tws.conn.exception.ConnInvalidPropertiesException
	 *                if the ConnProperties is not valid. See ConnProperties documentation.
	 * @exception com.ibm.tws.conn.exception.ConnException
	 *                if there is a problem creating the instance.
	 */
	public Model getModel(ConnProperties properties) throws ConnInvalidPropertiesException, ConnException
	{
		return getModel(properties, null);
	}

	/**
	 * Same caching rules as getPlan: cache only when subject is null, keyed by equal properties,
	 * and a TYPE_KEY that is neither LOCAL nor REMOTE leaves the proxy null.
	 */
	public Model getModel(ConnProperties properties, javax.security.auth.Subject subject) throws ConnInvalidPropertiesException, ConnException
	{
		TRACE_LOG.entry(2L, CLASS_NAME, "getModel(ConnProperties)", properties);

		// Check for any problems with the input parameter
		checkProperties(properties);

		Model modelEjbProxy = null;
		if (subject == null)
		{
			// First, look for a cached Model proxy for these properties.
			modelEjbProxy = (Model) modelEjbProxyTable.get(properties);
		}
		if (modelEjbProxy == null) // ...not found, so create a new one
		{

			String type = properties.getProperty(ConnProperties.TYPE_KEY);
			if (type.equals(ConnProperties.TYPE_LOCAL))
			{
				modelEjbProxy = getLocalModel(properties);
			}
			else if (type.equals(ConnProperties.TYPE_REMOTE))
			{
				modelEjbProxy = getRemoteModel(properties, subject);
			}

			// Cache the proxy we just created along with the
			// ConnProperties instance being used.
			if (subject == null)
			{
				modelEjbProxyTable.put(properties, modelEjbProxy);
			}

		}

		TRACE_LOG.exit(2L, CLASS_NAME, "getModel(ConnProperties)", modelEjbProxy);
		return modelEjbProxy;
	}

	private Model getRemoteModel(ConnProperties properties, javax.security.auth.Subject subject) throws ConnInvalidPropertiesException,
			ConnException
	{
		TRACE_LOG.entry(2L, CLASS_NAME, "getRemoteModel(ConnProperties)", properties);

		Model modelEJB = null;

		// model zos
		String type = properties.getProperty(ConnProperties.ENGINE_TYPE_KEY, ConnProperties.ENGINE_TYPE_TWS);
		if (type.equals(ConnProperties.ENGINE_TYPE_TWSZOS))
		{
			modelEJB = (Model) createInstanceOf(ZCONN_MODEL_EJB_PACKAGE, ZCONN_MODEL_EJB_CLASS, properties, subject);
		}
		else
		// ...tws
		{
			modelEJB = (Model) createInstanceOf(CONN_MODEL_EJB_PACKAGE, CONN_MODEL_EJB_CLASS, properties, subject);
		}

		return modelEJB;

	}

	/**
	 * The local TWS path ignores properties entirely; only the TWSZOS path reads the engine name
	 * from them.
	 */
	private PlanLocal getLocalPlan(ConnProperties properties) throws ConnInvalidPropertiesException, ConnException
	{
		TRACE_LOG.entry(2L, CLASS_NAME, "getLocalPlan()");

		Object localPlan = null;

		// ... plan zos
		String type = properties.getProperty(ConnProperties.ENGINE_TYPE_KEY, ConnProperties.ENGINE_TYPE_TWS);
		if (type.equals(ConnProperties.ENGINE_TYPE_TWSZOS))
		{
			String engName = properties.getProperty(ConnProperties.ENGINE_TWSZOS_NAME_KEY);
			localPlan = createInstanceOfWithEngineName(ZCONN_PLAN_EJB_PACKAGE, ZCONN_PLAN_EJB_LOCAL_CLASS, engName);
		}
		else
		// ... plan tws
		{
			localPlan = createInstanceOf(CONN_PLAN_EJB_PACKAGE, CONN_PLAN_EJB_LOCAL_CLASS, null, null);
		}

		return (PlanLocal) localPlan;
	}

	private ModelLocal getLocalModel(ConnProperties properties) throws ConnInvalidPropertiesException, ConnException
	{
		TRACE_LOG.entry(2L, CLASS_NAME, "getLocalModel()");

		Object localModel = null;

		// model zos
		String type = properties.getProperty(ConnProperties.ENGINE_TYPE_KEY, ConnProperties.ENGINE_TYPE_TWS);
		if (type.equals(ConnProperties.ENGINE_TYPE_TWSZOS))
		{
			String engName = properties.getProperty(ConnProperties.ENGINE_TWSZOS_NAME_KEY);
			localModel = createInstanceOfWithEngineName(ZCONN_MODEL_EJB_PACKAGE, ZCONN_MODEL_EJB_LOCAL_CLASS, engName);
		}
		else
		// ... model tws
		{
			localModel = createInstanceOf(CONN_MODEL_EJB_PACKAGE, CONN_MODEL_EJB_LOCAL_CLASS, null, null);
		}

		return (ModelLocal) localModel;
	}

	/**
	 * Gets an Engine instance for the given properties. An Engine instance is cached per ConnProperties object, so a new instance is not
	 * created if one already exists for equal properties.
	 * 
	 * @param properties
	 *            a ConnProperties instance
	 * @return an Engine instance.
	 * @exception com.ibm.tws.conn.exception.ConnInvalidPropertiesException
	 *                if the ConnProperties is not valid. See ConnProperties documentation.
	 * @exception com.ibm.tws.conn.exception.ConnException
	 *                if there is a problem creating the instance.
	 */
	public Engine getEngine(ConnProperties properties) throws ConnException
	{
		return getEngine(properties, null);
	}

	/**
	 * Same caching rules as getPlan and getModel. A LOCAL type goes through getLocalEngine with
	 * the properties, so the local engine type honours engine.type, unlike the static getEngine().
	 */
	public Engine getEngine(ConnProperties properties, javax.security.auth.Subject subject) throws ConnException
	{
		TRACE_LOG.entry(2L, this, "getEngine(ConnProperties)", properties);

		Engine engineEjbProxy = null;

		checkProperties(properties);

		if (subject == null)
		{
			engineEjbProxy = (Engine) engineEjbProxyTable.get(properties);
		}
		if (engineEjbProxy == null)
		{
			String type = properties.getProperty(ConnProperties.TYPE_KEY);
			if (type.equals(ConnProperties.TYPE_LOCAL))
			{
				engineEjbProxy = getLocalEngine(properties);
			}
			else if (type.equals(ConnProperties.TYPE_REMOTE))
			{
				engineEjbProxy = getRemoteEngine(properties, subject);
			}

			// Cache the proxy we just created along with the
			// ConnProperties instance being used.

			if (subject == null)
			{
				engineEjbProxyTable.put(properties, engineEjbProxy);
			}

		}

		TRACE_LOG.exit(2L, this, "getEngine(ConnProperties)", engineEjbProxy);

		return engineEjbProxy;
	}

	/**
	 * Performs a static check upon the attributes of the ConnProperties object.
	 * 
	 * @param props the ConnProperties object.
	 */
	private void checkProperties(ConnProperties props) throws ConnInvalidPropertiesException, ConnInvalidParameterException
	{
		TRACE_LOG.entry(2L, this, "checkProperties(ConnProperties)", props);

		if (props == null)
		{

			String[] objArray =
			{ "ConnProperties", "checkProperties(ConnProperties)", CLASS_NAME };
			throw new ConnInvalidParameterException("NULL_PARAMETER", objArray);
		}

		// call connProperties to check itself
		props.validate();

		TRACE_LOG.exit(2L, this, "checkProperties(ConnProperties)");
	}

	private Engine getRemoteEngine(ConnProperties properties, javax.security.auth.Subject subject) throws ConnInvalidPropertiesException,
			ConnSecurityException, ConnException
	{

		TRACE_LOG.entry(2L, CLASS_NAME, "getRemoteEngine(ConnProperties)", properties);

		Engine engineEJB = null;

		// engine zos
		String type = properties.getProperty(ConnProperties.ENGINE_TYPE_KEY, ConnProperties.ENGINE_TYPE_TWS);
		if (type.equals(ConnProperties.ENGINE_TYPE_TWSZOS))
		{
			engineEJB = (Engine) createInstanceOf(ZCONN_ENGINE_EJB_PACKAGE, ZCONN_ENGINE_EJB_CLASS, properties, subject);
		}
		else
		// ... engine tws
		{
			engineEJB = (Engine) createInstanceOf(CONN_ENGINE_EJB_PACKAGE, CONN_ENGINE_EJB_CLASS, properties, subject);
		}

		return engineEJB;

	}

}
