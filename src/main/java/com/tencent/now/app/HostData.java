package com.tencent.now.app;

/**
 * Holds look-up data about the running host
 */
public class HostData
{
	/**
	 * Both fields are static and shared. They hold 0 and null until assigned.
	 */
	public static int hostVersion;

	public static String hostName;
}
