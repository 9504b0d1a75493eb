package com.ibm.tws.conn.planner;

/**
 * The planner in this JVM, made by ConnFactory through Beans.instantiate.
 */
public class ConnPlannerEjbLocalImpl implements Planner
{
}
