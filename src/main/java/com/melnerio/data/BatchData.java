package com.melnerio.data;

import com.melnerio.stmutils.domain.CountryStats;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
class BatchData {
    private List<CountryStats> data;
    private long timeout;
}
