// Stand-in for an R8-merged Play Services holder (Q1_2), here React Native's TurboModuleManagerDelegate builder.
package com.google.android.gms.internal.measurement

class Q1_2(val kind: Int)
