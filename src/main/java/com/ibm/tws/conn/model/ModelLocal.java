package com.ibm.tws.conn.model;

/**
 * A model in this JVM.
 */
public interface ModelLocal extends Model
{
}
