package com.ibm.tws.conn.exception;

/**
 * Thrown when a sign-in or a lookup is refused.
 */
public class ConnSecurityException extends ConnException
{
  /**
   * @param aCause The refused sign-in or lookup
   */
  public ConnSecurityException(Throwable aCause)
  {
    // The message is the cause's toString. No bundle key is used.
    super(aCause);
  }
}
