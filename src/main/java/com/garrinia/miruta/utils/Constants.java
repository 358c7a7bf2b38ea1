/*
 * Connection settings that each service copies into its SoinWS; HTTPS stays false unless assigned.
 */
package com.garrinia.miruta.utils;

public final class Constants {
	
	public static boolean HTTPS;
	
	public final static String SERVER_HOST = "api.transit-service.example/ws";
}
