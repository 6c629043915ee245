/*
 * One country's allowed and blocked counts, keyed by iso code. Lombok generates getters, both
 * constructors and a builder, but no setters.
 */
package com.melnerio.stmutils.domain;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;

@Getter
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class CountryEvent {
    private String iso;
    private int allowed;
    private int blocked;
}
