package com.ibm.tws.conn.engine;

/**
 * A scheduling engine, local or remote.
 */
public interface Engine
{
}
