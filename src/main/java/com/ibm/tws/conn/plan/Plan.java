package com.ibm.tws.conn.plan;

/**
 * The scheduler's plan, local or remote.
 */
public interface Plan
{
}
