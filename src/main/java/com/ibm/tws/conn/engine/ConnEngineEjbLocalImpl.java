package com.ibm.tws.conn.engine;

/**
 * The engine in this JVM, made by ConnFactory through Beans.instantiate.
 */
public class ConnEngineEjbLocalImpl implements Engine
{
}
