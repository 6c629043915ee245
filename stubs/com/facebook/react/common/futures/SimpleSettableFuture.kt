// Stand-in for React Native's SimpleSettableFuture: the type only.
package com.facebook.react.common.futures

class SimpleSettableFuture
