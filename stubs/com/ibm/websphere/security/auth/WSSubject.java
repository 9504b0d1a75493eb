/*
 * Stand-in for the application server client's WSSubject: runs an action as a subject through
 * javax.security.auth.Subject.doAs.
 */
package com.ibm.websphere.security.auth;

import java.security.PrivilegedAction;

import javax.security.auth.Subject;

public class WSSubject
{
  /**
   * @param aSubject Subject to run as, may be null
   * @param anAction Action to run
   * @return Object What the action returned
   */
  public static Object doAs(Subject aSubject, PrivilegedAction anAction)
  {
    return Subject.doAs(aSubject, anAction);
  }
}
