package com.melnerio.data;

import com.melnerio.stmutils.domain.CountryEvent;

import java.util.List;

class CountryData {
    private List<CountryEvent> data;
    private long timeout;

    public CountryData(List<CountryEvent> data, long timeout) {
        this.data = data;
        this.timeout = timeout;
    }

    public List<CountryEvent> getData() {
        return data;
    }

    public long getTimeout() {
        return timeout;
    }
}
