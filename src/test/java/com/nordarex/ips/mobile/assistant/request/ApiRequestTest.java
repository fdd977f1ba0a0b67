/*
 * Sends the start flow's calls through the app's ApiRequest to the stub backend and checks the
 * parsed replies. The calls are the update check, visitor creation, user info, basic resources, a
 * refused token, the city list through CityHandler, and an unreachable host. One listener stores
 * the reply string and the answered request. send clears the reply, executes and polls until the
 * listener runs, so each test's calls follow one another.
 */
package com.nordarex.ips.mobile.assistant.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.nordarex.ips.mobile.assistant.TestSupport;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.CityInfo;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start flow's requests, sent by the app's own request code to the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
	private static final String BASE = "http://api.example/index.php/Home/";

	private Activity activity;
	private String reply;
	private ApiRequest answered;

	/**
	 * Shared by every request here. The callback code is not checked; only the reply and the
	 * request it came from are kept.
	 */
	private final ResponseListener listener = new ResponseListener() {
		@Override
		public void onResponse(String response, int callbackCode, ApiRequest request) {
			reply = response;
			answered = request;
		}
	};

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * An empty reply, as given for an unreachable host, yields null instead of a JSON parse
	 * failure.
	 */
	private JSONObject send(ApiRequest request) throws Exception {
		reply = null;
		request.execute(activity);
		TestSupport.waitUntil("the reply", new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return reply != null;
			}
		});
		return reply.isEmpty() ? null : new JSONObject(reply);
	}

	private JSONObject post(String path, JSONObject body) throws Exception {
		// Every plain call uses callback code 1 and the same remaining arguments.
		return send(new ApiRequest(BASE + path, body.toString(), 1, false, "", listener));
	}

	/**
	 * addUserParams fills in the stored user's fields, among them city_id, before the action name
	 * is added.
	 */
	private JSONObject body(String action) throws Exception {
		JSONObject body = new JSONObject();
		BaseActivity.addUserParams(body);
		body.put("request", action);
		return body;
	}

	@Test
	public void checkUpdateOffersTheNewerVersionAndNothingToTheCurrentOne() throws Exception {
		// Version code 1 is older than the server's release, so the reply succeeds with update
		// level 1 and a download URL. Code 99 gets no update and is not a success.
		JSONObject old = post("Client/check_update", body("check_update").put("ver_code", 1));
		assertTrue(BaseActivity.isSuccess(old.toString()));
		assertEquals(1, old.getInt("level"));
		assertTrue(old.getString("url").startsWith("http"));

		JSONObject current = post("Client/check_update", body("check_update").put("ver_code", 99));
		assertFalse(BaseActivity.isSuccess(current.toString()));
	}

	@Test
	public void visitorIsCreatedThenItsInfoAndTheBasicResourcesAreRead() throws Exception {
		JSONObject visitor = post("User/create_visitor", new JSONObject().put("request", "create_visitor")
				.put("uuid", "device-1").put("jp_registration_id", "reg-1").put("device_info", new JSONObject()));
		assertEquals(0, visitor.getInt("err_code"));
		String userId = visitor.getString("user_id");
		// Throws NumberFormatException, failing the test, if the new user id is not numeric.
		Long.parseLong(userId);

		JSONObject info = post("User/get_user_info", new JSONObject().put("request", "get_user_info")
				.put("user_id", userId).put("uuid", "device-1").put("token", visitor.getString("token")));
		assertEquals(0, info.getInt("err_code"));
		assertTrue(info.has("avatar_url"));
		assertTrue(info.getInt("persist") >= 1);

		// Version -1 is below any real version, so the full resources come back with a non-empty
		// pubs array. Sending back the returned ver gives a reply without pubs.
		JSONObject res = post("Mall/get_basic_res", body("get_basic_res").put("ver", -1));
		assertEquals(0, res.getInt("err_code"));
		assertTrue(res.getJSONArray("pubs").length() > 0);
		JSONObject same = post("Mall/get_basic_res", body("get_basic_res").put("ver", res.getInt("ver")));
		assertFalse(same.has("pubs"));
	}

	@Test
	public void wrongTokenIsRefused() throws Exception {
		JSONObject info = post("User/get_user_info", new JSONObject().put("request", "get_user_info")
				.put("user_id", "10001").put("uuid", "device-1").put("token", "not-the-token"));
		assertFalse(BaseActivity.isSuccess(info.toString()));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void cityListIsParsedByCityHandler() throws Exception {
		JSONObject body = body("get_city_list");
		// Drops the city_id that addUserParams put in, so the city list is asked for without a
		// current city.
		body.remove("city_id");
		// Built through RequestBuilder so CityHandler parses the reply. The test reads the parsed
		// list from the handler of the answered request.
		ApiRequest request = new RequestBuilder(activity).url(BASE + "Citys/get_city_list").callbackCode(2)
				.showDialog(false).listener(listener).requestBody(body.toString()).handler(new CityHandler(null)).build();
		send(request);
		assertTrue(answered.getHandler().isSuccess());
		List<CityInfo> cities = (List<CityInfo>) answered.getHandler().getData();
		assertTrue(cities.size() >= 2);
		assertFalse(cities.get(0).getName().isEmpty());
	}

	@Test
	public void unreachableServerGivesAnEmptyReply() throws Exception {
		// An unreachable host reaches the listener with an empty string, not null, which send
		// turns into a null object.
		JSONObject none = send(new ApiRequest("http://unreachable.example/index.php/Home/Client/check_update",
				body("check_update").toString(), 1, false, "", listener));
		assertEquals(null, none);
		assertEquals("", reply);
	}
}
