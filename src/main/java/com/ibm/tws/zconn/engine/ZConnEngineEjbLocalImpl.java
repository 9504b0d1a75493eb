package com.ibm.tws.zconn.engine;

import com.ibm.tws.conn.engine.Engine;

/**
 * The engine of a z/OS engine in this JVM, made by ConnFactory with the engine's name or, without one,
 * through Beans.instantiate.
 */
public class ZConnEngineEjbLocalImpl implements Engine
{
  /** Name of the z/OS engine, null when none was given */
  private final String engineName;

  public ZConnEngineEjbLocalImpl()
  {
    // Beans.instantiate needs this public no-argument form. The engine name is then null.
    this(null);
  }

  /**
   * @param anEngineName Name of the z/OS engine
   */
  public ZConnEngineEjbLocalImpl(String anEngineName)
  {
    this.engineName = anEngineName;
  }
}
