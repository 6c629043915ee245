/*
 * Process-wide singleton that chooses, builds and prepares the active HostBlocker.
 * loadFromPreferences reads a JSON BlockerInfo from shared preferences and builds the blocker
 * either from a class name by reflection or from a BlockerType. Both paths end in initBlocker,
 * which injects the context and DatabaseManager and then runs the blocker's load steps in a fixed
 * order. getCurrentBlocker copies the instance's blocker into the static blockInterface, which
 * getBlockInterface returns.
 */
package com.melnerio.api.data.blockers;

import internal.support.JsonMapper;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnerio.api.BlockerInfo;
import com.melnerio.api.BlockerType;
import com.melnerio.api.data.blockers.impl.BloomFilterHostBlocker;
import com.melnerio.api.data.blockers.impl.OpenVpnBlocker;
import com.melnerio.data.DatabaseManager;
import com.melnerio.vpn.logging.AppLogger;

import com.melnerio.api.data.blockers.impl.exception.BlockerfactoryInitCalledTwiceException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class BlockerManager {
    private static BlockerManager instance;
    private Context context;

    private HostBlocker blocker;

    /**
     * Set by both create methods; createBlocker reads it to refuse building the same kind of
     * blocker twice.
     */
    private boolean initCalled = false;


    private BlockerManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept; later calls ignore their argument and return the
     * existing instance.
     */
    public static BlockerManager getInstance(Context context) {
        if (instance == null) {
            instance = new BlockerManager(context);
        }

        return instance;
    }

    public static void loadFromPreferences(Context ctx) {

        try {
            String key = "vnp-preferences";

            SharedPreferences prefs = ctx.getSharedPreferences(key, Context.MODE_PRIVATE);
            // A missing key yields the empty default, which is still parsed, and any exception
            // from parsing or later steps reaches the outer catch, which only prints a message.
            String json = prefs.getString("Block-Config", "");

            BlockerInfo info = new JsonMapper().fromJson(BlockerInfo.class, json);


            BlockerManager fact = BlockerManager.getInstance(ctx.getApplicationContext());

            // A class name in the config takes priority over the type, and creation errors in
            // either branch are printed and swallowed, so this method does not throw them.
            if (info.getBlockerClass() != null) {
                try {
                    fact.createBlockerByClass(info.getBlockerClass());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    fact.createBlocker(info.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


        } catch (Exception x) {
            System.out.println("STMDB Failed creating Factory " + x.getMessage());
        }
    }

    /**
     * Current block interface
     */

    private static HostBlocker blockInterface;

    /**
     * Returns whatever getCurrentBlocker last cached, which is null until that runs and can lag
     * behind the manager's blocker.
     */
    public static HostBlocker getBlockInterface() {
        return blockInterface;
    }

    /**
     * Refreshes blockInterface on each call; before getInstance has run it returns null and leaves
     * the cached value untouched.
     */
    public static HostBlocker getCurrentBlocker() {
        if (instance != null) {
            blockInterface = instance.getBlocker();
            return blockInterface;
        }

        return null;
    }


    /**
     * Injects context and storage before any load call. The first five loads are unguarded, so an
     * exception there stops init and propagates to the create method, while failures in app
     * exclusions or settings are only logged.
     */
    public final void initBlocker(HostBlocker blocker) {

        DatabaseManager databaseManager = DatabaseManager.getInstance(context);

        AppLogger.logWithTag("Block Interface", "Init Started");
        blocker.context = context;
        blocker.storage = databaseManager;

        blocker.loadBlockLists();
        blocker.loadHostLists();
        blocker.loadWhitelist();
        blocker.loadBlockedPackages();
        blocker.loadUserRules();
        try {
            blocker.loadAppExclusions();
        } catch (Exception e) {
            AppLogger.logErrorWithException("HostBlockerInterface.init loadAppExclusions Failed", e);
        }

        try {
            blocker.loadSettings(true);
        } catch (Exception e) {
            AppLogger.logErrorWithException("HostBlockerInterface.init loadSettings Failed", e);
        }

        AppLogger.logWithTag("Block Interface", "Init Finished");


    }


    /**
     * Creates Blocker from a Input blocker Type
     * @throws BlockerfactoryInitCalledTwiceException
     */
    public final void createBlocker(BlockerType type) throws BlockerfactoryInitCalledTwiceException {

        // The else pairs with the inner if. Once a blocker exists, asking again for the same kind
        // throws BlockerfactoryInitCalledTwiceException, but switching kind is allowed.
        if (initCalled)
            if (blocker instanceof BloomFilterHostBlocker && type == BlockerType.BloomFilter)
                throw new BlockerfactoryInitCalledTwiceException();
        else if (blocker instanceof OpenVpnBlocker && type == BlockerType.OpenVpn)
                throw new BlockerfactoryInitCalledTwiceException();

        // Set before the new blocker is built, so it stays true even if initBlocker later throws.
        initCalled = true;

        // If type is null or matches neither branch, blocker keeps its earlier value and
        // initBlocker runs on that.
        if (type == BlockerType.BloomFilter) {
            blocker = new BloomFilterHostBlocker();
        }

        if (type == BlockerType.OpenVpn) {
            blocker = new OpenVpnBlocker();
        }

        initBlocker(blocker);
    }

    /**
     * Creates Blocker from a fully qualified Class Name
     */

    public final void createBlockerByClass(String classPath) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InvocationTargetException {
        // Unlike createBlocker, this path makes no repeat check and always replaces the blocker.
        initCalled = true;
        Class<?> clazz = Class.forName(classPath);

        Constructor[] constructs = clazz.getConstructors();

        Constructor useConst = null;

        // Keeps the last public constructor with no parameters; if there is none, useConst stays
        // null and the newInstance call below throws NullPointerException.
        for (Constructor c : constructs) {
            if (c.getParameters().length == 0)
                useConst = c;
        }

        // A null argument array is accepted for a zero-parameter constructor, and the cast throws
        // ClassCastException if the class is not a HostBlocker.
        blocker = (HostBlocker) useConst.newInstance((Object[]) null);

        initBlocker(blocker);
    }

    public HostBlocker getBlocker() {
        return this.blocker;
    }
}
