/*
 * Checks that validate() names every missing key in its message as the set grows step by step, and
 * that toString() hides the password while getProperty still returns it.
 */
package com.ibm.tws.conn.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.tws.conn.exception.ConnInvalidPropertiesException;

import org.junit.jupiter.api.Test;

class ConnPropertiesTest
{
  private static String missing(ConnProperties props)
  {
    return assertThrows(ConnInvalidPropertiesException.class, props::validate).getMessage();
  }

  @Test
  void validateNamesTheMissingKeys() throws Exception
  {
    ConnProperties props = new ConnProperties();
    assertTrue(missing(props).contains("tws.type"));

    // Remote type makes host, port, user and password required, all four reported in one message.
    props.put(ConnProperties.TYPE_KEY, ConnProperties.TYPE_REMOTE);
    String message = missing(props);
    for (String key : new String[] { "tws.host", "tws.port", "tws.user", "tws.password" })
      assertTrue(message.contains(key), message);

    props.put(ConnProperties.HOST_KEY, "localhost");
    props.put(ConnProperties.ENGINE_TYPE_KEY, ConnProperties.ENGINE_TYPE_TWSZOS);
    // Host is now set, but the z/OS engine type adds the z/OS name to what is missing.
    assertTrue(missing(props).contains("ENGINE_TWSZOS_NAME"));

    props.put(ConnProperties.TYPE_KEY, ConnProperties.TYPE_LOCAL);
    // With local type the same set validates, so none of the remote keys nor the z/OS name is
    // required.
    props.validate();
  }

  @Test
  void toStringMasksThePasswordAndKeepsIt()
  {
    ConnProperties props = new ConnProperties();
    props.put(ConnProperties.PASSWORD_KEY, "secret");
    assertFalse(props.toString().contains("secret"));
    assertTrue(props.toString().contains("********"));
    assertEquals("secret", props.getProperty(ConnProperties.PASSWORD_KEY));
  }
}
