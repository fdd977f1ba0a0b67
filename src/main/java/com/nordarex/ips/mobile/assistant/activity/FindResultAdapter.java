/*
 * Adapter for search results that reads FindActivity's searchResult directly and picks its records
 * or its details by resultType. Type 1 rows show a key and value with a button that opens the
 * mall. Type 2 rows show a title with a button that opens the mall on a map. Any other resultType
 * gives an empty list. Each row's button gets a new listener bound to that row's item.
 */
package com.nordarex.ips.mobile.assistant.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.model.Detail;
import com.nordarex.ips.mobile.assistant.model.Record;
import com.nordarex.ips.mobile.assistant.resource.ImageUtil;
import com.nordarex.ips.mobile.assistant.view.CircleImageView;

/**
 * 显示搜索结果的适配器
 */
class FindResultAdapter extends BaseAdapter {

    FindResultAdapter(FindActivity findActivity) {
        this.findActivity = findActivity;
    }

    @Override
    public int getCount() {
        // getCount, getItem and getView all branch on resultType, so they stay consistent only
        // while it and searchResult are unchanged between calls; with 3 records, 5 details and
        // type 2, the list reports 5 rows.
        if (findActivity.resultType == 1) {
            return findActivity.searchResult.getRecords().size();
        } else if (findActivity.resultType == 2) {
            return findActivity.searchResult.getDetails().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (findActivity.resultType == 1) {
            return findActivity.searchResult.getRecords().get(position);
        } else if (findActivity.resultType == 2) {
            return findActivity.searchResult.getDetails().get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item when the result list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled and both result kinds share one layout, so each branch below must set
        // the visibility of the title and key-value views on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(findActivity).inflate(
                    R.layout.item_find_result, parent, false);
        }

        CircleImageView iconImage = (CircleImageView) convertView
                .findViewById(R.id.icon_image_find_result);
        TextView titleText = (TextView) convertView
                .findViewById(R.id.title_text_find_result);
        TextView keyText = (TextView) convertView
                .findViewById(R.id.key_text_find_result);
        TextView valueText = (TextView) convertView
                .findViewById(R.id.value_text_find_result);
        TextView actionText = (TextView) convertView
                .findViewById(R.id.action_text_find_result);
        RelativeLayout keyValueLayout = (RelativeLayout) convertView
                .findViewById(R.id.key_value_find_result);

        if (findActivity.resultType == 1) {
            titleText.setVisibility(View.GONE);
            keyValueLayout.setVisibility(View.VISIBLE);

            final Record item = (Record) this.getItem(position);

            //图标
            ImageUtil.displayImage(iconImage, item.getExtra(), R.drawable.news_default);
            //内容
            valueText.setText(item.getValue());
            //标号
            keyText.setText(item.getKey());
            //进入商场
            actionText.setText("进入商场");
            // The listener captures this row's Record and replaces any listener left on a recycled
            // view.
            actionText.setOnClickListener(new FindResultMallClickListener(this,item));
        } else if (findActivity.resultType == 2) {
            titleText.setVisibility(View.VISIBLE);
            keyValueLayout.setVisibility(View.GONE);

            final Detail item = (Detail) this.getItem(position);

            ImageUtil.displayImage(iconImage,item.getIcon(),R.drawable.news_default);
            titleText.setText(item.getTitle());
            actionText.setText(R.string.action_map_view);
            actionText.setOnClickListener(new MallMapClickListener(this,item));
        }

        return convertView;
    }
    final FindActivity findActivity;
}
