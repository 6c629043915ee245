/*
 * Carries the outcome of one blocking decision for a host: the result, the requesting app, the
 * block list involved, whether it may be logged and whether the match was on an IP address. Both
 * constructors delegate to one initializer, which also writes a debug line when filter debugging
 * is enabled.
 */
package com.melnerio.api.data.blockers;

import com.melnerio.vpn.logging.AppLogger;

public class BlockInfo
{
	private BlockingResult response;
	private String appName;
	private String blockList;
	private String hostName;
	private boolean loggable;
	boolean isIpBlock;

	public BlockingResult getResponse()
	{
		return response;
	}

	public String getAppName()
	{
		return appName;
	}

	public String getBlockList()
	{
		return blockList;
	}

	public String getHostName()
	{
		return hostName;
	}

	public boolean isLoggable()
	{
		return loggable;
	}

	public boolean isIpBlock()
	{
		return isIpBlock;
	}

	/**
	 * When filter debugging is on, response must not be null because its toString() is called for
	 * the log line.
	 */
	private void init(BlockingResult response, String appName, String blockList, String hostName, boolean loggable,boolean isIpBlock)
	{
		this.isIpBlock=isIpBlock;
		this.response = response;
		this.appName = appName;
		this.blockList = blockList;
		this.hostName = hostName;
		this.loggable = loggable;

		if (AppLogger.isDebugFiltering())
		{
			AppLogger.logLocal("BlockInfo", hostName + " Result : " + response.toString());
		}
	}

	/**
	 * Treated as a hostname match, so isIpBlock is set to false.
	 */
	public BlockInfo(BlockingResult response, String appName, String blockList, String hostName, boolean loggable)
	{
		init(response, appName, blockList, hostName, loggable,false);
	}

	public BlockInfo(BlockingResult response, String appName, String blockList, String hostName, boolean loggable,boolean isIpBlock)
	{
		init(response, appName, blockList, hostName, loggable,isIpBlock);
	}
}
