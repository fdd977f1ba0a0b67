/*
 * Reads the phone's serving cell and neighbouring cells through TelephonyManager and turns them
 * into JSON. The cached fields (cid, lac, mcc, mnc, the CDMA ids and coordinates) are filled by
 * refreshCellInfo. Every getter runs refreshCellInfo first whenever cellLocationLoaded is false.
 * CellStateListener clears that flag when the cell changes and writes reported signal strength
 * into signalStrength. getCellInfoJson builds entries from getNeighboringCids, and when a CDMA
 * cell is valid it replaces them with the single entry from getCdmaJson. JSON keys and the service
 * and permission names come from lookupStrings, which is filled once when the class loads.
 */
package cn.jpush.android.cell;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.NeighboringCellInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.jpush.android.util.JPushLogger;
import cn.jpush.android.util.PermissionChecker;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CellInfoProvider {
	/**
	 * Latest value from CellStateListener.onSignalStrengthChanged; getNeighboringCids pairs it
	 * with the serving cid as the first pair.
	 */
	int signalStrength;
	private boolean isGsm;
	private boolean cellInfoValid;
	/**
	 * CellStateListener sets this to false on a cell change, and getters refresh while it is
	 * false. refreshCellInfo itself never sets it to true; getCdmaJson and getCdmaJsonArray do,
	 * but only on CDMA phones.
	 */
	boolean cellLocationLoaded;
	private int cid;
	private int baseStationId;
	private int networkId;
	private int systemId;
	private int mcc;
	private int mnc;
	private int lac;
	/**
	 * Stays null when the permission check in the constructor fails.
	 */
	private TelephonyManager telephonyManager;
	private String lastJson;
	private double longitude;
	private double latitude;
	private PhoneStateListener phoneStateListener;
	/**
	 * Each successful CDMA read appends one CdmaCellInfo here.
	 */
	private ArrayList cellList = new ArrayList();

	// cdma基站json化
	private String getCdmaJson() {
		CdmaCellLocation cdma;
		CellLocation cellLocation = telephonyManager.getCellLocation();
		try {
			String networkOperator = telephonyManager.getNetworkOperator();
			// The operator string is split only when it has exactly five characters: the first
			// three give mcc and the last two give mnc, so "12345" gives mcc 123 and mnc 45.
			int operatorLength = networkOperator.length();
			// 网络国别码
			if (operatorLength == 5) {
				mcc = Integer.parseInt(networkOperator.substring(0, 3));
				mnc = Integer.parseInt(networkOperator.substring(3, operatorLength));
			}

			/* 网络运营商LAC 或者 Cdma基站位置 */
			if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
				return null;
			cellLocationLoaded = true;

			if (!(cellLocation instanceof CdmaCellLocation))
				return null;
			cdma = (CdmaCellLocation) cellLocation;
			if (cdma == null)
				return null;
			// CDMA base-station coordinates come in quarter arc-seconds, so dividing by 14400 (4 ×
			// 3600) gives degrees: 28800 becomes 2.0.
			latitude = cdma.getBaseStationLatitude() / 14400.0;
			longitude = cdma.getBaseStationLongitude() / 14400.0;
			systemId = cdma.getSystemId();
			baseStationId = cdma.getBaseStationId();
			networkId = cdma.getNetworkId();
			// Log
			String systemIdText = "" + systemId;
			JPushLogger.debug();
			String baseStationIdText = "" + baseStationId;
			JPushLogger.debug();
			String networkIdText = "" + networkId;
			JPushLogger.debug();

			CdmaCellInfo cell = new CdmaCellInfo();
			cell.setBaseStationId(baseStationId);
			cell.setNetworkId(networkId);
			cell.setSystemId(systemId);
			// MCC is parsed again here without the length check above, so an operator string
			// shorter than three characters throws, and the catch returns null.
			cell.setMcc(Integer
					.parseInt(networkOperator.substring(0, 3)));

			cell.setType(lookupStrings[0]);

			cellList.add(cell);
			// Log
			String cellText = "" + cell.getBaseStationId();
			JPushLogger.info();
			// The string form is cached in lastJson and also returned; getCellInfoJson parses it
			// back with new JSONObject.
			lastJson = cell.toString();
			return lastJson;
		} catch (Exception ignored)
		{
			return null;
		}
	}

	public final int getBaseStationId() {
		if (!cellLocationLoaded)
			refreshCellInfo();
		return baseStationId;
	}

	/**
	 * Performs the same CDMA read as getCdmaJson, but returns null when there is no
	 * TelephonyManager and returns the cell's toJsonArray form instead of caching a string.
	 */
	public final JSONArray getCdmaJsonArray() {
		CdmaCellLocation cdma;

		if (telephonyManager == null)
			return null;
		CellLocation cellLocation = telephonyManager.getCellLocation();
		try {
			String networkOperator = telephonyManager.getNetworkOperator();
			int operatorLength = networkOperator.length();
			// 网络国别码
			if (operatorLength == 5) {
				mcc = Integer.parseInt(networkOperator.substring(0, 3));
				mnc = Integer.parseInt(networkOperator.substring(3, operatorLength));
			}
			/* 网络运营商LAC 或者 Cdma基站位置 */
			if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
				return null;
			cellLocationLoaded = true;

			if (!(cellLocation instanceof CdmaCellLocation))
				return null;
			cdma = (CdmaCellLocation) cellLocation;
			if (cdma == null)
				return null;

			latitude = cdma.getBaseStationLatitude() / 14400.0;
			longitude = cdma.getBaseStationLongitude() / 14400.0;
			systemId = cdma.getSystemId();
			baseStationId = cdma.getBaseStationId();
			networkId = cdma.getNetworkId();
			// Log
			String systemIdText = "" + systemId;
			JPushLogger.debug();
			String baseStationIdText = "" + baseStationId;
			JPushLogger.debug();
			String networkIdText = "" + networkId;
			JPushLogger.debug();

			CdmaCellInfo cell = new CdmaCellInfo();
			cell.setBaseStationId(baseStationId);
			cell.setNetworkId(networkId);
			cell.setSystemId(systemId);
			cell.setMcc(Integer
					.parseInt(networkOperator.substring(0, 3)));

			cell.setType(lookupStrings[0]);
			cellList.add(cell);

			return cell.toJsonArray();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns 0 when refreshCellInfo found no usable GSM cell.
	 */
	private int getCid() {
		if (!cellLocationLoaded)
			refreshCellInfo();
		return cid;
	}

	/**
	 * Builds up to three JSON objects, one per cid/signal pair, each also carrying lac, mcc, mnc
	 * and a fixed 0 under keys taken from lookupStrings.
	 */
	public final JSONArray getCellInfoJson() {
		JSONArray jsonArray = new JSONArray();
		int[] cids = getNeighboringCids();
		// 装备Json
		JSONObject cellJson;

		// 信号强度
		int localSignalStrength = 0;

		// 基站数据

		if (!cellLocationLoaded)
			refreshCellInfo();
		// Widening lac to double means it is written to the JSON as a double.
		double lac = this.lac;
		if (!cellLocationLoaded)
			refreshCellInfo();
		int mcc = this.mcc;
		if (!cellLocationLoaded)
			refreshCellInfo();
		int mnc = this.mnc;
		int fakeSignalStrength = -60;

		// A length of 0 (no serving cid) or 1 (no neighbours) falls back to one pair of the cached
		// cid and -60. Because -60 lies outside 0..31, its signal is written as 0.
		if (cids == null || cids.length < 2)
			cids = new int[] { cid, fakeSignalStrength };
		// i steps over pairs and stops after i = 4, so at most three pairs are emitted. cids
		// always has even length here, so i + 1 stays in range.
		for (int i = 0; i < cids.length && i <= 4; i += 2) {
			int j = cids[i + 1];
			// Values 0..31 map through 2j - 113, so 15 gives -83; any other value becomes 0.
			localSignalStrength = (j >= 0 && j <= 31) ? (j * 2 - 113) : 0;

			try {
				cellJson = new JSONObject();
				cellJson.put(lookupStrings[13], cids[i]);
				cellJson.put(lookupStrings[11], lac);
				cellJson.put(lookupStrings[12], mcc);
				cellJson.put(lookupStrings[9], mnc);
				cellJson.put(lookupStrings[8], localSignalStrength);
				cellJson.put(lookupStrings[10], 0);
				jsonArray.put(cellJson);
			} catch (Exception e) {
				e.getMessage();
				JPushLogger.error();
			}

		}
		// 追加cdma基站信息
		if (hasCellInfo()) {
			// When a CDMA cell is valid and its string parses, the array built above is thrown
			// away and a one-element array holding only the CDMA object is returned. A parse
			// failure keeps the earlier entries.
			try {
				String cdmaJson = getCdmaJson();
				if (cdmaJson != null) {
					cellJson = new JSONObject(cdmaJson);
					jsonArray = new JSONArray().put(cellJson);
				}
			} catch (JSONException ignored) {
			}
		}

		return jsonArray;
	}

	// 返回基站号、信号强度的一维数组
	public final int[] getNeighboringCids() {
		// Results by case: an empty array when there is no serving cid, and just {cid} with no
		// signal when the neighbour list is null or empty. Neighbours with a non-positive cid or
		// 65535 are dropped. Example: serving cell 1234 at strength 20 with neighbours (5678, 12)
		// and (65535, 9) gives {1234, 20, 5678, 12}.
		int[] result;
		if (getCid() == 0) {
			result = new int[0];
			return result;
		}
		List<NeighboringCellInfo> neighboringCellInfos = telephonyManager
				.getNeighboringCellInfo();
		if ((neighboringCellInfos == null)
				|| (neighboringCellInfos.size() == 0))
			return new int[] { getCid() };
		// The array is sized for every neighbour; skipped neighbours leave unused slots that the
		// copy below trims off.
		int[] tmpArray = new int[2 + 2 * neighboringCellInfos.size()];
		int i = 0;
		int k = 0;
		tmpArray[(k++)] = getCid();
		tmpArray[(k++)] = signalStrength;
		for (NeighboringCellInfo cellInfo : neighboringCellInfos) {
			i = cellInfo.getCid();
			if ((i <= 0) || (i == 65535))
				continue;
			tmpArray[(k++)] = i;
			tmpArray[(k++)] = cellInfo.getRssi();
		}
		int[] trimmed = new int[k];
		System.arraycopy(tmpArray, 0, trimmed, 0, k);
		result = trimmed;
		return result;
	}

	public final boolean hasCellInfo() {
		if (!cellLocationLoaded)
			refreshCellInfo();
		return cellInfoValid;
	}

	public final boolean isGsmNetwork() {
		if (!cellLocationLoaded)
			refreshCellInfo();
		return isGsm;
	}

	public final float getSignalLevel() {
		if (!hasCellInfo() && isGsmNetwork())
			getNeighboringCids();
		return 1.0653532E09F;
	}

	/**
	 * The listener for cell-location and signal-strength changes is registered only when the
	 * permission check passes. Otherwise telephonyManager stays null, and refreshCellInfo leaves
	 * every value at zero.
	 */
	public CellInfoProvider(Context context) {
		/* 检测权限 */
		if (PermissionChecker.hasPermission(context, lookupStrings[2])) {
			phoneStateListener = new CellStateListener(this);
			/* 初始化基站信息查询器 */
			telephonyManager = (TelephonyManager) context
					.getSystemService(lookupStrings[1]);
			telephonyManager.listen(phoneStateListener,
					PhoneStateListener.LISTEN_CELL_LOCATION
							| PhoneStateListener.LISTEN_SIGNAL_STRENGTH);
		}

	}

	/**
	 * The GSM fields, mcc, mnc and both flags are reset first, so a failed read leaves them at
	 * zero or false rather than holding an earlier cell's values.
	 */
	private void refreshCellInfo() {
		String networkOperator;
		isGsm = false;
		cellInfoValid = false;
		cid = 0;
		lac = 0;
		mcc = 0;
		mnc = 0;
		// Without the phone state permission there is no TelephonyManager and no cell.
		if (telephonyManager == null)
			return;
		CellLocation cellLocation = telephonyManager.getCellLocation();
		if (cellLocation != null) {
			if ((telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)
					&& (cellLocation instanceof GsmCellLocation)) {
				isGsm = true;
				GsmCellLocation gsmCellLocation = (GsmCellLocation) cellLocation;
				// A cid that is non-positive or equal to 65535 is not stored, which leaves both
				// cid and lac at 0.
				int j = gsmCellLocation.getCid();
				if ((j > 0) && (j != 65535)) {
					cid = j;
					lac = gsmCellLocation.getLac();
				}
			}

			try {
				networkOperator = telephonyManager.getNetworkOperator();
				int opLenght = networkOperator.length();
				if (opLenght == 5) {
					mcc = Integer.parseInt(networkOperator.substring(0, 3));
					mnc = Integer.parseInt(networkOperator.substring(3,
							opLenght));
				}

				// cellInfoValid becomes true only on CDMA phones, either from a standard
				// CdmaCellLocation or through the reflective branch below.
				if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {

					if (cellLocation instanceof CdmaCellLocation) {
						if (cellLocation != null) {
							CdmaCellLocation cdma = (CdmaCellLocation) cellLocation;
							latitude = cdma.getBaseStationLatitude() / 14400.0;
							longitude = cdma.getBaseStationLongitude() / 14400.0;
							systemId = cdma.getSystemId();
							baseStationId = cdma.getBaseStationId();
							networkId = cdma.getNetworkId();
							// Log
							String systemIdText = "" + systemId;
							JPushLogger.debug();
							String baseStationIdText = "" + baseStationId;
							JPushLogger.debug();
							String networkIdText = "" + networkId;
							JPushLogger.debug();

							CdmaCellInfo cell = new CdmaCellInfo();
							cell.setBaseStationId(baseStationId);
							cell.setNetworkId(networkId);
							cell.setSystemId(systemId);
							if (networkOperator != null
									&& networkOperator.length() >= 3) {
								cell.setMcc(Integer.parseInt(networkOperator
										.substring(0, 3)));
							}

							cell.setType(lookupStrings[0]);

							cellList.add(cell);

							// Log
							String cellText = "" + cell.getBaseStationId();
							JPushLogger.info();

							lastJson = cell.toString();

							cellInfoValid = true;
						}
					} else {
						// 非标准的CDMA位置类，通过反射读取基站信息
						Class<? extends CellLocation> locationClass = cellLocation
								.getClass();
						// Three no-argument methods named by lookupStrings are invoked and unboxed
						// as Integer. A missing method or a different return type throws, which
						// skips the remaining steps and leaves cellInfoValid false.
						Class[] noParams = new Class[0];
						Method method1 = locationClass.getMethod(
								lookupStrings[5], noParams);
						Method method2 = locationClass.getMethod(
								lookupStrings[6], noParams);
						Method method3 = locationClass.getMethod(
								lookupStrings[7], noParams);

						Object[] noArgs = new Object[0];
						baseStationId = ((Integer) method1.invoke(cellLocation,
								noArgs)).intValue();
						systemId = ((Integer) method2.invoke(cellLocation,
								noArgs)).intValue();
						networkId = ((Integer) method3.invoke(cellLocation,
								noArgs)).intValue();

						method1 = locationClass.getMethod(lookupStrings[4],
								noParams);
						method2 = locationClass.getMethod(lookupStrings[3],
								noParams);
						// In this branch latitude and longitude keep the raw integers returned,
						// without the division by 14400 used above.
						latitude = ((Integer) method1.invoke(cellLocation,
								noArgs)).intValue();
						longitude = ((Integer) method2.invoke(cellLocation,
								noArgs)).intValue();
						cellInfoValid = true;
					}
				}
			} catch (Exception e) {
				JPushLogger.warn();
			}
		}
	}

	/**
	 * Filled once at class load. Code above refers to entries by fixed index, so reordering the
	 * table changes every key and name used.
	 */
	private static final String[] lookupStrings = new String[14];
	static {
		String[] strings = lookupStrings;
		String[] encodedStrings = { "", "", "", "", "", "", "", "", "", "",
				"", "", "", "" };
		for (int stringIndex = 0; stringIndex < encodedStrings.length; stringIndex++) {
			char[] charArray = encodedStrings[stringIndex].toCharArray();
			int j = 0;
			// 每个字符按位置与五位密钥异或，首字符总会被处理
			do {
				int k;
				// The key repeats every five characters: position 7 uses the value for 7 % 5 = 2,
				// which is 74.
				switch (j % 5) {
				case 0:
					k = 24;
					break;
				case 1:
					k = 63;
					break;
				case 2:
					k = 74;
					break;
				case 3:
					k = 35;
					break;
				default:
					k = 12;
					break;
				}
				charArray[j] = (char) (k ^ charArray[j]);
				j++;
			} while (j < charArray.length);
			// Interning makes equal names share one String instance.
			strings[stringIndex] = new String(charArray).intern();
		}
	}
}
