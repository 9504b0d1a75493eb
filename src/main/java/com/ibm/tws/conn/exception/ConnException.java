package com.ibm.tws.conn.exception;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Base class of the connector's checked exceptions. A message key is looked up in the
 * ConnMessages bundle and formatted with its arguments.
 */
public class ConnException extends Exception
{
  /** Bundle holding the text of every message key */
  private static final String BUNDLE = "com.ibm.tws.conn.exception.ConnMessages";

  /**
   * @param aCause The failure being reported
   */
  public ConnException(Throwable aCause)
  {
    super(aCause);
  }

  /**
   * @param aKey   Message key in the ConnMessages bundle
   * @param anArgs Arguments of the message, may be null
   */
  public ConnException(String aKey, Object[] anArgs)
  {
    // A missing key throws MissingResourceException here, not a ConnException. Null arguments
    // leave placeholders such as {0} as written.
    super(MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(aKey), anArgs));
  }
}
