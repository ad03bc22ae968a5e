/*
 * Parses one level's JSON into its number, its awardsStatus, and two parallel arrays. awardTypes
 * and mounts are filled from the objects of the awards array, with entry i of each coming from
 * awards[i].
 */
package cn.evsavan.activity;

import org.json.JSONArray;
import org.json.JSONObject;

final class UpgradeGiftLevel {

	final UpgradeGiftActivity activity;
	String[] mounts;
	String[] awardTypes;
	int level;
	String awardsStatus;

	UpgradeGiftLevel(UpgradeGiftActivity activity, JSONObject object) {
		this.activity = activity;
		// A null object leaves every field at its default: null arrays and status, and level 0.
		if (object != null) {
			parseLevel(object);
		}
	}

	private void parseLevel(JSONObject object) {
		try {
			level = object.getInt("level");
			awardsStatus = object.getString("awardsStatus");
			JSONArray array = object.getJSONArray("awards");
			awardTypes = new String[array.length()];
			mounts = new String[awardTypes.length];
			for (int i = 0; i < awardTypes.length; i++) {
				object = array.getJSONObject(i);
				awardTypes[i] = object.getString("awardType");
				mounts[i] = object.getString("mount");
			}
		} catch (Exception e) {
			// A failure partway through the awards leaves both arrays allocated, with the later
			// entries null.
			e.printStackTrace();
		}
	}
}
