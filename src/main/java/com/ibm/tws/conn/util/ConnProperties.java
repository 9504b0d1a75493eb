package com.ibm.tws.conn.util;

import com.ibm.tws.conn.exception.ConnInvalidPropertiesException;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The ConnProperties specifies the properties which are used to connect to a
 * particular TWS instance, or TWS for z/OS. Example of properties for a
 * local connection:
 * <pre>
 * ConnProperties props = new ConnProperties();
 * props.put(ConnProperties.TYPE_KEY, ConnProperties.TYPE_LOCAL);
 * props.put(ConnProperties.USER_KEY,"userName");
 * props.put(ConnProperties.PASSWORD_KEY,"password");
 * </pre>
 */
public class ConnProperties extends Properties
{

	public static final String COPYRIGHT = "Licensed Materials - Property of IBM" + "\n" + "5698-WSH" + "\n" + "(C)Copyright IBM Corp. 2004, 2006." + " All Rights Reserved." + "\n" + "US Government Users Restricted Rights - Use, duplication or"
			+ "\n" + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp." + "\n\n";

	/**
	 * Host attribute name (required for TYPE_REMOTE).
	 */
	public static String HOST_KEY = "tws.host";

	/**
	 * Host attribute default.
	 */
	public static String DEFAULT_HOST = "localhost";

	/**
	 * Port attribute name.
	 */
	public static String PORT_KEY = "tws.port";

	/**
	 * Port default.
	 */
	public static String DEFAULT_PORT = "2809";

	/**
	 * User attribute name.
	 */
	public static String USER_KEY = "tws.user";

	/**
	 * Password attribute name.
	 */
	public static String PASSWORD_KEY = "tws.password";

	/**
	 * The TWS security realm used in remote connections.
	 */
	public static String REALM_KEY = "tws.realm";

	/**
	 * The default TWS security realm.
	 */
	public static String DEFAULT_REALM = "TWSREALM";

	/**
	 * Login module attribute name.
	 */
	public static String WSLOGIN_KEY = "tws.wslogin";

	/**
	 * The default login module.
	 */
	public static String DEFAULT_WSLOGIN = "WSLogin";

	/**
	 * Used to indicate either local or remote connection (required).
	 */
	public static String TYPE_KEY = "tws.type";

	/**
	 * type key attribute
	 */
	public static String TYPE_LOCAL = "LOCAL";

	/**
	 * type key attribute
	 */
	public static String TYPE_REMOTE = "REMOTE";

	/**
	 * Used to indicate type of engine.
	 */
	public static String ENGINE_TYPE_KEY = "engine.type";

	/**
	 * type key attribute
	 */
	public static String ENGINE_TYPE_TWS = "TWS";

	/**
	 * type key attribute
	 */
	public static String ENGINE_TYPE_TWSZOS = "TWSZOS";

	/**
	 * TWSZOS engine name (optional for all type engines except twszos)
	 */
	public static String ENGINE_TWSZOS_NAME_KEY = "ENGINE_TWSZOS_NAME";

	/**
	 * Transfer mode attribute name.
	 */
	public static String TRANSFER_MODE_KEY = "tws.mode";

	/**
	 * mode attribute
	 */
	public static String TRANSFER_MODE_OBJECTS = "OBJECTS";

	/**
	 * mode attribute
	 */
	public static String TRANSFER_MODE_BYTES = "BYTES";

	/**
	 * The name of the WebSphere Node attribute.
	 */
	public static String NODE_KEY = "tws.was.node";

	/**
	 * default WebSphere node name.
	 */
	public static String DEFAULT_NODE = "DefaultNode";

	/**
	 * The name of the WebSphere Server attribute.
	 */
	public static String SERVER_KEY = "tws.was.server";

	/**
	 * default WebSphere Server Container name.
	 */
	public static String DEFAULT_SERVER = "server1";

	/**
	 * The WebSphere cluster name attribute.
	 */
	public static String CLUSTER_NAME_KEY = "tws.was.cluster.name";

	private static final int STRING_BUFFER_INIT = 20;

	/**
	 * Validates the input properties. An exception is thrown indicating which
	 * keys are missing.
	 * 
	 * @exception ConnInvalidPropertiesException
	 *                thrown if any of the ConnProperties attributes are invalid.
	 */
	public void validate() throws com.ibm.tws.conn.exception.ConnInvalidPropertiesException
	{
		// Assume all attributes are being specified.
		boolean isValid = true;
		// Only a missing type, a missing host for REMOTE, or a missing z/OS engine name for a
		// REMOTE TWSZOS connection make the properties invalid.
		String connType = getProperty(TYPE_KEY);
		// The buffer starts with a space and every name appended is followed by one, so a missing
		// type and host give " tws.type tws.host " style text.
		StringBuffer buf = new StringBuffer(STRING_BUFFER_INIT).append(' ');
		if (connType == null)
		{
			isValid = false;
			buf.append(TYPE_KEY).append(' ');
		}
		else if (connType.equals(ConnProperties.TYPE_REMOTE))
		{
			if (getProperty(HOST_KEY) == null)
			{
				isValid = false;
				buf.append(HOST_KEY).append(' ');
			}
			// A missing port, user or password is added to the message text but does not clear
			// isValid, so on its own it never causes the exception; it shows only when another
			// required key is missing too.
			if (getProperty(PORT_KEY) == null)
			{
				buf.append(PORT_KEY).append(' ');
			}
			if (getProperty(USER_KEY) == null)
			{
				buf.append(USER_KEY).append(' ');
			}
			if (getProperty(PASSWORD_KEY) == null)
			{
				buf.append(PASSWORD_KEY).append(' ');
			}
			// A TWSZOS engine name is required only for REMOTE connections here; a LOCAL TWSZOS
			// connection without a name passes and falls back to the no-argument constructor.
			if (getProperty(ENGINE_TYPE_KEY) != null && getProperty(ENGINE_TYPE_KEY).equals(ENGINE_TYPE_TWSZOS))
			{
				if (getProperty(ENGINE_TWSZOS_NAME_KEY) == null)
				{
					isValid = false;
					buf.append(ENGINE_TWSZOS_NAME_KEY).append(' ');
				}
			}
		}
		else if (connType.equals(ConnProperties.TYPE_LOCAL))
		{}

		// If not valid, throw a Conn exception with the list of properties to
		// check.
		if (!isValid)
		{
			String[] objArray =
			{ buf.toString() };
			throw new ConnInvalidPropertiesException("MISSING_PROPERTIES", objArray);
		}

	}

	/**
	 * Returns a string representation of this, with the password masked.
	 */
	public String toString()
	{
		// The copy holds the same entries as this object, so only the copy's password is replaced;
		// the stored value is unchanged and no other keys are masked.
		Map map = new HashMap(this);
		// Mask the password in the copy; this object keeps the real value.
		if (map.containsKey(PASSWORD_KEY))
			map.put(PASSWORD_KEY, "********");

		return map.toString();
	}

}
