package com.nordarex.ips.mobile.assistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.App;
import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.DisplayItem;
import com.nordarex.ips.mobile.assistant.request.ApiRequest;
import com.nordarex.ips.mobile.assistant.request.ResponseListener;
import com.nordarex.ips.mobile.assistant.resource.ImageUtil;
import com.nordarex.ips.mobile.assistant.resource.ScreenshotUtils;
import com.nordarex.ips.mobile.assistant.resource.UpdateDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's favourite shops (UserCollectActivity). In edit mode every row shows a check box;
 * deleteSelected takes the checked shops out of the favourites on the server and out of the list.
 *
 * The static lists carry shop ids between screens: collectedIds are shops whose favourite state
 * changed elsewhere, for MarketActivity to flip on its rows; selectedIds are shops a collect
 * broadcast reported to the favourites screen, which drops them from its list.
 */
public class CollectStore extends BaseListAdapter {

	public static final List<Integer> collectedIds = new ArrayList<Integer>();
	public static final List<Integer> selectedIds = new ArrayList<Integer>();

	private static final String COLLECT_URL = "https://api.example/index.php/Home/Mall/do_shop_collection";

	private final Context context;
	private boolean editMode;
	/** Shop ids checked in edit mode. */
	private final Set<Integer> checkedShopIds = new HashSet<Integer>();

	public CollectStore(Context context, List<DisplayItem> items) {
		super(items);
		this.context = context;
	}

	public boolean isEditMode() {
		return editMode;
	}

	public void startEdit() {
		editMode = true;
		checkedShopIds.clear();
		notifyDataSetChanged();
	}

	public void cancelEdit() {
		editMode = false;
		checkedShopIds.clear();
		notifyDataSetChanged();
	}

	public boolean hasSelected() {
		return !checkedShopIds.isEmpty();
	}

	/**
	 * Sends one do_shop_collection (is_collect false) per checked shop. Each shop confirmed by the
	 * server leaves the list and goes into collectedIds; edit mode stays on.
	 */
	public void deleteSelected() {
		for (DisplayItem item : new ArrayList<DisplayItem>((List<DisplayItem>) items)) {
			if (!checkedShopIds.contains(Integer.valueOf(item.getDuration()))) {
				continue;
			}
			JSONObject params = new JSONObject();
			try {
				params.put("user_id", App.getInstance().getUserSession().getId());
				params.put("token", App.getInstance().getUserSession().getToken());
				params.put("uuid", App.getInstance().getDeviceInfo().getDeviceId());
				params.put("mall_id", item.getPriority());
				params.put("shop_id", item.getDuration());
				params.put("is_collect", false);
				params.put("request", "do_shop_collection");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new ApiRequest(COLLECT_URL, params.toString(), 1, true,
					context.getString(R.string.loading), new RemoveCallback(item)).execute(context);
		}
	}

	private class RemoveCallback implements ResponseListener {
		final DisplayItem item;

		RemoveCallback(DisplayItem item) {
			this.item = item;
		}

		@Override
		public void onResponse(String json, int callbackCode, ApiRequest request) {
			if (ScreenshotUtils.isResponseOk(json)) {
				Integer shopId = Integer.valueOf(item.getDuration());
				items.remove(item);
				checkedShopIds.remove(shopId);
				collectedIds.add(shopId);
				notifyDataSetChanged();
			} else {
				UpdateDialogUtils.showToastById(context, R.string.server_error);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.item_collect, null);
		}
		final DisplayItem item = (DisplayItem) items.get(position);
		ImageView logoView = (ImageView) convertView.findViewById(R.id.collect_itemshopIcon);
		TextView nameView = (TextView) convertView.findViewById(R.id.collect_itemShopNamTxt);
		TextView mallView = (TextView) convertView.findViewById(R.id.collect_itemShopLocateTxt);
		TextView descView = (TextView) convertView.findViewById(R.id.collect_itemShopDescTxt);
		View[] flagViews = { convertView.findViewById(R.id.collect_xinImg),
				convertView.findViewById(R.id.collect_huiImg), convertView.findViewById(R.id.collect_quanImg) };
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.mycollect_checkCb);

		ImageUtil.displayImage(logoView, item.getCaption(), R.drawable.loc_no_img_filled_released);
		nameView.setText(item.getText());
		mallView.setText(item.getName());
		if ("".equals(item.getUrl())) {
			descView.setText("暂无活动信息");
		} else {
			descView.setText(item.getUrl());
		}
		// Flags 1 to 3 each show one badge; rows are reused, so all are hidden first.
		for (int i = 0; i < flagViews.length; i++) {
			flagViews[i].setVisibility(View.GONE);
		}
		for (int i = 0; i < item.getVisibilityFlags().size(); i++) {
			int flag = item.getVisibilityFlags().get(i).intValue();
			if (flag >= 1 && flag <= 3) {
				flagViews[flag - 1].setVisibility(View.VISIBLE);
			}
		}

		// The check box must not take the row's focus, or the list's item clicks stop.
		checkBox.setFocusable(false);
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		checkBox.setChecked(checkedShopIds.contains(Integer.valueOf(item.getDuration())));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					checkedShopIds.add(Integer.valueOf(item.getDuration()));
				} else {
					checkedShopIds.remove(Integer.valueOf(item.getDuration()));
				}
			}
		});
		return convertView;
	}
}
