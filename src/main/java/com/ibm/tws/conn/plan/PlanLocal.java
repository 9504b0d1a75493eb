package com.ibm.tws.conn.plan;

/**
 * A plan in this JVM.
 */
public interface PlanLocal extends Plan
{
}
