package com.melnerio.api;

public enum ProtectionLevel {
    LOW, MEDIUM, HIGH
}
