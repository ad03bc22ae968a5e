package com.umeng.socialize.bean;

/** Stand-in for the share SDK (not available here): the share platforms the app offers. */
public enum SHARE_MEDIA {
	SINA, TENCENT, QZONE
}
