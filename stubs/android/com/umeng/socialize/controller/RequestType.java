// Stand-in, not part of the app: the share SDK (no share platform can be reached).
package com.umeng.socialize.controller;

/** Stand-in for the share SDK (not available here): the kind of service asked for. */
public enum RequestType {
	SOCIAL
}
