/*
 * Drives the LED decoder's settings and light data for camera positioning. startLocating loads
 * built-in defaults into EgLedDecoder, then parameters saved in shared preferences or, if there
 * are none, fetched from the server. onResponse routes replies by request id: 0 goes to
 * applyCameraParams and 1 to parseLightInfo. Each frame's result[0] is treated as a light id. The
 * same positive id on two consecutive positive readings locks exposure, and after the lock a seen
 * id triggers a light request that fills lightMap and EgLedDecoder.setLeds. The paramsRequested
 * and lightRequestPending flags stop duplicate requests.
 */
package com.nordarex.ips.mobile.assistant.map;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;

import com.c.a.e.c;
import com.nordarex.ips.base.EgLedDecoder;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.GeoPoint2;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.request.ResponseListener;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点对光解码逻辑控制器
 * 完成参数设置、解码对导航的控制等工作
 */
public class DecoderMediator implements ResponseListener, PreviewFrameListener {
    private CameraPreview preview;
    Context context;
    Dialog confirmDialog;
    private CameraSetupCallback listener;
    /**
     * Lights keyed by the id the server sends. It is filled only by parseLightInfo and not cleared
     * in this class, so once any light is loaded hasLights stays true.
     */
    private Map<Long, GeoPoint2> lightMap = new HashMap<Long, GeoPoint2>();

    /**
     * -1 means no id has been seen yet; isLastLight never matches it.
     */
    private long lastLightId = -1;
    /**
     * Set before a light request and cleared only when a reply has err_code 0, so after a failed
     * or unparsable reply no frame sends a new request.
     */
    private boolean lightRequestPending = false;


    private boolean paramsLoaded = false;
    /**
     * True while a camera parameter request is outstanding; onResponse clears it whatever the
     * outcome.
     */
    private boolean paramsRequested = false;
    private boolean showErrorDialog = false;
    private Dialog retryDialog;
    NavigationController controller;

    public DecoderMediator(Context context, CameraPreview preview) {
        this.context = context;
        this.preview = preview;
        // Starts with no dialog and no listener. The controller is still null here, so
        // setController must run before the first frame after exposure locks.
        startLocating(false, null);
    }

