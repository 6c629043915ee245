// Stand-in for an obfuscated serializer holder (Q_2) merged under Jackson's package.
package com.fasterxml.jackson.databind.ser.std

class Q_2(val source: Any?)
