/*
 * Loads panorama points per floor and draws them on a map layer. loadPanos posts a get_panos
 * request. PanoResponseHandler then stores the parsed list in panosByFloor, clears loading and
 * reports a code. addPanosToLayer draws only after loading has been cleared.
 */
package com.nordarex.ips.mobile.assistant.model.pano;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.vellerio.ehotturbo.android.eMyTrackingLayer;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.map.PanoramaSceneActivity;
import com.nordarex.ips.mobile.assistant.model.PanoInfo;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PanoManager {

	/**
	 * Both pin bitmaps are decoded once in the constructor and shared by every pano drawn.
	 */
	private Bitmap selectedPin;
	private Bitmap normalPin;
	/**
	 * Set once a request is sent and cleared by PanoResponseHandler on every outcome; while it is
	 * true, addPanosToLayer does nothing.
	 */
	boolean loading = false;
	/**
	 * Keyed by floor id, each value a List of PanoInfo. Written only by PanoResponseHandler.
	 */
	SparseArray panosByFloor = new SparseArray();

	public PanoManager(Context context) {
		selectedPin = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_pano_selected);
		normalPin = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_pano_normal);
	}

	/**
	 * Does nothing for a null or empty path. Otherwise it opens PanoramaSceneActivity with the
	 * path under extra_path.
	 */
	public static void openPanorama(Context context, String path) {
		if (!TextUtils.isEmpty(path)) {
			Intent intent = new Intent(context, PanoramaSceneActivity.class);
			intent.putExtra("extra_path", path);
			context.startActivity(intent);
		}
	}

	/**
	 * Calls back at once with 0 only when the floor has a non-empty cached list and a callback was
	 * given. With a null callback or an empty list, a new request is sent even if the floor is
	 * cached.
	 */
	public void loadPanos(final Context context, int mall, int floor, final PanoLoadCallback callback) {
		// 已有缓存且有回调时直接返回，否则重新请求
		if ((panosByFloor.get(floor) != null)) {
			List temp = (List) panosByFloor.get(floor);
			if (temp.size() > 0 && callback != null) {
				callback.onResult(0);
				return;
			}
		}
		final String httpServerUrl = "https://api.example/index.php/Home/Mall/get_panos";
		JSONObject object = new JSONObject();
		try {
			object.put("request", "get_panos");
			BaseActivity.addUserParams(object);
			object.put("mall_id", mall);
			object.put("floor_id", floor);
			// The handler holds this manager and the callback so it can fill the cache and report
			// the result.
			ApiRequest request = new ApiRequest(httpServerUrl, object.toString(), 0, false, "获取全景信息中", new PanoResponseHandler(this, callback));
			request.execute(context);
			// If building the JSON fails, no request is sent and loading keeps its previous value.
			loading = true;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * While a request is in flight the layer is left untouched, not even cleared. Otherwise it is
	 * cleared and refilled from the floor's cache.
	 */
	public void addPanosToLayer(eMyTrackingLayer panoLayer, int floor, float resolution, int selectedPanoId) {
		if (!loading) {
			panoLayer.clearEvents();
			List panos = (List) panosByFloor.get(floor);
			if (panos != null && panos.size() > 0) {
				com.c.a.e.c.c("add pano to map, pano's size: " + panos.size());
				for (Object object : panos) {
					PanoInfo panoInfo = (PanoInfo) object;
					// Every pano on the floor gets the selected pin when selectedPanoId is 1 and
					// the normal pin otherwise.
					panoInfo.addToMap(panoLayer, resolution, selectedPanoId == 1 ? selectedPin : normalPin);
				}
			}
		}
	}

}
