/*
 * Product-details listener whose callback only prints "PROD DETAILS" to standard output and
 * ignores both the result code and the details.
 */
package com.brivoria.modules;

import W6.k_2;
import W6.u_2;
import W6.z_2;

class ProductDetailsLogger implements u_2 {
  final IAP.ProductDetailsQuery outer;

  public ProductDetailsLogger(IAP.ProductDetailsQuery productDetailsQuery) {
    this.outer = productDetailsQuery;
  }

  @Override
  public void c(k_2 billingResult, z_2 productDetailsResult) {
    System.out.println("PROD DETAILS");

  }
}
