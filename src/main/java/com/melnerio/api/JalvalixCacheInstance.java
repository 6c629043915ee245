package com.melnerio.api;

import android.content.Context;

import com.melnerio.data.TrafficDatabase;
import com.melnerio.stmutils.interfaces.AppEventInterface;
import com.melnerio.stmutils.interfaces.StorageInterface;
import com.melnerio.vpn.logging.AILogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class JalvalixCacheInstance {

    private static JalvalixCacheInstance instance;
    private Context context;
    private static Object jalvalixWorker;
    private AILogger logger;

    private JalvalixCacheInstance(Context context) {
        this.context = context;
    }


    private void createNewJalvalixWorker(AILogger logger) {
        this.logger = logger;
        TrafficDatabase database = TrafficDatabase.getInstance(context);
        try {
            Class c = getJalvalixClass();

            Constructor construct = c.getConstructor(Context.class, StorageInterface.class, AppEventInterface.class);
            jalvalixWorker = construct.newInstance(context, database, new AppEventBridge());

        } catch (Exception e) {
            if (logger != null)
                logger.appError(e);

        }

    }

    private Object getJalvalixWorker() {
        return jalvalixWorker;
    }

    private Class getJalvalixClass() throws ClassNotFoundException {
        return Class.forName("com.melnerio.pradeomodule.JalvalixInstance");
    }

    public static JalvalixCacheInstance getInstance(Context context, AILogger logger) {
        return instance;

    }


    private Object runMethod(String methodName) {
        if (jalvalixWorker == null)
            getInstance(context, logger);
        try {
            Class c = getJalvalixClass();
            Method method = c.getMethod(methodName);
            Object o = method.invoke(jalvalixWorker);

            return o;

        } catch (Exception e) {
            if (logger != null)
                logger.appError(e);

        }
        return null;

    }

    public void scanApps() {
        runMethod("scanApps");


    }

    public void stop() {
        runMethod("stop");
    }

    public void start() {
        runMethod("start");
    }

    public boolean appScanRunning() {

        return (boolean) runMethod("appScanRunning");
    }


}
