// Stand-in for Jackson's JsonGenerator under its obfuscated name and member names (k_2).
package com.fasterxml.jackson.core

abstract class k_2 {
    open fun A0() {}
    open fun E(value: Boolean) {}
    open fun E0(text: String) {}
    open fun V() {}
    open fun W() {}
    open fun Z(name: String) {}
    open fun b0() {}
    open fun i0(value: Double) {}
    open fun j0(value: Float) {}
    open fun k0(value: Int) {}
    open fun l0(value: Long) {}
    open fun n0(value: java.math.BigDecimal) {}
    open fun o0(value: java.math.BigInteger) {}
    open fun x0() {}
}
