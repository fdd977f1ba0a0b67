/*
 * Shows one mall shop's details and drives its follow-up actions. Startup reads the shop and mall
 * ids from the launching intent and posts a shop-detail request. Every server reply comes back
 * through onResponse, keyed by request code: 0 is shop detail, 2 is the collect toggle, 3 is a
 * comment praise, 4 is an external shop page URL and 5 is mall floor data. The parsed reply is
 * kept in shopInfo, which later reads and the collect flag depend on; the views that loadShopInfo
 * fills must already be looked up by initData. onDestroy compares the collect flag with the value
 * from the first load and broadcasts when it changed.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.content.Intent;
import android.graphics.Point;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.upload.UploadManager;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;
import com.nordarex.ips.mobile.assistant.resource.ImageUtil;
import com.nordarex.ips.mobile.assistant.resource.ScreenshotUtils;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;
import com.nordarex.ips.mobile.assistant.resource.ViewSizer;
import com.nordarex.ips.mobile.assistant.share.ShareBuilder;
import com.nordarex.ips.mobile.assistant.share.ShareHelper;
import com.nordarex.ips.mobile.assistant.storage.FileOperator;
import com.nordarex.ips.mobile.assistant.view.BottomMenu;
import com.nordarex.ips.mobile.assistant.view.BottomMenuItem;
import com.nordarex.ips.mobile.assistant.view.OnMenuItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_shop)
public class ShopActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Request code for ShopCommentActivity; onActivityResult refetches the shop detail for any
	 * result code, so new comments appear after returning.
	 */
	private static final int REQ_CODE_COMMENT = 6;

	@ViewById
	TextView mallNameText;

	@ViewById
	ImageView couponImage;

	@ViewById
	TextView couponNameText;

	@ViewById
	TextView couponScoreText;

	/**
	 * -1 means the intent gave no id; initView finishes the activity unless both this and marketId
	 * are zero or greater.
	 */
	int shopId = -1;

	int marketId = -1;

	private MallInfo market;

	private JSONObject shopInfo;

	private TextView titleText;

	private ImageView coverImage;

	private TextView descTitleText;

	private TextView collectText;

	private ImageView collectIcon;

	private View collectButton;

	private LinearLayout imagesLayout;

	private View shopImagesDivider;

	TextView descText;

	private LinearLayout commentsLayout;

	/**
	 * Passed to ViewSizer.setAspectRatio to size the cover image in initData.
	 */
	private float coverRatio = 0.375F;

	/**
	 * 照片尺寸比例
	 */
	private float photoRatio = 1.25F;

	/**
	 * 照片宽度
	 */
	private int imageWidth = 0;

	private View webTab;

	private GridView shareGrid;

	@ViewById(R.id.web)
	WebView webView;

	private BottomMenu bottomMenu;

	boolean canShare = true, canComment = true;

	private int floorId;

	private OnMenuItemClickListener menuListener = new ShopMenuListener(
			this);

	TextView moreButton;

	ImageView moreIcon;

	View commentView;

	private TextView commentCountText;

	private TextView hasShop;

	private LinearLayout activitiesLayout;

	private TextView activitiesEmptyText;

	/**
	 * Formats comment times; Locale.ENGLISH keeps the digits the same whatever the device locale
	 * is.
	 */
	private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.ENGLISH);

	/**
	 * Created only when the intent has extra_task, runs ShopPollTimerTask once after 5000 ms, and
	 * is cancelled in onDestroy.
	 */
	private Timer timer;

	private String fid;

	private View listTab;

	/**
	 * Collect state as of the first successful detail load; collectBaselineSet stops later
	 * reloads, such as the one after commenting, from overwriting it, so onDestroy compares
	 * against the state seen on entry.
	 */
	private boolean wasCollected;

	private boolean collectBaselineSet;

	private RelativeLayout brandLayout;

	private ImageView brandLogo;

	private int couponId;

	/**
	 * Collecting is allowed only once detail has loaded and a shop id was supplied.
	 */
	private boolean isValid() {
		return shopInfo != null && shopId != -1;
	}

	
	/**
	 * Passes num as the total size, so every view but the last gets a gap; for num 4 the child
	 * counts before each add are 0 to 3, and only the fourth add makes count+1 equal 4 and skips
	 * the margin.
	 */
	private void addPlaceholders(int num) {
		for (int i = 0; i < num; i++) {
			setImageAt(R.drawable.shop_photo_placeholder, num);
		}
	}

	/**
	 * Only the placeholder drawable gets the gray background, so it shows as a filled box.
	 */
	private void setImageAt(int resId, int position) {
		ImageView image = addImageView(position);
		if (resId == R.drawable.shop_photo_placeholder) {
			image.setBackgroundColor(getResources().getColor(R.color.bg_gray));
		}
		image.setImageResource(resId);
	}

	/**
	 * Any missing required key throws JSONException midway, leaving views set so far updated and
	 * the rest stale; onResponse then shows the default toast.
	 */
	private void loadShopInfo(String response) throws JSONException {
		shopInfo = new JSONObject(response);

		titleText.setText(shopInfo.getString("shop_title"));
		descTitleText.setText(shopInfo.getString("shop_desc_title"));

		if (!collectBaselineSet) {
			wasCollected = isCollected();
			collectBaselineSet = true;
		}
		updateCollectState();

		// A JSON null desc comes back from getString as literal text, so it is cleared right
		// after.
		descText.setText(Html.fromHtml(shopInfo.getString("desc")));
		if (shopInfo.isNull("desc")) {
			descText.setText("");
		}

		// The phone row is hidden when the key is absent or its value is empty.
		if (shopInfo.has("phone_num")
				&& !TextUtils.isEmpty(shopInfo.getString("phone_num"))) {
			phoneLayout.setVisibility(View.VISIBLE);
			phoneText.setText(shopInfo.getString("phone_num"));
		} else {
			phoneLayout.setVisibility(View.GONE);
		}

		// Only type 1 fills the activity list; every other type shows the no-shop and
		// no-activities texts.
		if (getShopType() == 1) {
			JSONArray activities = shopInfo.getJSONArray("activitys");
			fillActivities(activities);
		} else {
			showNoActivities();
			activitiesEmptyText.setText(R.string.no_activities);
		}

		ImageUtil.displayImage(coverImage,
				shopInfo.getString("cover_image_url"),
				R.drawable.shop_placeholder);

		// The gallery is rebuilt from scratch; an empty array gets four placeholders, otherwise
		// each URL is added with the array length so only the last photo has no right margin.
		JSONArray images = shopInfo.getJSONArray("shop_images");
		imagesLayout.removeAllViews();
		if (images.length() == 0) {
			addPlaceholders(4);
		} else {
			for (int i = 0; i < images.length(); i++) {
				loadImageInto(images.getString(i), images.length());
			}
		}

		commentCountText.setText(shopInfo.getString("comment_count"));
		JSONArray comments = shopInfo.getJSONArray("comments");
		fillComments(comments);

		// floor_id is optional; without it floorId keeps its earlier value (0 at first) for the
		// map intent.
		if (shopInfo.has("floor_id")) {
			floorId = shopInfo.getInt("floor_id");
		}

		fid = shopInfo.getString("fid");

		
		updateImages();
		mallNameText.setText(shopInfo.getString("mall_name"));
		
		// Only the first coupon is shown; with no coupons couponLayout is left as it was and
		// couponId keeps its earlier value.
		if(shopInfo.has("coupons") && !shopInfo.isNull("coupons") && shopInfo.getJSONArray("coupons").length() > 0){
			JSONObject coupon = shopInfo.getJSONArray("coupons").getJSONObject(0);
			couponLayout.setVisibility(View.VISIBLE);
			ImageUtil.displayImage(couponImage, coupon.getString("coupon_img"));
			couponId = coupon.getInt("coupon_id");
			couponNameText.setText(coupon.getString("coupon_name"));
			couponScoreText.setText(coupon.getString("coupon_score"));
		}
		
	}

	
	/**
	 * size is the final photo count, used by addImageView to decide the trailing margin.
	 */
	private void loadImageInto(String url, int size) {
		ImageView image = addImageView(size);
		ImageUtil.displayImage(image, url, R.drawable.shop_photo_placeholder);
	}

	/**
	 * Rebuilds the comment list; each row gets its own praise listener holding its JSON object,
	 * whose reply arrives as request code 3.
	 */
	private void fillComments(JSONArray comments) throws JSONException {
		commentsLayout.removeAllViews();
		for (int i = 0; i < comments.length(); i++) {
			JSONObject comment = comments.getJSONObject(i);
			View view = View.inflate(this, R.layout.item_comment, null);

			TextView nickname = (TextView) view.findViewById(R.id.nickname);
			View praiseButton = view.findViewById(R.id.praise);
			TextView commentTime = (TextView) view
					.findViewById(R.id.comment_time);
			TextView content = (TextView) view.findViewById(R.id.content);
			TextView praiseCount = (TextView) view
					.findViewById(R.id.praise_count);
			LinearLayout shopReplyLayout = (LinearLayout) view
					.findViewById(R.id.shop_reply_layout);
			TextView shopReply = (TextView) view.findViewById(R.id.shop_reply);

			nickname.setText(getNickname(comment));
			// The server time is in seconds and the formatter needs milliseconds, hence the factor
			// 1000.
			commentTime.setText(timeFormat.format(comment.getLong("time") * 1000));
			praiseCount.setText(comment.getString("praise_num"));
			content.setText(comment.getString("content"));

			// The reply area is hidden when shop_reply is null or empty.
			if (comment.isNull("shop_reply")
					|| isEmpty(comment.getString("shop_reply"))) {
				shopReplyLayout.setVisibility(View.GONE);
			} else {
				shopReply.setText(comment.getString("shop_reply"));
			}
			praiseButton.setOnClickListener(new CommentClickListener(this,
					comment));
			commentsLayout.addView(view);
		}
	}

	@ViewById
	View couponLayout;
	
	/**
	 * Width comes from computeImageWidth and height from photoRatio through ViewSizer; a 3 dp
	 * right gap is added unless this view will be the size-th child.
	 */
	private ImageView addImageView(int size) {
		ImageView image = new ImageView(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				imageWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (imagesLayout.getChildCount() + 1 != size) {
			params.rightMargin = (int) DeviceUtils.dpToPx(this, 3);
		}
		image.setLayoutParams(params);
		ViewSizer.setViewSize(image, photoRatio, imageWidth);
		imagesLayout.addView(image);
		return image;
	}

	/**
	 * The isNull test is needed because a JSON null nickname comes back from getString as
	 * non-empty text.
	 */
	private String getNickname(JSONObject comment) throws JSONException {
		String nickname = comment.getString("from_nickname");
		// 没有昵称时显示用户id
		if (comment.isNull("from_nickname") || TextUtils.isEmpty(nickname)) {
			return comment.getString("from_user_id");
		} else {
			return nickname;
		}
	}

	/**
	 * Types 1 and 2 add a clickable one-line row; type 3 adds a two-line row with no listener; any
	 * other type adds nothing.
	 */
	private void fillActivities(JSONArray activities) throws JSONException {
		activitiesLayout.removeAllViews();
		for (int i = 0; i < activities.length(); i++) {
			JSONObject activity = activities.getJSONObject(i);
			if (getShopType() == 1 || getShopType() == 2) {
				TextView view = new TextView(this);
				view.setTextColor(getResources().getColor(R.color.gray9));
				view.setText(activity.getString("activity_title") + "\t("
						+ activity.getString("activity_time") + ")");
				view.setPadding(0, (int) DeviceUtils.dpToPx(this, 17), 0, 0);
				activitiesLayout.addView(view);
				view.setOnClickListener(new ActivityClickListener(this,
						activity));
			} else if (getShopType() == 3) {
				LinearLayout l = new LinearLayout(this);
				l.setOrientation(LinearLayout.VERTICAL);
				TextView text = new TextView(this);
				text.setText(activity.getString("activity_title"));
				TextView t = new TextView(this);
				t.setText("\t(" + activity.getString("activity_time") + ")");
				l.addView(text);
				l.addView(t);
				activitiesLayout.addView(l);
			}
		}
	}

	/**
	 * The shared image is a screenshot taken through ScreenshotUtils.saveScreenshot(shareGrid); a
	 * JSON failure is only logged and nothing is shared.
	 */
	private void share(int shareType) {
		try {
			new ShareBuilder()
					.setImagePath(ScreenshotUtils.saveScreenshot(shareGrid))
					.setText(shopInfo.getString("shop_title")).setTitle("这家店不错哦")
					.setShareType(shareType).build().execute(this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a share-grid position to a ShareBuilder share type, for example index 2 gives 5;
	 * positions above 3 give 0.
	 */
	private int toShareType(int index) {
		int shareType = 0;
		switch (index) {
		case 0:
			shareType = 3;
			break;
		case 1:
			shareType = 1;
			break;
		case 2:
			shareType = 5;
			break;
		case 3:
			shareType = 2;
			break;
		}
		return shareType;
	}

	/**
	 * 1 shows the list tab and 2 the web tab; setTab hides both first, so any other value leaves
	 * both hidden.
	 */
	private int tabMode = 1;

	private void setTab(int i) {
		tabMode = i;
		listTab.setVisibility(View.INVISIBLE);
		webTab.setVisibility(View.INVISIBLE);
		if (tabMode == 1) {
			listTab.setVisibility(View.VISIBLE);
		} else if (tabMode == 2) {
			webTab.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Without a market from the intent, a MallInfo holding only the id is made. If no floors are
	 * known, get_mall_info is requested, sending the version read from the stored mall JSON, and
	 * the map opens when request code 5 succeeds; otherwise the map opens at once.
	 */
	final void openMap() {
		if (market == null) {
			market = new MallInfo();
			market.setMallId(marketId);
		}

		List floors = null;
		try {
			floors = market.getFloors();
		} catch (NullPointerException e) {
			showMallError();
			return;
		}

		if (floors == null || floors.size() == 0) {
			FileOperator fop = new FileOperator();
			fop.readFile(FileOperator.buildStorePath(marketId));

			JSONObject requestData = new JSONObject();
			try {
				this.addUserParams(requestData);
				requestData.put("request", "get_mall_info");
				requestData.put("mall_id", marketId);
				requestData.put("ver", fop
						.readVersion("/data/data/com.nordarex.ips.mobile.assistant/data/store/"
								+ marketId + "/" + marketId + ".json"));
				sendRequest("https://api.mallguide.example/index.php/Home/Mall/get_mall_info",
						requestData.toString(), 5);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else {
			openMapActivity();
		}
	}

	/**
	 * Fits four photos per row with three 3 dp gaps; on a 1080 px wide screen at density 3, (1080
	 * - 27) / 4 gives 263 px.
	 */
	private void computeImageWidth() {
		WindowManager wm = getWindowManager();
		Point p = new Point();
		wm.getDefaultDisplay().getSize(p);
		imageWidth = (int) ((p.x - DeviceUtils.dpToPx(this, 3) * 3) / 4);
	}

	/**
	 * The reply, request code 4, carries the page URL loaded into the web tab.
	 */
	private void requestDianping() {
		JSONObject requestData = new JSONObject();
		try {
			this.addUserParams(requestData);
			requestData.put("mall_id", marketId);
			requestData.put("shop_id", shopId);
			requestData.put("request", "dianping_shop_url");
			sendRequest("https://api.mallguide.example/index.php/Home/ThirdAPI/dianping_shop_url",
					requestData.toString(), 4);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the opposite of the current flag; shopInfo is changed only when the code 2 reply
	 * reports success.
	 */
	private void toggleCollect() {
		JSONObject requestData = new JSONObject();
		try {
			this.addUserParams(requestData);
			requestData.put("shop_id", shopId);
			requestData.put("is_collect", !isCollected());
			requestData.put("request", "do_shop_collection");
			sendRequest("https://api.mallguide.example/index.php/Home/Mall/do_shop_collection",
					requestData.toString(), 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * floorId is sent as a string together with fid and the serialized market; with no market the
	 * user gets the mall error toast.
	 */
	private void openMapActivity() {
		if (market == null) {
			showMallError();
		} else {
			Intent intent = new Intent(ShopActivity.this, MapActivity.class);
			intent.putExtra("floor_id", String.valueOf(floorId));
			intent.putExtra("f_id", fid);
			intent.putExtra("mark", market);
			intent.putExtra("showshop", true);
			startActivity(intent);
		}
	}

	private void showMallError() {
		showToast(R.string.error_get_mall);
	}

	private void onShopLoadFailed() {
		showDefaultToast();
	}

	/**
	 * Hides the cover when it has no URL and the gallery and divider when there are no photos;
	 * when both are missing the brand logo area is shown instead.
	 */
	private void updateImages() throws JSONException {
		if (TextUtils.isEmpty(shopInfo.getString("cover_image_url"))) {
			coverImage.setVisibility(View.GONE);
		}

		if (shopInfo.getJSONArray("shop_images").length() == 0) {
			imagesLayout.setVisibility(View.GONE);
			shopImagesDivider.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(shopInfo.getString("cover_image_url"))
				&& shopInfo.getJSONArray("shop_images").length() == 0) {
			brandLogo.setVisibility(View.VISIBLE);
			brandLayout.setVisibility(View.VISIBLE);
			if (shopInfo.has("brand_logo")) {
				ImageUtil.displayImage(brandLogo,
						shopInfo.getString("brand_logo"),
						R.drawable.shop_placeholder);
			}
		}
	}

	private void showNoActivities() {
		hasShop.setText(R.string.no_shop);
	}

	/**
	 * Text and heart icon both follow the is_collected flag in shopInfo.
	 */
	private void updateCollectState() {
		collectText.setText(isCollected() ? R.string.is_collect
				: R.string.un_collect);
		collectIcon
				.setImageResource(isCollected() ? R.drawable.heart_on
						: R.drawable.heart_off);
	}

	private void requestShopDetail() {
		JSONObject requestData = new JSONObject();
		try {
			this.addUserParams(requestData);
			requestData.put("shop_id", shopId);
			requestData.put("request", "get_shop_detail");
			sendRequest("https://api.mallguide.example/index.php/Home/Mall/get_shop_detail",
					requestData.toString(), 0);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns -1 when detail has not loaded or type is missing or not an int.
	 */
	private int getShopType() {
		int type = -1;
		try {
			if (shopInfo != null) {
				type = shopInfo.getInt("type");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return type;
	}

	/**
	 * Needs shopInfo to be non-null; a missing or non-boolean flag counts as not collected.
	 */
	private boolean isCollected() {
		boolean isCollected = false;
		try {
			isCollected = shopInfo.getBoolean("is_collected");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return isCollected;
	}

	/**
	 * imageWidth must be ready before any photo view is added. A market extra replaces marketId
	 * with its own id. Without valid ids the screen toasts and closes instead of requesting.
	 */
	@Override
	protected void initView() {
		super.initView();
		computeImageWidth();

		shopId = getIntent().getIntExtra("extra_shop_id", -1);
		marketId = getIntent().getIntExtra("extra_market_id", -1);

		if (getIntent().hasExtra("market")) {
			market = (MallInfo) getIntent().getSerializableExtra("market");
			marketId = market.getMallId();
		}

		if (getIntent().hasExtra("extra_task")) {
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timer.schedule(new ShopPollTimerTask(this), 5000);
		}

		if (shopId >= 0 && marketId >= 0) {
			requestShopDetail();
		} else {
			showToast("暂时查不到此店铺，请稍后重试");
			finish();
		}

	}

	/**
	 * Code 2 flips the local flag and logs d_collect_k or d_uncollect_k by the new state. Code 3
	 * adds one to the praise count in commentView and marks its tagged comment as praised. Code 4
	 * opens the page on err_code 0 and toasts otherwise. Code 5 fills market, stores the floors
	 * array and opens the map.
	 */
	@Override
	public void onResponse(String response, int requestCode, ApiRequest request) {
		super.onResponse(response, requestCode, request);

		if (requestCode == 0) {
			try {
				loadShopInfo(response);
			} catch (JSONException e) {
				e.printStackTrace();
				onShopLoadFailed();
			}
		} else if (requestCode == 2) {
			if (isSuccess(response)) {
				try {
					shopInfo.put("is_collected", !isCollected());
					if (isCollected()) {
						UploadManager.addRecord(this, "d_collect_k", shopId + "");
					} else {
						UploadManager.addRecord(this, "d_uncollect_k", shopId + "");
					}
					updateCollectState();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 3) {
			if (isSuccess(response)) {
				TextView countText = (TextView) commentView
						.findViewById(R.id.praise_count);
				int count = Integer.parseInt(countText.getText().toString());
				countText.setText(String.valueOf(count + 1));
				if (commentView.getTag() != null) {
					JSONObject comment = (JSONObject) commentView.getTag();
					try {
						comment.put("has_praised", true);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		} else if (requestCode == 4) {
			String url;
			try {
				JSONObject jObject = new JSONObject(response);
				int code = jObject.getInt("err_code");
				if (code == 0) {
					url = jObject.getString("shop_dpurl");
					webView.loadUrl(url);
					setTab(2);
				} else {
					showToast("暂无更多详情");
				}
			} catch (Exception e1) {
				showToast("暂无更多详情");
			}
		} else if (requestCode == 5) {
			if (isSuccess(response)) {
				try {
					JSONArray floors = new JSONObject(response)
							.getJSONArray("floors");

					// market is non-null here because openMap creates it before sending request
					// code 5.
					market.fromJson(response);
					new FileOperator().writeFile(
							FileOperator.buildStorePath(marketId),
							floors.toString());
					openMapActivity();
				} catch (JSONException e) {
					e.printStackTrace();
					showMallError();
				}
			} else {
				showMallError();
			}
		}
	}

	/**
	 * Looks up the views that loadShopInfo and the click handlers use, routes clicks to onClick
	 * and builds the two-item bottom menu. Four placeholder photos are shown before any detail
	 * arrives.
	 */
	@Override
	protected void initData() {
		super.initData();
		brandLayout = (RelativeLayout) findViewById(R.id.brand_layout);
		brandLogo = (ImageView) findViewById(R.id.brand_logo);

		findViewById(R.id.shop_share).setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		shareGrid = (GridView) findViewById(R.id.share_grid);
		imagesLayout = (LinearLayout) findViewById(R.id.images_layout);

		commentsLayout = (LinearLayout) findViewById(R.id.comments_layout);

		bottomMenu = (BottomMenu) findViewById(R.id.bottom_menu);

		shopImagesDivider = findViewById(R.id.shop_images_divider);
		collectIcon = (ImageView) findViewById(R.id.collect_icon);
		collectButton = findViewById(R.id.collect_button);
		collectButton.setOnClickListener(this);

		addPlaceholders(4);

		titleText = (TextView) findViewById(R.id.title);
		coverImage = (ImageView) findViewById(R.id.cover);
		descTitleText = (TextView) findViewById(R.id.desc_title);
		collectText = (TextView) findViewById(R.id.collect_text);

		descText = (TextView) findViewById(R.id.desc);

		hasShop = (TextView) findViewById(R.id.has_shop);
		activitiesLayout = (LinearLayout) findViewById(R.id.activites_layout);
		commentCountText = (TextView) findViewById(R.id.comment_count);

		findViewById(R.id.empty_activities).setOnClickListener(this);
		findViewById(R.id.shop_post_comment).setOnClickListener(this);

		List<BottomMenuItem> menuItems = new ArrayList<>();
		menuItems.add(new BottomMenuItem(getString(R.string.navigate),
				R.drawable.navigation_icon));
		menuItems.add(new BottomMenuItem(getString(R.string.share),
				R.drawable.share));
		bottomMenu.setMenuItems(menuItems);
		bottomMenu.setOnMenuClickedListener(menuListener);

		phoneText = (TextView) findViewById(R.id.shop_phone);
		phoneLayout = (ViewGroup) findViewById(R.id.phone_layout);

		activitiesEmptyText = (TextView) findViewById(R.id.empty_activities);

		int width = getResources().getDisplayMetrics().widthPixels;
		DeviceUtils.dpToPx(this, 38);

		ViewSizer.setAspectRatio(coverImage, coverRatio);

		moreButton = (TextView) findViewById(R.id.more);
		moreIcon = (ImageView) findViewById(R.id.more_icon);

		moreButton.setOnClickListener(new ShopExpandToggleListener(this));

		descText.getViewTreeObserver().addOnGlobalLayoutListener(
				new ShopGlobalLayoutListener(this));

		commentsLayout.setOnClickListener(this);

		ScreenshotUtils.expandTouchArea(findViewById(R.id.btn_left), 10, 10, 0,
				5);

		// webTab is the WebView itself, so setTab switches between the list and the page.
		webTab = webView;
		listTab = findViewById(R.id.list);
		// A plain WebViewClient keeps page navigation inside this WebView instead of handing links
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
	}

	@AfterViews
	void initAfterViews() {
		init();
	}

	/**
	 * Reuses the post-comment button handler, so both views open the comment screen the same way.
	 */
	@Click
	void onCommentsClick() {
		findViewById(R.id.shop_post_comment).performClick();
	}

	/**
	 * couponId is 0 when no coupon has been loaded.
	 */
	@Click
	void onCouponClick(){
		Intent intent = new Intent(this,GiftActivity.class);
		intent.putExtra("couponid", couponId);
		startActivity(intent);
		
	}
	
	private TextView phoneText;
	private ViewGroup phoneLayout;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQ_CODE_COMMENT) {
			requestShopDetail();
		}
	}

	/**
	 * Back steps out in order: the web tab (also hiding the share grid), then a visible share
	 * grid, then the activity.
	 */
	@Override
	public void onBackPressed() {
		if (tabMode == 2) {
			setTab(1);
			shareGrid.setVisibility(View.INVISIBLE);
		} else if (shareGrid.getVisibility() == View.VISIBLE) {
			shareGrid.setVisibility(View.INVISIBLE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_left:
			onBackPressed();
			break;
		case R.id.collect_button: // 收藏
			// Guarded because toggleCollect and isCollected read shopInfo.
			if (isValid()) {
				toggleCollect();
			} else {
				showToast(R.string.invalid_request);
			}
			break;
		case R.id.empty_activities:
			// Type 1 opens the activity list with the cached activitys array; other types log
			// c_dp_k and fetch the external shop page instead.
			if (getShopType() == 1) { // activities
				Intent intent = new Intent(this, ShopActivityActivity.class);
				intent.putExtra("shop_id", shopId);
				intent.putExtra("market_id", marketId);
				try {
					if (shopInfo != null) {
						intent.putExtra("activitys", shopInfo
								.getJSONArray("activitys").toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				startActivity(intent);
			} else {
				UploadManager.addRecord(this, "c_dp_k", shopId + "");
				requestDianping();
			}
			break;
		case R.id.shop_share:
			String shareImagePath = ScreenshotUtils.saveScreenshot(shareGrid);

			// Sharing stops with a toast when the screenshot could not be saved.
			if (TextUtils.isEmpty(shareImagePath)) {
				showToast("分享失败，请重试!");
				return;
			}
			ShareHelper.showShareDialog(this, "这家店铺不错哦!快来看看吧", titleText
					.getText().toString(), shareImagePath);
			break;
		case R.id.shop_post_comment:
			// Existing comments are passed as JSON text when loaded; the result returns through
			// REQ_CODE_COMMENT.
			Intent intent = new Intent(this, ShopCommentActivity.class);
			try {
				if (shopInfo != null)
					intent.putExtra("comments_jarray", shopInfo
							.getJSONArray("comments").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			intent.putExtra("shop_id", shopId);
			startActivityForResult(intent, REQ_CODE_COMMENT);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Broadcasts only when shopInfo loaded and the collect flag differs from its first-load
		// value.
		if (shopInfo != null && wasCollected != isCollected()) {
			Intent intent = new Intent("extra_is_collect");
			intent.putExtra("extra_shop_id", shopId);
			intent.putExtra("extra_market_id", marketId);
			sendBroadcast(intent);
		}

		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long l) {
		// Only the share grid is handled: it is hidden, the share runs and d_share_k is logged.
		if (adapterView == shareGrid) {
			shareGrid.setVisibility(View.GONE);
			share(toShareType(index));
			UploadManager.addRecord(this, "d_share_k", shopId + "");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any loading dialog still showing when the screen returns to the foreground.
		UpdateDialogUtils.dismissLoadingDialog();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The bottom menu is collapsed whenever the screen is no longer visible.
		bottomMenu.collapse();
	}
}
