package com.ibm.tws.conn.planner;

/**
 * The local planner.
 */
public interface Planner
{
}
