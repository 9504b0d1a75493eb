package com.ibm.tws.util.serviceability;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes entry, exit and exception trace to java.util.logging. The trace level 0 is logged at
 * FINE, 1 at FINER and 2 or more at FINEST. The source is a class name or an object, whose
 * class name is used.
 */
public class TraceLogger
{
  /** java.util.logging levels by trace level */
  private static final Level[] LEVELS = { Level.FINE, Level.FINER, Level.FINEST };
  /** Where the trace goes */
  private final Logger logger;

  /**
   * @param aLogger Where the trace goes
   */
  TraceLogger(Logger aLogger)
  {
    this.logger = aLogger;
  }

  public void entry(long aLevel, Object aSource, String aMethod)
  {
    logger.logp(level(aLevel), sourceName(aSource), aMethod, "ENTRY");
  }

  public void entry(long aLevel, Object aSource, String aMethod, Object aValue)
  {
    // The value is passed as a parameter and fills {0} in the message.
    logger.logp(level(aLevel), sourceName(aSource), aMethod, "ENTRY {0}", aValue);
  }

  public void exit(long aLevel, Object aSource, String aMethod)
  {
    logger.logp(level(aLevel), sourceName(aSource), aMethod, "RETURN");
  }

  public void exit(long aLevel, Object aSource, String aMethod, Object aValue)
  {
    logger.logp(level(aLevel), sourceName(aSource), aMethod, "RETURN {0}", aValue);
  }

  public void exception(long aLevel, Object aSource, String aMethod, Throwable anException)
  {
    // The exception is attached to the log record as its thrown value, not formatted into the
    // message.
    logger.logp(level(aLevel), sourceName(aSource), aMethod, "THROW", anException);
  }

  private static Level level(long aLevel)
  {
    // Clamped in long before the int cast, so huge values cannot wrap. For example, -3 gives FINE,
    // 1 gives FINER and 7 gives FINEST.
    return LEVELS[(int) Math.min(Math.max(aLevel, 0), LEVELS.length - 1)];
  }

  private static String sourceName(Object aSource)
  {
    // A null source throws NullPointerException.
    return aSource instanceof String ? (String) aSource : aSource.getClass().getName();
  }
}
