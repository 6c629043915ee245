package com.melnerio.api.data;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

/**
 * Lombok generates the empty and all-arguments constructors (typeName, time, blocks order), a
 * builder, and getters.
 */
@NoArgsConstructor
@AllArgsConstructor
@Builder
@Getter
public class BlockHostTimeData {
    String typeName;
    String time;
    int blocks;
}
