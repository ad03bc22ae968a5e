// Stand-in, not part of the app: the share SDK (no share platform can be reached).
package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the share SDK (not available here): the outcome code of a share per platform (200 = done). */
public class MultiStatus {
	private final Map<SHARE_MEDIA, Integer> platformCode = new HashMap<SHARE_MEDIA, Integer>();

	public MultiStatus(int code, SHARE_MEDIA... platforms) {
		for (SHARE_MEDIA platform : platforms) {
			platformCode.put(platform, code);
		}
	}

	public Map<SHARE_MEDIA, Integer> getPlatformCode() {
		return platformCode;
	}
}
