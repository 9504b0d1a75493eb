package com.ibm.tws.conn.plan;

/**
 * The plan in this JVM, made by ConnFactory through Beans.instantiate.
 */
public class ConnPlanEjbLocalImpl implements PlanLocal
{
}
