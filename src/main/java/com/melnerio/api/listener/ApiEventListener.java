package com.melnerio.api.listener;

import com.melnerio.api.MelneRioSDK;

import java.util.Map;

public interface ApiEventListener {
    void initFinished(MelneRioSDK tmsdk);
    void appEvent(String event, String value);
    void appEvent(String event, Map<String, String> data);
}
