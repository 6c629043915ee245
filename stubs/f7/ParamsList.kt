// Stand-in for the obfuscated list (f7.d_2) that holds Play Billing's product details params.
package f7

class d_2(capacity: Int) : java.util.ArrayList<W6.i>(capacity)
