package com.ibm.tws.conn.model;

/**
 * The model in this JVM, made by ConnFactory through Beans.instantiate.
 */
public class ConnModelEjbLocalImpl implements ModelLocal
{
}
