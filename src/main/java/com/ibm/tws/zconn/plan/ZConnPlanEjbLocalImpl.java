package com.ibm.tws.zconn.plan;

import com.ibm.tws.conn.plan.PlanLocal;

/**
 * The plan of a z/OS engine in this JVM, made by ConnFactory with the engine's name or, without one,
 * through Beans.instantiate.
 */
public class ZConnPlanEjbLocalImpl implements PlanLocal
{
  /** Name of the z/OS engine, null when none was given */
  private final String engineName;

  public ZConnPlanEjbLocalImpl()
  {
    // Beans.instantiate needs this public no-argument form. The engine name is then null.
    this(null);
  }

  /**
   * @param anEngineName Name of the z/OS engine
   */
  public ZConnPlanEjbLocalImpl(String anEngineName)
  {
    this.engineName = anEngineName;
  }
}
