/*
 * Creates and holds the single active host blocker for the app. A process-wide singleton keeps the
 * first Context it was given. The blocker is chosen either by a fully qualified class name through
 * reflection or by a BlockerType. Every path ends in configureBlocker, which runs the blocker's
 * own init with that context and the traffic database as storage. initBlocker drives this from a
 * JSON configuration stored in shared preferences, and getCurrentBlocker lets static callers reach
 * the result.
 */
package com.melnerio.api.data.blockers;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.melnerio.api.BlockerConfig;
import com.melnerio.api.BlockerType;
import com.melnerio.api.data.blockers.impl.BloomFilterHostBlocker;
import com.melnerio.api.data.blockers.impl.OpenVpnBlocker;
import com.melnerio.api.data.blockers.impl.exception.BlockerfactoryInitCalledTwiceException;
import com.melnerio.data.TrafficDatabase;
import com.melnerio.vpn.openvpn.OpenVPN;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class BlockerFactory
{
	private Context context;
	private HostBlockerInterface blocker;
	private boolean initCalled=false;
	/**
	 * Static copy of the blocker that only getCurrentBlocker refreshes; it stays null until
	 * getCurrentBlocker runs while an instance exists.
	 */
	private static HostBlockerInterface blockInterface;

	public static HostBlockerInterface getBlockInterface()
	{
		return blockInterface;
	}

	private static BlockerFactory instance;

	private BlockerFactory(Context context)
	{
		this.context=context;
	}

	/**
	 * Only the first call's context is kept; contexts passed on later calls are ignored.
	 */
	public static BlockerFactory getInstance(Context context)
	{
		if(instance==null)
		{
			instance= new BlockerFactory(context);
		}

		return instance;
	}

	public static HostBlockerInterface getCurrentBlocker()
	{
		if(instance!=null)
		{
			blockInterface=instance.getBlocker();
			return blockInterface;
		}

		return null;
	}

	/**
	 * Reads the "Block-Config" JSON, maps it to BlockerConfig and initializes the singleton with
	 * the application context. A configured class name takes precedence over the type. Every
	 * exception is caught and printed, so a missing or malformed configuration never propagates to
	 * the caller.
	 */
	public static void initBlocker(Context context)
	{
		try {
			SharedPreferences settings = context.getSharedPreferences("vnp-preferences", Context.MODE_PRIVATE);

			String content = settings.getString("Block-Config", "");
			ObjectMapper mapper = new ObjectMapper();
			BlockerConfig config = mapper.readValue(content, BlockerConfig.class);

			BlockerFactory f = BlockerFactory.getInstance(context.getApplicationContext());

			if (config.getBlockerClass() != null) {
				try {
					f.init(config.getBlockerClass());
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					f.init(config.getType());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("STMDB Failed creating Factory "+e.getMessage());
		}
	}

	/**
	 * Runs init(String), then hands the OpenVPN instance to the blocker only if it is an
	 * OpenVpnBlocker; other blocker types ignore it.
	 */
	public void init(String klasse,OpenVPN openVpn) throws IllegalAccessException, InvocationTargetException, InstantiationException, ClassNotFoundException {
		init(klasse);
		if (blocker instanceof OpenVpnBlocker) {
			((OpenVpnBlocker) blocker).setOpenVpn(openVpn);
		}
	}

	/**
	 * Unlike the BlockerType overload, this one does not refuse a repeated call; each call builds
	 * and configures a fresh instance. The class must extend HostBlockerInterface, or the cast
	 * throws ClassCastException.
	 */
	public void init(String klasse) throws IllegalAccessException, InvocationTargetException, InstantiationException, ClassNotFoundException {
		initCalled=true;
		Class clazz = Class.forName(klasse);
		Constructor c=null;
		// Picks the public constructor that takes no parameters; constructors with arguments are
		// skipped.
		for(Constructor cfg:clazz.getConstructors())
		{
			if(cfg.getParameters().length==0)
			{
				c=cfg;
			}
		}

		Object obj = c.newInstance();
		blocker =(HostBlockerInterface)obj;

		blocker = configureBlocker(blocker);
	}

	public void init(BlockerType blockerType, OpenVPN openVpn) throws BlockerfactoryInitCalledTwiceException {
		init(blockerType);
		if (blocker instanceof OpenVpnBlocker) {
			((OpenVpnBlocker) blocker).setOpenVpn(openVpn);
		}
	}

	/**
	 * Throws only when the requested type matches the blocker already created, for example asking
	 * for BloomFilter twice. Switching from BloomFilter to OpenVpn replaces the blocker instead.
	 */
	public void init(BlockerType blockerType) throws BlockerfactoryInitCalledTwiceException {
		if(initCalled)
		{
			if(blocker instanceof BloomFilterHostBlocker && blockerType==BlockerType.BloomFilter)
			{
				throw new BlockerfactoryInitCalledTwiceException();
			}
			if(blocker instanceof OpenVpnBlocker && blockerType==BlockerType.OpenVpn)
			{
				throw new BlockerfactoryInitCalledTwiceException();
			}
		}

		initCalled=true;
		if(blockerType==BlockerType.BloomFilter)
		{
			blocker=new BloomFilterHostBlocker();
		}
		if(blockerType==BlockerType.OpenVpn)
		{
			blocker=new OpenVpnBlocker();
		}

		blocker = configureBlocker(blocker);
	}

	public HostBlockerInterface getBlocker()
	{
		return blocker;
	}

	/**
	 * Runs the blocker's full load sequence, so its settings and lists are loaded before the
	 * factory hands it out.
	 */
	private HostBlockerInterface configureBlocker(HostBlockerInterface b)
	{
		b.init(context, TrafficDatabase.getInstance(context));
		return b;
	}
}
