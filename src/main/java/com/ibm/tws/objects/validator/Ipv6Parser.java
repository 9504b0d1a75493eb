package com.ibm.tws.objects.validator;

import org.apache.commons.validator.routines.InetAddressValidator;

/**
 * Tells whether a host string is an IPv6 literal.
 */
public class Ipv6Parser
{
  /** The host string to check */
  private final String address;

  /**
   * @param anAddress Host name or address
   */
  public Ipv6Parser(String anAddress)
  {
    this.address = anAddress;
  }

  /**
   * @return boolean true for an IPv6 literal such as ::1, false for a host name or an IPv4 address
   */
  public boolean isIpv6()
  {
    // Expects the bare literal. A bracketed form such as [::1] does not count as IPv6 here.
    return InetAddressValidator.getInstance().isValidInet6Address(address);
  }
}
