/*
 * Checks that loopback and link-local IPv6 literals count as IPv6, while a host name and an IPv4
 * address do not.
 */
package com.ibm.tws.objects.validator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class Ipv6ParserTest
{
  @Test
  void onlyIpv6LiteralsAreIpv6()
  {
    assertTrue(new Ipv6Parser("::1").isIpv6());
    assertTrue(new Ipv6Parser("fe80::1").isIpv6());
    assertFalse(new Ipv6Parser("localhost").isIpv6());
    assertFalse(new Ipv6Parser("127.0.0.1").isIpv6());
  }
}
