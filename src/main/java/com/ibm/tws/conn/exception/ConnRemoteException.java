package com.ibm.tws.conn.exception;

/**
 * Thrown when the remote server cannot be reached or a lookup fails.
 */
public class ConnRemoteException extends ConnException
{
  /**
   * @param aCause The failed remote call
   */
  public ConnRemoteException(Throwable aCause)
  {
    // The message is the cause's toString. No bundle key is used.
    super(aCause);
  }
}
