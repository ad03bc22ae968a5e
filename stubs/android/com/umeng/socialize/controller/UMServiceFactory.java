// Stand-in, not part of the app: the share SDK (no share platform can be reached).
package com.umeng.socialize.controller;

/** Stand-in for the share SDK (not available here): hands out the share service. */
public final class UMServiceFactory {
	private UMServiceFactory() {
	}

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
