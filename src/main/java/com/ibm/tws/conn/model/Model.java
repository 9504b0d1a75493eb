package com.ibm.tws.conn.model;

/**
 * The scheduler's object model, local or remote.
 */
public interface Model
{
}
