package com.ibm.tws.zconn.model;

import com.ibm.tws.conn.model.ModelLocal;

/**
 * The model of a z/OS engine in this JVM, made by ConnFactory with the engine's name or, without one,
 * through Beans.instantiate.
 */
public class ZConnModelEjbLocalImpl implements ModelLocal
{
  /** Name of the z/OS engine, null when none was given */
  private final String engineName;

  public ZConnModelEjbLocalImpl()
  {
    // Beans.instantiate needs this public no-argument form. The engine name is then null.
    this(null);
  }

  /**
   * @param anEngineName Name of the z/OS engine
   */
  public ZConnModelEjbLocalImpl(String anEngineName)
  {
    this.engineName = anEngineName;
  }
}
