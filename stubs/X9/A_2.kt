// Stand-in for an obfuscated library class (X9.A_2) that the DNS resolver keeps an unused field of.
package X9

class A_2
