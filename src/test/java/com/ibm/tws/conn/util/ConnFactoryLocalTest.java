/*
 * Checks, with no server, how ConnFactory serves local objects: the singleton factory, engine and
 * planner, the class chosen for each engine type, reuse of an object for equal properties, and
 * refusal of null or incomplete properties. Each test builds its properties through local(), so
 * every set is of local type and differs only in engine type.
 */
package com.ibm.tws.conn.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.tws.conn.engine.ConnEngineEjbLocalImpl;
import com.ibm.tws.conn.exception.ConnInvalidParameterException;
import com.ibm.tws.conn.exception.ConnInvalidPropertiesException;
import com.ibm.tws.conn.model.ConnModelEjbLocalImpl;
import com.ibm.tws.conn.plan.ConnPlanEjbLocalImpl;
import com.ibm.tws.conn.planner.ConnPlannerEjbLocalImpl;
import com.ibm.tws.zconn.engine.ZConnEngineEjbLocalImpl;
import com.ibm.tws.zconn.model.ZConnModelEjbLocalImpl;
import com.ibm.tws.zconn.plan.ZConnPlanEjbLocalImpl;

import javax.security.auth.Subject;

import org.junit.jupiter.api.Test;

class ConnFactoryLocalTest
{
  /**
   * getInstance() returns one shared factory, so objects kept by earlier tests in the same JVM are
   * seen here too.
   */
  private final ConnFactory factory = ConnFactory.getInstance();

  private static ConnProperties local(String anEngineType)
  {
    ConnProperties props = new ConnProperties();
    props.put(ConnProperties.TYPE_KEY, ConnProperties.TYPE_LOCAL);
    props.put(ConnProperties.ENGINE_TYPE_KEY, anEngineType);
    // The z/OS name is set for both engine types; ConnPropertiesTest shows that a local set
    // validates without it, so it does not decide validation here.
    props.put(ConnProperties.ENGINE_TWSZOS_NAME_KEY, "CTRL");
    return props;
  }

  @Test
  void singletonsAreMadeOnce() throws Exception
  {
    assertSame(factory, ConnFactory.getInstance());
    // The static getEngine() takes no properties and is expected to give the TWS local engine, the
    // same instance on each call, as getPlanner() does for the planner.
    assertEquals(ConnEngineEjbLocalImpl.class, ConnFactory.getEngine().getClass());
    assertSame(ConnFactory.getEngine(), ConnFactory.getEngine());
    assertEquals(ConnPlannerEjbLocalImpl.class, ConnFactory.getPlanner().getClass());
    assertSame(ConnFactory.getPlanner(), ConnFactory.getPlanner());
  }

  @Test
  void localTypesFollowTheEngineType() throws Exception
  {
    ConnProperties tws = local(ConnProperties.ENGINE_TYPE_TWS);
    assertEquals(ConnEngineEjbLocalImpl.class, factory.getEngine(tws).getClass());
    assertEquals(ConnModelEjbLocalImpl.class, factory.getModel(tws).getClass());
    assertEquals(ConnPlanEjbLocalImpl.class, factory.getPlan(tws).getClass());

    // Only the engine type differs from the set above, yet each of the three objects must switch
    // to its ZConn class.
    ConnProperties zos = local(ConnProperties.ENGINE_TYPE_TWSZOS);
    assertEquals(ZConnEngineEjbLocalImpl.class, factory.getEngine(zos).getClass());
    assertEquals(ZConnModelEjbLocalImpl.class, factory.getModel(zos).getClass());
    assertEquals(ZConnPlanEjbLocalImpl.class, factory.getPlan(zos).getClass());
  }

  @Test
  void equalPropertiesShareTheCachedObjectUnlessASubjectIsGiven() throws Exception
  {
    ConnProperties props = local(ConnProperties.ENGINE_TYPE_TWS);
    ConnProperties equal = local(ConnProperties.ENGINE_TYPE_TWS);
    // Two distinct but equal sets must give the same object, so reuse goes by the properties'
    // content, not identity; passing a Subject, even an empty one, must give a new object.
    Subject subject = new Subject();
    assertSame(factory.getEngine(props), factory.getEngine(equal));
    assertNotSame(factory.getEngine(props), factory.getEngine(equal, subject));
    assertSame(factory.getModel(props), factory.getModel(equal));
    assertNotSame(factory.getModel(props), factory.getModel(equal, subject));
    assertSame(factory.getPlan(props), factory.getPlan(equal));
    assertNotSame(factory.getPlan(props), factory.getPlan(equal, subject));
  }

  @Test
  void nullOrInvalidPropertiesAreRefused()
  {
    // A null set is an invalid parameter whose message names ConnProperties; an empty set passes
    // that check and fails validation instead, as it lacks tws.type.
    String message = assertThrows(ConnInvalidParameterException.class, () -> factory.getEngine(null)).getMessage();
    assertTrue(message.contains("ConnProperties"), message);
    assertThrows(ConnInvalidParameterException.class, () -> factory.getModel(null));
    assertThrows(ConnInvalidParameterException.class, () -> factory.getPlan(null));
    assertThrows(ConnInvalidPropertiesException.class, () -> factory.getEngine(new ConnProperties()));
    assertThrows(ConnInvalidPropertiesException.class, () -> factory.getModel(new ConnProperties()));
    assertThrows(ConnInvalidPropertiesException.class, () -> factory.getPlan(new ConnProperties()));
  }
}
