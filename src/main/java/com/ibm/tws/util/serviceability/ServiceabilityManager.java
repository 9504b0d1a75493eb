package com.ibm.tws.util.serviceability;

import java.util.logging.Logger;

/**
 * Hands out the trace loggers of the connector.
 */
public class ServiceabilityManager
{
  /** The one manager */
  private static final ServiceabilityManager INSTANCE = new ServiceabilityManager();

  /**
   * @return ServiceabilityManager The one manager
   */
  public static ServiceabilityManager getServiceabilityManager()
  {
    // Made when the class loads, so every caller gets the same instance without locking.
    return INSTANCE;
  }

  /**
   * @param aName Name of the traced component, usually a class name
   * @return TraceLogger A trace logger writing to the java.util.logging logger of that name
   */
  public TraceLogger getTraceLogger(String aName)
  {
    // Each call makes a new TraceLogger, but they share the java.util.logging logger of that name.
    return new TraceLogger(Logger.getLogger(aName));
  }
}
