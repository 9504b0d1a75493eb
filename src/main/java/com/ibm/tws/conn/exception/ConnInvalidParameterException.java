package com.ibm.tws.conn.exception;

/**
 * Thrown when a method is given an invalid parameter, such as null.
 */
public class ConnInvalidParameterException extends ConnException
{
  /**
   * @param aKey   Message key in the ConnMessages bundle
   * @param anArgs Arguments of the message
   */
  public ConnInvalidParameterException(String aKey, Object[] anArgs)
  {
    // anArgs may be null, and placeholders then stay unformatted.
    super(aKey, anArgs);
  }
}
