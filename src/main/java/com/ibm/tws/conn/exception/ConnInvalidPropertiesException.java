package com.ibm.tws.conn.exception;

/**
 * Thrown when the ConnProperties are null or lack required keys.
 */
public class ConnInvalidPropertiesException extends ConnException
{
  /**
   * @param aKey Message key in the ConnMessages bundle
   */
  public ConnInvalidPropertiesException(String aKey)
  {
    // With no arguments, placeholders in the message stay as written, such as {0}.
    this(aKey, null);
  }

  /**
   * @param aKey   Message key in the ConnMessages bundle
   * @param anArgs Arguments of the message
   */
  public ConnInvalidPropertiesException(String aKey, Object[] anArgs)
  {
    super(aKey, anArgs);
  }
}
