/*
 * Declares no methods, so it serves only as a marker type.
 */
package com.melnerio.data.domain;

public interface TrafficFilter {
}
