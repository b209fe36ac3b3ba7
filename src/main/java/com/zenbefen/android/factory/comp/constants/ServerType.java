/*
 * Integer codes that ServerFactory switches on to choose a server action.
 */
package com.zenbefen.android.factory.comp.constants;

public class ServerType {
	public static final int SERVER_TYPE_PLUS = 1000;
	public static final int SERVER_TYPE_CLOUD = 1001;
}
