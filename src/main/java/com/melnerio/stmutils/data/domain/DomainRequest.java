/*
 * Plain holder of a user id, request date and domain whose equality and hash code depend on the
 * domain alone.
 */
package com.melnerio.stmutils.data.domain;

import java.util.Objects;

public  class DomainRequest {

  private String userId;
  private String requestDate;
  private String domain;

  public DomainRequest() {
  }

  public DomainRequest(String userId, String requestDate, String domain) {
    this.userId = userId;
    this.requestDate = requestDate;
    this.domain = domain;
  }

  public String getDomain() {
    return this.domain;
  }

  public String getRequestDate() {
    return this.requestDate;
  }

  public String getUserId() {
    return this.userId;
  }

  /**
   * Two requests with the same domain are equal even when their users or dates differ, so a
   * HashSet keeps only the first request for each domain. The getClass() comparison keeps
   * instances of different classes unequal.
   */
  @Override
  public final boolean equals(Object other) {

    if(this==other) {
      return true;
    }
    if ( other == null || getClass()!= other.getClass()) {
    return false;
    }

    DomainRequest domainRequest = (DomainRequest) other;
return Objects.equals(domain, domainRequest.domain);
  }

  @Override
  public final int hashCode() {
    return Objects.hash(domain);
  }

  /**
   * Changing the domain changes hashCode(), so change it only while the request is outside
   * hash-based collections.
   */
  public void setDomain(String domain) {
    this.domain = domain;
  }

  public void setRequestDate(String requestDate) {
    this.requestDate = requestDate;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
