/*
 * Loads the scan engine class com.melnerio.pradeomodule.JalvalixInstance by reflection and
 * forwards calls to one shared worker instance of it. getInstance creates the bridge once and
 * builds the worker from the application context, the DatabaseManager as storage and an
 * AppEventBridge for events. Later calls go through runMethod, which rebuilds the worker if it is
 * missing and invokes a public no-argument method by name. Failures go to the logger, when there
 * is one, and are not thrown.
 */
package com.melnerio.api;

import android.content.Context;

import com.melnerio.data.DatabaseManager;
import com.melnerio.stmutils.interfaces.AppEventInterface;
import com.melnerio.stmutils.interfaces.StorageInterface;
import com.melnerio.vpn.logging.AppLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class JalvalixBridge {

    private static JalvalixBridge instance;
    private Context context;
    private static Object jalvalixWorker;
    private AppLogger logger;

    private JalvalixBridge(Context context) {
        this.context = context;
    }


    private void createNewJalvalixWorker(AppLogger logger) {
        this.logger = logger;
        DatabaseManager database = DatabaseManager.getInstance(context);
        try {
            Class c = getJalvalixClass();

            // The engine must expose a public constructor taking exactly Context, StorageInterface
            // and AppEventInterface. Otherwise jalvalixWorker stays null and runMethod tries to
            // build it again on each call.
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

    /**
     * Returns null while no instance exists and context is null. The application context is stored
     * so the singleton does not hold on to an Activity.
     */
    public static JalvalixBridge getInstance(Context context, AppLogger logger) {
        if (instance == null && context != null) {
            instance = new JalvalixBridge(context.getApplicationContext());
            instance.createNewJalvalixWorker(logger);
        }
        return instance;

    }


    private Object runMethod(String methodName) {
        if (jalvalixWorker == null)
            createNewJalvalixWorker(logger);
        try {
            Class c = getJalvalixClass();
            Method method = c.getMethod(methodName);
            return method.invoke(jalvalixWorker);

        } catch (Exception e) {
            if (logger != null)
                logger.appError(e);

        }
        return null;

    }

    /** Runs one of the scan engine's methods by name and returns its result. */
    public Object invokeJalvalix(String methodName) {
        return runMethod(methodName);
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

        // A failed call returns null, which counts as false here.
        return Boolean.TRUE.equals(runMethod("appScanRunning"));
    }


}
