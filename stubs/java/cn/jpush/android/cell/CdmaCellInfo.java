// Stand-in for the JPush client's CdmaCellInfo (not rebuilt; missing beside the partial copy of its cell code
// in src/main/java/cn/jpush/android/cell): one CDMA base station, written out as JSON.
package cn.jpush.android.cell;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CdmaCellInfo {

	private int baseStationId;
	private int networkId;
	private int systemId;
	private int mcc;
	private String type;

	public void setBaseStationId(int baseStationId) {
		this.baseStationId = baseStationId;
	}

	public int getBaseStationId() {
		return baseStationId;
	}

	public void setNetworkId(int networkId) {
		this.networkId = networkId;
	}

	public void setSystemId(int systemId) {
		this.systemId = systemId;
	}

	public void setMcc(int mcc) {
		this.mcc = mcc;
	}

	public void setType(String type) {
		this.type = type;
	}

	private JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
			json.put("mcc", mcc);
			json.put("sid", systemId);
			json.put("nid", networkId);
			json.put("bid", baseStationId);
		} catch (JSONException e) {
			// Keys are fixed and values are numbers or strings: put() does not fail here.
		}
		return json;
	}

	/** This cell as a one-element array. */
	public JSONArray toJsonArray() {
		JSONArray array = new JSONArray();
		array.put(toJson());
		return array;
	}

	@Override
	public String toString() {
		return toJson().toString();
	}
}