    /**
     * Built with request id 1, the value onResponse routes to parseLightInfo; no progress dialog
     * is shown.
     */
    public static ApiRequest requestLightInfo(Context context, long id, ResponseListener listener) {
        JSONObject param = new JSONObject();
        try {
            param.put("request", "get_lights");
            param.put("light_id", id);
            BaseActivity.addUserParams(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest("https://api.example/index.php/Home/Client/get_lights", param.toString(), 1, listener);
        request.setShowDialog(false);
        request.execute(context);
        return request;
    }

    /**
     * 打开相机时，从服务器请求用于定位的相机参数
     *
     * @param dialog 是否显示进度框
     */
    public static ApiRequest requestCameraParams(Context context, ResponseListener listener, boolean dialog) {
        JSONObject param = new JSONObject();
        try {
            BaseActivity.addUserParams(param);
            // Manufacturer and model let the server answer with decoder parameters for this
            // device.
            param.put("manu", Build.MANUFACTURER); // 品牌
            param.put("model", Build.MODEL); // 型号
            param.put("request", "get_camera_params");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest("https://api.example/index.php/Home/Client/get_camera_params", param.toString(), 0, listener);
        request.execute(context);
        request.setErrorText("获取摄像头参数中");
        request.setShowDialog(dialog);
        return request;
    }

    private void saveCameraParams(Context context, String params) {
        c.c("save cameraParams to sharePreference");
        SharedPreferences pref = context.getSharedPreferences("camera_params", Context.MODE_PRIVATE);
        // The whole response is stored, err_code included, so startLocating can later feed it back
        // through applyCameraParams.
        pref.edit().putString("camera_params", params).commit();
    }

    public void setController(NavigationController controller) {
        this.controller = controller;
    }

    /**
     * 用户取消重试或取消导航
     *
     * @param request 请求实例
     */
    private void showRetryDialog(final ApiRequest request) {
        // Built once, bound to the first request passed in, and reused for later failures.
        if (retryDialog == null) {
            OnClickListener onRetry = new RouteStartDialogListener(this, request);
            OnClickListener onCancel = new SimpleDialogListener(this, request);
            retryDialog = new AlertDialog.Builder(context).setMessage("获取灯位置信息失败，是否重试\n取消将停止定位").setPositiveButton("重试", onRetry).setNegativeButton("取消", onCancel).create();
        }
        retryDialog.show();
    }

    /**
     * 取得灯信息，采用按需加载的方式，即采集到光点才去服务器取得其灯信息
     * 该消息由{@link #requestLightInfo(Context, long, ResponseListener)}发出
     *
     * @throws JSONException
     */
    private void parseLightInfo(ApiRequest request, String body) throws JSONException {
        JSONObject jsonObject = new JSONObject(body);
        if (jsonObject.getInt("err_code") == 0) {
            // A light from another building stops navigation and shows that building's mall name.
            // No lights are stored, yet the pending flag is still cleared below, so a later frame
            // asks again.
            if (jsonObject.getInt("mall_id") != getMallId()) {
                controller.stop();
                UpdateDialogUtils.showToast(context, String.format(context.getString(R.string.msg_error_other_mall), jsonObject.getString("mall_name")));
            } else {
                JSONArray floorArray = jsonObject.getJSONArray("floors");
                JSONObject floorObject;
                for (int floorCount = 0; floorCount < floorArray.length(); ++floorCount) {
                    floorObject = floorArray.getJSONObject(floorCount);
                    JSONArray lightArray = floorObject.getJSONArray("lights");
                    int floorId = floorObject.getInt("floor_id");
                    List<GeoPoint2> lightList = new ArrayList<GeoPoint2>();
                    for (int lightCount = 0; lightCount < lightArray.length(); ++lightCount) {
                        JSONObject lightObject = lightArray.getJSONObject(lightCount);
                        GeoPoint2 point = new GeoPoint2();
                        // Maps the reply fields: "h" goes into setMallId, "id" into setTimestamp,
                        // "x" into setLatitude and "y" into setLongitude. The light id is later
                        // read back through getTimestamp.
                        point.setMallId(lightObject.getInt("h"));
                        point.setTimestamp(lightObject.getLong("id"));
                        point.setLatitude(lightObject.getDouble("x"));
                        point.setLongitude(lightObject.getDouble("y"));
                        point.setFloorId(floorId);
                        lightList.add(point);
                        lightMap.put(lightObject.getLong("id"), point);
                    }

                    // Example: light id 42 on floor 3 is sent as [42, 3, getLatitudeCm(),
                    // getLongitudeCm(), 1000], with one setLeds call per light.
                    for (int lightPoindex = 0; lightPoindex < lightList.size(); ++lightPoindex) {
                        // [light_id,layer,x,y,light_height]
                        double param[] = new double[5];
                        GeoPoint2 point = lightList.get(lightPoindex);
                        param[0] = point.getTimestamp();
                        param[1] = floorObject.getInt("floor_id");
                        param[2] = point.getLatitudeCm();
                        param[3] = point.getLongitudeCm();
                        param[4] = 1000;
                        EgLedDecoder.setLeds(param);
                    }
                }
            }
            lightRequestPending = false;
        } else {
            showRetryDialog(request);
        }
    }

    private void applyCameraParams(String params) throws JSONException {
        // The version key is set first. The remaining keys come from the reply's params object,
        // and a nonzero err_code such as 1 falls back to setDefaultParams and saves nothing.
        EgLedDecoder.init("LIB_LED_DECODE_VERSION", "ENCODE_14_5555_280_1");
        c.c("really setup cameraParams: " + params);
        JSONObject jsonObject = new JSONObject(params);
        if (jsonObject.getInt("err_code") == 0) {
            jsonObject = jsonObject.getJSONObject("params");
            Iterator keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // Each value is read with getString, which turns a JSON number into its string
                // form.
                EgLedDecoder.init(key, jsonObject.getString(key));
            }
            saveCameraParams(context, params);
        } else {
            setDefaultParams();
        }
    }

    /**
     * 显示确认框
     */
    private void showConfirmDialog(ApiRequest request) {
        // Shown only when the latest startLocating asked for dialogs; otherwise the failure is
        // silent and the listener is not told.
        if (showErrorDialog) {
            if (confirmDialog == null) {
                confirmDialog = new AlertDialog.Builder(context).setMessage(R.string.msg_ask_enable_camera).setPositiveButton(android.R.string.ok, new RouteRetryDialogListener(this, request)).setNegativeButton(android.R.string.cancel, new StopNavDialogListener(this, request)).create();
            }
            // 通知监听者参数未设置成功
            if (listener != null) listener.onSetupResult(false);
            confirmDialog.show();
        }
    }

    /**
     * 保底设置
     * 服务器没有提供手机机型的参数时使用
     */
    private void setDefaultParams() {
        // Runs at the start of every startLocating, before stored or fetched parameters are
        // applied, so their init calls come after these.
        EgLedDecoder.init("LIB_LED_DECODE_VERSION", "ENCODE_14_5555_280_1");
        EgLedDecoder.init("ROOM_CEILINE_HEIGHT", "2910");
        EgLedDecoder.init("MOBILE_DEVICE_HEIGHT", "730");
        EgLedDecoder.init("LIGHT_SEARCH_RADIUS", "200");
        EgLedDecoder.init("LIGHT_NONE_PERIOD", "5");
        EgLedDecoder.init("LIGHT_ID_NMATCH", "2");
        EgLedDecoder.init("CAMERA_FOCAL_X_LENGHT", "960");
        EgLedDecoder.init("CAMERA_FOCAL_Y_LENGHT", "960");
        EgLedDecoder.init("CAMERA_CENTER_X", "625");
        EgLedDecoder.init("CAMERA_CENTER_Y", "380");
        EgLedDecoder.init("CAMERA_BAND_MIN", "8.0");
        EgLedDecoder.init("CAMERA_BAND_MAX", "10.0");
        EgLedDecoder.init("CAMERA_BAND_FIX", "0");
    }

    /**
     * 曝光
     */
    private void exposeCamera() {
        c.c("do camear exposing");
        if (preview != null) {
            preview.lockExposure();
        }
    }

    @Override
    public void onResponse(String resultData, int requestId, final ApiRequest request) {
        switch (requestId) {
            case 0:
                try {
                    JSONObject object = new JSONObject(resultData);
                    // err_code 0 and 1 both report success. With 1, applyCameraParams ends up in
                    // setDefaultParams, and the toast appears only when the request had its dialog
                    // enabled. Any other code, or bad JSON, goes to showConfirmDialog.
                    if (object.getInt("err_code") == 0) {
                        applyCameraParams(resultData);
                        if (listener != null) listener.onSetupResult(true);
                    } else if (object.getInt("err_code") == 1) {
                        applyCameraParams(resultData);
                        if (listener != null) listener.onSetupResult(true);
                        if (request.isShowDialog()) {
                            UpdateDialogUtils.showToast(context, "没有获取到对应型号的参数，您的手机可能无法成功曝光");
                        }
                    } else {
                        showConfirmDialog(request);
                    }
                } catch (JSONException e) {
                    showConfirmDialog(request);
                    e.printStackTrace();
                }
                // Cleared after every outcome, so a later startLocating may request again.
                paramsRequested = false;
                break;
            case 1:
                try {
                    parseLightInfo(request, resultData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showRetryDialog(request);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each call replaces the listener and the dialog flag. While a request is outstanding it sends
     * nothing new, and the pending reply reports to the newest listener.
     */
    public void startLocating(boolean withDialog, CameraSetupCallback listener) {
        setDefaultParams();
        this.listener = listener;
        showErrorDialog = withDialog;
        if (paramsLoaded) {
            if (listener != null) listener.onSetupResult(true);
        } else {
            if (!paramsRequested) {
                if (!hasCameraParams()) {
                    c.c("we get cameraparas by net");
                    paramsRequested = true;
                    requestCameraParams(context, this, withDialog);
                } else {
                    c.c("already get params, we set up " + "cameraParams by sharedPreference");
                    try {
                        SharedPreferences pre = context.getSharedPreferences("camera_params", Context.MODE_PRIVATE);
                        applyCameraParams(pre.getString("camera_params", ""));
                        if (listener != null) listener.onSetupResult(true);
                    } catch (JSONException e1) {
                        // Stored data that cannot be parsed falls back to the network.
                        requestCameraParams(context, this, withDialog);
                        paramsRequested = true;
                    }
                }
            }
        }
    }

    @Override
    public void onPreviewFrame(byte[] frameData, Camera camera, double[] result) {
        // Trace: ids 7 then 7 with exposure unlocked first set lastLightId to 7, then lock
        // exposure. A later 7, with lightMap empty and nothing pending, requests the lights for id
        // 7. Zero or negative results are ignored and do not reset lastLightId.
        if (result[0] > 0) {
            if (!preview.isExposureLocked()) {
                if (isLastLight((long) result[0])) {
                    exposeCamera();
                } else {
                    lastLightId = (long) result[0];
                }
            } else {
                // Requires the controller to be set, since getMallId and getFloorId read it before
                // hasLights is evaluated.
                if (!hasLights(getMallId(), getFloorId()) && !lightRequestPending) {
                    lightRequestPending = true;
                    requestLightInfo(context, (long) result[0], this);
                }
            }
        }
    }

    public boolean hasCameraParams() {
        SharedPreferences pref = context.getSharedPreferences("camera_params", Context.MODE_PRIVATE);
        return !TextUtils.isEmpty(pref.getString("camera_params", ""));
    }

    private int getMallId() {
        return controller.getBuildingId();
    }

    private int getFloorId() {
        return controller.getFloorId();
    }

    /**
     * Ignores both arguments: returns true once any light is loaded, for any building or floor.
     */
    public boolean hasLights(int mallId, int floorId) {
        if (lightMap.size() > 0) return true;
        return false;
    }

    public boolean isLastLight(long lightId) {
        return lightId == lastLightId && lightId != -1;
    }

    /**
     * Returns null for an id not loaded by parseLightInfo.
     */
    public GeoPoint2 getLight(long lightId) {
        return lightMap.get(lightId);
    }

    public boolean isExposureLocked() {
        return preview.isExposureLocked();
    }

}
