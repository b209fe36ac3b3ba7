/*
 * Maps a ServerType code to a new IServerAction on each call; only the cloud code picks the cloud
 * variant, and the plus code or any unknown code falls back to the plus variant.
 */
package com.zenbefen.android.factory.comp.logic;

import com.zenbefen.android.factory.comp.constants.ServerType;

public class ServerFactory {
	public static IServerAction getServerAction(int serverType) {
		switch (serverType) {
		case ServerType.SERVER_TYPE_CLOUD:
			return new CloudServerActionImpl();

		case ServerType.SERVER_TYPE_PLUS:
		default:
			return new PlusServerActionImpl();
		}
	}
}
