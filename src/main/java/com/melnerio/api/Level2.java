/*
 * Three ordered levels, from LOW to HIGH.
 */
package com.melnerio.api;

public enum Level2 {
    LOW, MEDIUM, HIGH
}
