// Stand-in, not part of the app: the share SDK (no share platform can be reached).
package com.umeng.socialize.bean;

/** Stand-in for the share SDK (not available here): the share platforms the app offers. */
public enum SHARE_MEDIA {
	/**
	 * Only these three values exist here, while the real SDK's enum lists more platforms.
	 */
	SINA, TENCENT, QZONE
}
