/*
 * Stand-in for the application server client's login failure, so that the connector compiles and
 * runs without the server's jars. Thrown by the stand-in login module (appserver.StandInLoginModule).
 */
package com.ibm.websphere.security.auth;

import javax.security.auth.login.LoginException;

public class WSLoginFailedException extends LoginException
{
  /**
   * @param aMessage What failed
   * @param aCause   Why it failed, or null when the server refused the sign-in
   */
  public WSLoginFailedException(String aMessage, Throwable aCause)
  {
    super(aMessage);
    initCause(aCause);
  }
}
