/*
 * Runs a mall screen. initData requests the mall's info, and that reply fills the floors, the
 * banner recommendations, the feature tabs and the first page of featured items, then builds a
 * banner header above a sticky list. Every server reply comes back through onResponse, which picks
 * a parser by the code given to sendRequest: 1 for paged featured lists, 2 for mall info, 3 for a
 * collect toggle and 4 for search results. Featured items and the next page to fetch are cached
 * per feature id, and currentFeatureId picks the list being shown. Search results sit in their own
 * list, shown in a second list view that swaps places with the sticky list.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.adapter.CollectStore;
import com.nordarex.ips.mobile.assistant.upload.UploadManager;
import com.nordarex.ips.mobile.assistant.base.AppState;
import com.nordarex.ips.mobile.assistant.base.BaseActivity;
import com.nordarex.ips.mobile.assistant.model.Category;
import com.nordarex.ips.mobile.assistant.model.ColorStyle;
import com.nordarex.ips.mobile.assistant.model.DisplayItem;
import com.nordarex.ips.mobile.assistant.model.GeoPoint2;
import com.nordarex.ips.mobile.assistant.model.MallInfo;
import com.nordarex.ips.mobile.assistant.model.PlaceInfo;
import com.nordarex.ips.mobile.assistant.model.Range;
import com.nordarex.ips.mobile.assistant.model.Track;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;
import com.nordarex.ips.mobile.assistant.resource.NumberUtils;
import com.nordarex.ips.mobile.assistant.resource.PubInfoHelper;
import com.nordarex.ips.mobile.assistant.resource.ViewSizer;
import com.nordarex.ips.mobile.assistant.storage.FileOperator;
import com.nordarex.ips.mobile.assistant.view.BottomMenu;
import com.nordarex.ips.mobile.assistant.view.BottomMenuItem;
import com.nordarex.ips.mobile.assistant.view.ImageGroup;
import com.nordarex.ips.mobile.assistant.view.MoreWindowView;
import com.nordarex.ips.mobile.assistant.view.OnItemClickCallback;
import com.nordarex.ips.mobile.assistant.view.OnMenuItemClickListener;
import com.nordarex.ips.mobile.assistant.view.OnSearchItemListener;
import com.nordarex.ips.mobile.assistant.view.SearchWindowView;
import com.nordarex.ips.mobile.assistant.view.TitleBackView;
import com.nordarex.ips.mobile.assistant.view.sticklist.StickyListHeadersListView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListView;
import com.nordarex.ips.mobile.assistant.view.xlistview.XListViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class MarketActivity extends BaseActivity {
	/**
	 * Request codes passed to sendRequest and handed back as onResponse's code, where each one
	 * selects a parsing branch.
	 */
	private final int groomType = 1;
	private final int secondType = 2;
	private final int thirdType = 3;
	private final int fourthType = 4;
	/**
	 * Bottom tab entries, filled with three items in initOthers.
	 */
	private List menuEntries = new ArrayList();
	/**
	 * Banner recommendations from the mall info. Each Range keeps the image url in its label,
	 * rec_type in min and rec_target in max.
	 */
	List recommends = new ArrayList();
	/**
	 * One ImageView per recommendation, each a page of the banner pager; its size also sets the
	 * number of indicator dots.
	 */
	List bannerViews = new ArrayList();
	@SuppressLint("UseSparseArrays")
	Map itemsByFeature = new HashMap();
	/**
	 * Next page number to request for each feature id. It is set to 2 after the mall info supplies
	 * the first page, and rises by one after each non-empty groom page.
	 */
	HashMap pageByFeature = new HashMap();
	/**
	 * Row whose collect state is being toggled. The code-3 reply flips the item at this index in
	 * items or in searchItems, depending on which list is visible.
	 */
	int selectedIndex = 0;
	/**
	 * Next search page. It resets to 1 when the search list is closed; a reply while it is 1 first
	 * clears the old results.
	 */
	int page = 1;
	MallInfo market;
	int mallId;
	String mallName;
	String[] featureNames;
	String[] featureImageUrls;
	/**
	 * Id of the last feature whose reply had item_is_discount set; -1 until then.
	 */
	int discountFeatureId = -1;
	/**
	 * Data version from the last mall-info reply, compared against the version stored in the
	 * cached floor file.
	 */
	private long version = -1;
	/**
	 * Set to true when a feature's list is first created and to false after a successful collect
	 * toggle.
	 */
	boolean firstLoad = true;

	/**
	 * Search results, shown by listView through itemListAdapter.
	 */
	List searchItems = new ArrayList();

	private FileOperator fileStore;

	private OnMenuItemClickListener menuListener = new MoreMenuListener(this);

	// 搜索框监听
	OnSearchItemListener searchListener = new SearchListener(this);

	// 推荐广告的点击监听器
	OnItemClickCallback sectionListener = new SectionClickListener(this);

	// 商铺list的监听

	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(
			this);

	// 商铺list的加载监听
	private XListViewListener listLoadListener = new MarketRefreshListener(this);

	private BroadcastReceiver collectReceiver = new CollectReceiver(this);
	/**
	 * Static copy of mallId, set in initView, so it can be read without an instance.
	 */
	public static int currentMallId;
	// 当前选择的特色列表
	int currentFeatureId;
	static String defaultText = "";
	private Menu menu;
	private BottomMenu bottomMenu;
	private ImageView bannerImage;
	List features;

	private XListView listView;
	StickyListHeadersListView stickyList;
	private ViewPager bannerPager;
	ImageView[] dotViews;
	SearchWindowView searchWindow;
	private MoreWindowView moreWindow;
	private TitleBackView titleBar;
	ImageGroup imageGroup;
	ShopListAdapter stickyAdapter;
	private ActivityListAdapter itemListAdapter;
	List items;
	/**
	 * Static bitmap that onDestroy recycles and sets back to null.
	 */
	public static Bitmap cachedBitmap;

	@Override
	protected void initView() {
		// The launching intent must carry a MallInfo under "market". Without one, a toast is shown
		// and the activity finishes, the mall fields keep their defaults, and super.initView still
		// runs.
		market = (MallInfo) getIntent().getExtras().get("market");
		if (market == null) {
			showToast(R.string.shop_data_error);
			this.finish();
		} else {
			mallId = market.getMallId();
			mallName = market.getMallName();
			currentMallId = mallId;
		}
		// loadMall and the mall-info branch read and write the per-mall cache file through this
		// operator.
		fileStore = new FileOperator();

		super.initView();
	}

	@Override
	public void onResponse(String response, int code, ApiRequest request) {
		JSONObject jsonObject;
		JSONArray storeList;
		DisplayItem item;
		JSONObject object;
		switch (code) {
		case groomType:
			// Stops the load-more indicator whatever the reply contains.
			stickyList.stopLoadMore();
			try {
				jsonObject = new JSONObject(response);
				JSONArray array = jsonObject.getJSONArray("items");
				// An empty page shows the cached list for the current feature, or a new empty list
				// that is not stored. It hides the footer so loading stops and leaves the page
				// counter unchanged.
				if (array.length() == 0) {
					showToast(R.string.no_data_tip);
					if (itemsByFeature.containsKey(currentFeatureId)) {
						items = (List) itemsByFeature.get(currentFeatureId);
					} else {
						items = new ArrayList();
					}
					// set list footer to gone
					stickyList.getmFooter().setVisibility(View.GONE);
					refreshList();
					break;
				}
				// set list footer to visible
				stickyList.getmFooter().setVisibility(View.VISIBLE);
				// The first page for a feature creates and caches its list with page 1. The
				// increment below then makes the next request ask for page 2.
				if (itemsByFeature.containsKey(currentFeatureId)) {
					items = (List) itemsByFeature.get(currentFeatureId);
				} else {
					firstLoad = true;
					items = new ArrayList();
					itemsByFeature.put(currentFeatureId, items);
					pageByFeature.put(currentFeatureId, 1);
				}
				if (jsonObject.getBoolean("item_is_discount")) {
					discountFeatureId = currentFeatureId;
				}
				for (int i = 0; i < array.length(); i++) {
					item = new DisplayItem();
					object = array.getJSONObject(i);
					item.setCaption(object.getString("item_logo_url"));
					item.setText(object.getString("item_name"));
					// A null shop id becomes -1 and a null floor id becomes 0; the shop id is kept
					// as the item's duration.
					if (object.isNull("item_shop_id")) {
						item.setDuration(-1);
					} else {
						item.setDuration(object.getInt("item_shop_id"));
					}
					if (object.isNull("item_floor_id")) {
						item.setLevel(0);
					} else {
						item.setLevel(object.getInt("item_floor_id"));
					}
					item.setUrl(object.getString("item_content"));
					// The item_extras integers become the item's visibility flags.
					JSONArray itemExtras = object.getJSONArray("item_extras");
					List flags = new ArrayList();
					for (int j = 0; j < itemExtras.length(); j++) {
						flags.add(itemExtras.getInt(j));
					}
					item.setVisibilityFlags(flags);
					// is_collected is stored as the visible flag, which collect toggles and
					// applyCollectChanges later flip.
					item.setVisible(object.getBoolean("is_collected"));
					if (object.has("fid")) {
						item.setImageUrl(object.getString("fid"));
					}
					items.add(item);
				}
				// Moves this feature's page forward by one; for example, 2 becomes 3 after the
				// second page arrives.
				pageByFeature.put(currentFeatureId,
						(Integer) pageByFeature.get(currentFeatureId) + 1);
				refreshList();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case secondType:
			try {
				// Starts a new list; after parsing it is stored under the current feature id.
				items = new ArrayList();
				jsonObject = new JSONObject(response);
				version = jsonObject.getLong("ver");
				// The cache file path is built from the mall id, so mall 12 uses store/12/12.json.
				// A newer server version overwrites the file with the new floors and version;
				// otherwise the floors are read back from the file.
				if (version > fileStore.readVersion("/data/data/com.nordarex.ips.mobile.assistant/data/store/"
						+ mallId + "/" + mallId + ".json")) {
					storeList = jsonObject.getJSONArray("floors");
					object = new JSONObject();
					object.put("ver", version);
					object.put("floors", storeList);
					fileStore.writeFile("/data/data/com.nordarex.ips.mobile.assistant/data/store/" + mallId
							+ "/" + mallId + ".json", object.toString());
				} else {
					object = new JSONObject(
							fileStore.readFile("/data/data/com.nordarex.ips.mobile.assistant/data/store/"
									+ mallId + "/" + mallId + ".json"));
					storeList = object.getJSONArray("floors");
				}
				// Each floor becomes a Category: id goes to rank, name to icon, desc to name and
				// map_url to summary.
				for (int i = 0; i < storeList.length(); i++) {
					Category floor = new Category();
					object = storeList.getJSONObject(i);
					floor.setRank(object.getInt("id"));
					floor.setIcon(object.getString("name"));
					floor.setName(object.getString("desc"));
					floor.setSummary(object.getString("map_url"));
					// Each trigger point becomes a Track child. Text that does not parse as a
					// number falls back to 0 through NumberUtils.
					if (!object.isNull("trigers")) {
						JSONArray shops = object.getJSONArray("trigers");
						List sections = floor.getChildren();
						for (int j = 0; j < shops.length(); j++) {
							Track section = new Track();
							section.setId(shops.getJSONObject(j).getInt("id"));
							section.setLongitude(NumberUtils.parseDoubleOrDefault(
									shops.getJSONObject(j).getString("lat"), 0.0));
							section.setLatitude(NumberUtils.parseDoubleOrDefault(
									shops.getJSONObject(j).getString("lon"), 0.0));
							section.setAccuracy(NumberUtils.parseIntOrDefault(
									shops.getJSONObject(j).getString("rad"), 0));
							section.setType(NumberUtils.parseIntOrZero(shops
									.getJSONObject(j).getString("store_id")));
							sections.add(section);
						}
						floor.setChildren(sections);
					}
					// Each pub is resolved through PubInfoHelper and added only if the result has
					// a non-empty address.
					if (!object.isNull("pubs")) {
						JSONArray ads = object.getJSONArray("pubs");
						List advert = floor.getProducts();
						for (int j = 0; j < ads.length(); j++) {
							PlaceInfo pub = new PlaceInfo();
							pub.setName(ads.getJSONObject(j).getString("pid"));
							pub.setLongitude(NumberUtils.parseDoubleOrZero(ads
									.getJSONObject(j).getString("lat")));
							pub.setLatitude(NumberUtils.parseDoubleOrZero(ads
									.getJSONObject(j).getString("lon")));
							pub = PubInfoHelper.getPubInfoOfFloor(pub);
							if (null != pub
									&& !TextUtils.isEmpty(pub.getAddress())) {
								advert.add(PubInfoHelper.getPubInfoOfFloor(pub));
							}
						}
					}
					// Message points become GeoPoint2 entries in the floor's message point list.
					if (!object.isNull("msg_points")) {
						JSONArray points = object.getJSONArray("msg_points");
						List sections = floor.getMessagePoints();
						for (int j = 0; j < points.length(); j++) {
							GeoPoint2 point = new GeoPoint2();
							point.setIndex(points.getJSONObject(j).getInt(
									"point_id"));
							point.setLongitude(NumberUtils.parseDoubleOrDefault(points
									.getJSONObject(j).getString("lat"), 0.0));
							point.setLatitude(NumberUtils.parseDoubleOrDefault(points
									.getJSONObject(j).getString("lon"), 0.0));
							sections.add(point);
						}
					}
					// The floor is added to the list held by market, where findFloorById looks
					// floors up.
					market.getFloors().add(floor);
				}
				// Banner recommendations are added to recommends, which buildBannerHeader turns
				// into pager pages.
				JSONArray links = jsonObject.getJSONArray("recommends");
				for (int i = 0; i < links.length(); i++) {
					Range link = new Range();
					object = links.getJSONObject(i);
					link.setLabel(object.getString("rec_image_url"));
					link.setMin(object.getInt("rec_type"));
					link.setMax(object.getInt("rec_target"));
					recommends.add(link);
				}
				// Features are added to market's store list, and their names and image urls are
				// copied into arrays that follow the features array index by index.
				if (null != market) {
					features = market.getStores();
					JSONArray feats = jsonObject.getJSONArray("features");
					featureImageUrls = new String[feats.length()];
					featureNames = new String[feats.length()];
					for (int i = 0; i < feats.length(); i++) {
						ColorStyle feature = new ColorStyle();
						feature.setId(feats.getJSONObject(i).getInt("id"));
						feature.setName(feats.getJSONObject(i).getString("name"));
						feature.setColor(feats.getJSONObject(i).getString(
								"text_color"));
						feature.setDescription(feats.getJSONObject(i)
								.getString("img"));
						features.add(feature);
						featureNames[i] = ((ColorStyle) features.get(i))
								.getName();
						featureImageUrls[i] = ((ColorStyle) features.get(i))
								.getDescription();
					}
				}
				// When there is no rec_feature_id, the first feature becomes the current one.
				if (jsonObject.isNull("rec_feature_id") && null != features) {
					currentFeatureId = ((ColorStyle) features.get(0)).getId();
				} else {
					currentFeatureId = jsonObject.getInt("rec_feature_id");
				}
				if (jsonObject.getBoolean("item_is_discount")) {
					discountFeatureId = currentFeatureId;
				}
				JSONArray offers = jsonObject.getJSONArray("items");
				for (int i = 0; i < offers.length(); i++) {
					item = new DisplayItem();
					object = offers.getJSONObject(i);
					item.setCaption(object.getString("item_logo_url"));
					item.setText(object.getString("item_name"));
					item.setDuration(object.getInt("item_shop_id"));
					item.setLevel(object.getInt("item_floor_id"));
					JSONArray itemExtras = object.getJSONArray("item_extras");
					List flags = new ArrayList();
					for (int j = 0; j < itemExtras.length(); j++) {
						flags.add(itemExtras.getInt(j));
					}
					item.setVisibilityFlags(flags);
					item.setUrl(object.getString("item_content"));
					item.setVisible(object.getBoolean("is_collected"));
					if (object.has("fid")) {
						item.setImageUrl(object.getString("fid"));
					}
					items.add(item);
				}
				// The mall info already held page 1 for this feature, so the next groom request
				// asks for page 2.
				pageByFeature.put(currentFeatureId, 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Placed after the catch, so the header is built and the list is cached even when
			// parsing stopped partway.
			buildBannerHeader();
			itemsByFeature.put(currentFeatureId, items);
			if (null == cachedBitmap) {
			}
			break;
		// Acts only on err_code 0. The visible list decides whether items or searchItems has its
		// selectedIndex row flipped, and an upload record is added with that row's shop id as
		// text: d_collect_k when the row is now collected, d_uncollect_k otherwise.
		case thirdType:
			try {
				jsonObject = new JSONObject(response);
				if (0 == jsonObject.getInt("err_code")) {
					if (stickyList.getVisibility() == View.VISIBLE) {
						((DisplayItem) items.get(selectedIndex))
								.setVisible(!((DisplayItem) items
										.get(selectedIndex)).isVisible());
						firstLoad = false;
						if (((DisplayItem) items.get(selectedIndex))
								.isVisible()) {
							UploadManager.addRecord(this, "d_collect_k", ((DisplayItem) items
									.get(selectedIndex)).getDuration() + "");
						} else {
							UploadManager.addRecord(this, "d_uncollect_k",
									((DisplayItem) items.get(selectedIndex)).getDuration() + "");
						}
						refreshList();
					} else {
						((DisplayItem) searchItems.get(selectedIndex))
								.setVisible(!((DisplayItem) searchItems
										.get(selectedIndex)).isVisible());
						itemListAdapter.notifyDataSetChanged();
						if (((DisplayItem) searchItems.get(selectedIndex))
								.isVisible()) {
							UploadManager.addRecord(this, "d_collect_k",
									((DisplayItem) searchItems.get(selectedIndex)).getDuration() + "");
						} else {
							UploadManager.addRecord(this, "d_uncollect_k",
									((DisplayItem) searchItems.get(selectedIndex)).getDuration() + "");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Search reply: collapses the search action view, appends results to searchItems and
		// switches to the search list if it is hidden. The adapter is created on the first
		// non-empty page, and page advances only when results arrived.
		case fourthType:
			try {
				jsonObject = new JSONObject(response);
				listView.stopLoadMore();
				if (0 == jsonObject.getInt("err_code")) {
					menu.findItem(R.id.action_search).collapseActionView();
					JSONArray goods = jsonObject.getJSONArray("items");
					if (page == 1) {
						searchItems.clear();
						if (null != itemListAdapter) {
							itemListAdapter.notifyDataSetChanged();
						}
					}
					if (goods.length() == 0) {
						showToast(R.string.product_not_found_tip);
					} else {
						if (!listView.isShown()) {
							toggleListView();
						}
						for (int i = 0; i < goods.length(); i++) {
							item = new DisplayItem();
							object = goods.getJSONObject(i);
							item.setClickable(object.getBoolean("item_is_discount"));
							item.setCaption(object.getString("item_logo_url"));
							item.setText(object.getString("item_name"));
							item.setDuration(object.getInt("item_shop_id"));
							item.setLevel(object.getInt("item_floor_id"));
							JSONArray itemExtras = object.getJSONArray("item_extras");
							List flags = new ArrayList();
							for (int j = 0; j < itemExtras.length(); j++) {
								flags.add(itemExtras.getInt(j));
							}
							item.setVisibilityFlags(flags);
							item.setUrl(object.getString("item_content"));
							item.setVisible(object.getBoolean("is_collected"));
							searchItems.add(item);
						}
						if (null == itemListAdapter) {
							itemListAdapter = new ActivityListAdapter(this);
							listView.setAdapter(itemListAdapter);
						} else {
							itemListAdapter.notifyDataSetChanged();
						}
						page++;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Linear scan of the floors by rank; returns null when nothing matches or the floor list is
	 * null.
	 */
	final Category findFloorById(int floor) {
		if (null != market.getFloors()) {
			for (int j = 0; j < market.getFloors().size(); j++) {
				if (((Category) market.getFloors().get(j)).getRank() == floor) {
					return (Category) market.getFloors().get(j);
				}
			}
		}
		return null;
	}

	/**
	 * The floor argument is sent as item_type. The reply returns as code 1 and fills the list for
	 * currentFeatureId, so that id must be set before this call.
	 */
	final void loadGroomList(int floor, int page, int mallId) {
		JSONObject body = new JSONObject();
		try {
			addUserParams(body);
			body.put("request", "get_groom_list");
			body.put("page", page);
			body.put("item_type", floor);
			body.put("mall_id", mallId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		sendRequest("https://api.mallguide.example/index.php/Home/Mall/get_groom_list", body.toString(), groomType);
	}

	/**
	 * Sends the locally cached version with the request; the code-2 reply then decides whether the
	 * cache file is rewritten or read.
	 */
	private void loadMall(int id) {
		JSONObject object = new JSONObject();
		try {
			addUserParams(object);
			object.put("request", "get_mall_info");
			object.put("mall_id", id);
			object.put("ver", fileStore.readVersion("/data/data/com.nordarex.ips.mobile.assistant/data/store/"
					+ id + "/" + id + ".json"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendRequest("https://api.mallguide.example/index.php/Home/Mall/get_mall_info", object.toString(), secondType);
	}

	/**
	 * Returns the position of the feature with this id, or 0 when none matches. features must
	 * already be filled by the mall-info reply.
	 */
	int indexOfFeature(int id) {
		for (int i = 0; i < features.size(); i++) {
			if (id == ((ColorStyle) features.get(i)).getId()) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * The reply returns as code 4; page 1 replaces the old results and later pages add to them.
	 */
	void searchItems(String key, int mallId, int page) {
		JSONObject body = new JSONObject();
		try {
			addUserParams(body);
			body.put("request", "search_list");
			body.put("key_word", key);
			body.put("mall_id", mallId);
			body.put("page", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		sendRequest("https://api.mallguide.example/index.php/Home/Search/search_list", body.toString(), fourthType);
	}

	// 收藏或取消收藏
	final void toggleShopCollection(boolean isCollect, int id) {
		// The reply flips the row at selectedIndex, not the row with this shop id, so
		// selectedIndex must point at that shop before this call.
		JSONObject body = new JSONObject();
		try {
			addUserParams(body);
			body.put("request", "do_shop_collection");
			body.put("shop_id", id);
			body.put("mall_id", mallId);
			body.put("is_collect", isCollect);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		sendRequest("https://api.mallguide.example/index.php/Home/Mall/do_shop_collection", body.toString(), thirdType);
	}

	/**
	 * Both lists share the load and click listeners; the search list loads more only from the
	 * bottom. The mall info request is sent last, after all views are bound.
	 */
	@Override
	protected void initData() {
		super.initData();
		stickyList = (StickyListHeadersListView) findViewById(R.id.sticky_list);
		listView = (XListView) findViewById(R.id.list_view);
		listView.setXListViewListener(listLoadListener);
		listView.setOnItemClickListener(itemClickListener);

		searchWindow = (SearchWindowView) findViewById(R.id.search_win);

		searchWindow.setOnSearchListener(searchListener);

		moreWindow = (MoreWindowView) findViewById(R.id.more_win);

		titleBar = (TitleBackView) findViewById(R.id.title_bar);

		stickyList.setXListViewListener(listLoadListener);
		stickyList.setOnItemClickListener(itemClickListener);

		bottomMenu = (BottomMenu) findViewById(R.id.bottom_menu);
		bottomMenu.setOnMenuClickedListener(menuListener);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		stickyList.setPullLoadEnable(true);
		Resources.getSystem().getIdentifier("action_bar_more", "id", "android");
		loadMall(mallId);
	}

	@Override
	protected void initOthers() {
		super.initOthers();
		// Shows the mall name taken from the intent extra in initView.
		showTitle(mallName);

		AppState.cmdID = 1;

		// Adds three bottom tabs in order: recommend, map, collection.
		menuEntries.add(new BottomMenuItem(getResources().getString(
				R.string.main_tab_recommend), R.drawable.tabs_recommend_icon));
		menuEntries.add(new BottomMenuItem(getResources().getString(
				R.string.main_tab_map), R.drawable.tabs_map_icon));
		menuEntries.add(new BottomMenuItem(getResources().getString(
				R.string.main_tab_collection), R.drawable.tabs_collect_icon));

		bottomMenu.setMenuItems(menuEntries);
	}

	@Override
	public void onBackPressed() {
		// Back first closes the more window, then does nothing while the search window is shown,
		// then returns from search results to the sticky list, and only after that leaves the
		// activity.
		if (moreWindow.isShown()) {
			moreWindow.setVisibility(View.GONE);
		} else if (searchWindow.isShown()) {

		} else if (listView.isShown()) {
			toggleListView();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Keeps the menu so the search reply can collapse the search action view. One listener
		// handles both query text and expand/collapse events.
		this.menu = menu;
		MarketSearchListener listener = new MarketSearchListener(this);
		SearchView searchView = new SearchView(this);
		searchView.setOnQueryTextListener(listener);
		MenuItem item = menu.add(Menu.NONE, R.id.action_search, Menu.NONE, R.string.search_hint);
		item.setIcon(android.R.drawable.ic_menu_search);
		item.setActionView(searchView);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		item.setOnActionExpandListener(listener);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_market);

		init();
		// Registered after init; onDestroy unregisters it.
		registerCollectReceiver();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Clears the caches and lists and recycles the shared static bitmap.
		itemsByFeature.clear();
		pageByFeature.clear();
		if (null != items) {
			items.clear();
		}
		if (recommends.size() > 0) {
			recommends.clear();
		}
		if (bannerViews.size() > 0) {
			bannerViews.clear();
		}
		if (null != cachedBitmap) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}
		unregisterReceiver(collectReceiver);
	}

	/**
	 * Builds the list header: a frame holding the banner pager, with a row of dots overlaid at
	 * bottom center 40 pixels above the edge. It then installs a new ShopListAdapter on the sticky
	 * list.
	 */
	private void buildBannerHeader() {
		FrameLayout layout = new FrameLayout(this);
		layout.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout dotLayout = new LinearLayout(this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = 40;
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		dotLayout.setLayoutParams(params);

		// The pager is created only once, 400 pixels tall with a 0.375 aspect ratio and the
		// default ad image as background; later calls reuse it.
		if (null == bannerPager) {
			bannerPager = new ViewPager(this);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 400);
			bannerPager.setLayoutParams(lp);
			bannerPager.setBackgroundResource(R.drawable.default_ad_image);
			ViewSizer.setAspectRatio(bannerPager, 0.375f);
		}
		layout.addView(bannerPager);
		layout.addView(dotLayout);
		if (null != recommends) {
			// Each recommendation image loads asynchronously, with the default ad image shown
			// while loading, on failure and when empty.
			for (int i = 0; i < recommends.size(); i++) {
				bannerImage = new ImageView(this);
				bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader
						.getInstance()
						.displayImage(
								((Range) recommends.get(i)).getLabel(),
								bannerImage,
								createDisplayOptions(
										R.drawable.default_ad_image,
										R.drawable.default_ad_image,
										R.drawable.default_ad_image));
				bannerViews.add(bannerImage);
			}
		}
		bannerPager.setAdapter(new FeaturePagerAdapter(this));
		bannerPager.setPadding(0, 0, 0, 0);
		stickyList.addHeader(layout);
		stickyAdapter = new ShopListAdapter(this);
		stickyList.setAdapter(stickyAdapter);
		if (dotLayout.getChildCount() > 0) {
			dotLayout.removeAllViews();
		}
		// One 10dp dot per banner page with a 7dp left gap; the first dot starts selected.
		dotViews = new ImageView[bannerViews.size()];
		for (int i = 0; i < bannerViews.size(); i++) {
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams dparams = new LinearLayout.LayoutParams(
					(int) DeviceUtils.dpToPx(this, 10.0f), (int) DeviceUtils.dpToPx(this, 10.0f));
			dparams.setMargins((int) DeviceUtils.dpToPx(this, 7.0f), 0, 0, 0);
			imageView.setLayoutParams(dparams);

			dotViews[i] = imageView;

			if (i == 0) {
				imageView.setBackgroundResource(R.drawable.page_indicator_selected);
			} else {
				imageView.setBackgroundResource(R.drawable.page_indicator);
			}

			dotLayout.addView(imageView);
		}

		bannerPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * Only the sticky list adapter is notified, so this needs buildBannerHeader to have created
	 * stickyAdapter first.
	 */
	final void refreshList() {
		stickyAdapter.notifyDataSetChanged();
	}

	private void showTitle(String title) {
		titleBar.setTitleTxt(title);
	}

	/**
	 * Swaps the two lists. Going back to the sticky list clears the search results and sets page
	 * to 1, so the next search starts again from page 1.
	 */
	private void toggleListView() {
		if (stickyList.isShown()) {
			stickyList.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
			stickyList.setVisibility(View.VISIBLE);
			searchItems.clear();
			page = 1;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		applyCollectChanges();
	}

	/**
	 * For each shop id in CollectStore.collectedIds, flips the collect flag of every item whose
	 * duration equals that id, then clears the ids. An id listed twice flips a row twice and
	 * leaves it unchanged. When either list is empty nothing runs and the ids are kept.
	 */
	final void applyCollectChanges() {
		System.out.println(CollectStore.collectedIds.size() + "size");
		if (CollectStore.collectedIds.size() > 0 && null != items
				&& items.size() > 0) {
			for (int i = 0; i < CollectStore.collectedIds.size(); i++) {
				for (int j = 0; j < items.size(); j++) {
					if (((DisplayItem) items.get(j)).getDuration() == ((Integer) CollectStore.collectedIds
							.get(i)).intValue()) {
						((DisplayItem) items.get(j)).setVisible(!((DisplayItem) items
								.get(j)).isVisible());
					}
				}
			}
			refreshList();
			CollectStore.collectedIds.clear();
		}
	}

	private void registerCollectReceiver() {
		// Listens for broadcasts with the action extra_is_collect.
		IntentFilter filter = new IntentFilter();
		filter.addAction("extra_is_collect");
		registerReceiver(collectReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Hides the more window and collapses the bottom menu whenever the activity stops.
		moreWindow.hide();
		bottomMenu.collapse();
	}

}
