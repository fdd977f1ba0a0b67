/*
 * Restyles the platform SearchView by finding its internal children through android:id resource
 * names. It hides the magnifier and close button by giving them zero size. It adds a clickable
 * icon and red hint text to the search plate, and gives the plate a rounded background.
 * onQueryChanged shows the icon, and restoreHint shows the hint. Listeners passed to
 * setOnQueryTextListener are kept in queryListeners, while the platform listener slot is taken by
 * a SearchQueryListener built with this view.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定议搜索视图
 */
public class CustomSearchView extends SearchView {
    ImageView hintIcon;
    TextView hintText;
    AutoCompleteTextView queryEditor;

    /**
     * The click listener is placed on the container that holds the hint icon and text.
     */
    private OnClickListener iconClickListener = new HintClickListener(this);

    private TextWatcher textWatcher = new QueryTextWatcher(this);
    /**
     * A raw list that accumulates every listener registered. Duplicates and null are kept.
     */
    List queryListeners = new ArrayList();

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public CustomSearchView(Context context) {
        super(context);
        initLayout();
    }

    /**
     * Ignores newText; any change shows the edit icon and hides the hint text.
     */
    final void onQueryChanged(CharSequence newText) {

        hintIcon.setVisibility(VISIBLE);
        hintText.setVisibility(INVISIBLE);
    }

    private void initLayout() {
        // 设置默认的最大宽度
        this.setMaxWidth((int) DeviceUtils.dpToPx(getContext(), 180));

        // 默认的icon
        setIconifiedByDefault(false);

        // 去掉搜索的图标
        ImageView iconImageView = (ImageView) findViewById(getResources().getIdentifier("android:id/search_mag_icon",
                null, null));
        // Each internal lookup is null-checked. If an id is not found, that piece keeps its
        // default look.
        if (iconImageView != null) {
            // Zero-size params hide the icon while keeping it in the hierarchy.
            iconImageView.setLayoutParams(new LayoutParams(0, 0));
        }

        ViewGroup plateLayout = (ViewGroup) findViewById(getResources().getIdentifier("android:id/search_plate", null,
                null));

        hintIcon = new ImageView(getContext());
        hintText = new TextView(getContext());
        // The padding values are raw pixels, not dp.
        hintText.setPadding(0, 5, 20, 0);

        if (plateLayout != null) {
            plateLayout.setFocusable(true);
            plateLayout.setFocusableInTouchMode(true);

            // 替换icon
            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            LinearLayout.LayoutParams relativeParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            relativeLayout.setLayoutParams(relativeParams);
            relativeLayout.setPadding(0, 0, 5, 0);
            relativeLayout.setGravity(Gravity.CENTER_VERTICAL);

            hintIcon.setImageResource(R.drawable.icon_edit_gray);
            // 解决背景色
            hintIcon.setBackgroundColor(Color.parseColor("#00FFFFFF"));
            relativeLayout.addView(hintIcon);

            hintText.setText(R.string.search_hint);
            hintText.setTextSize(15);
            // The hint text starts invisible until restoreHint shows it.
            hintText.setVisibility(INVISIBLE);
            hintText.setTextColor(Color.parseColor("#ef7171"));
            relativeLayout.addView(hintText);

            relativeLayout.setOnClickListener(iconClickListener);
            plateLayout.addView(relativeLayout);

            // 设置背景为全圆角
            plateLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_background_round_rect));
        }

        // 监听输入框的文字变化
        queryEditor = (AutoCompleteTextView) findViewById(getResources().getIdentifier("android:id/search_src_text",
                null, null));
        if (queryEditor != null) {
            // The watcher is attached only if the inner editor is found. If it is not,
            // getQueryTextView returns null.
            queryEditor.addTextChangedListener(textWatcher);
        }

        // 取消原有的搜索退出按钮
        View closeButton = findViewById(getResources().getIdentifier("android:id/search_close_btn", null, null));
        if (closeButton != null) {
            closeButton.setLayoutParams(new LayoutParams(0, 0));
        }

        // super is called directly because the override below only stores listeners and never
        // reaches the platform.
        super.setOnQueryTextListener(new SearchQueryListener(this));
    }

    /**
     * Also clears focus, which can take the cursor out of the query editor.
     */
    public void restoreHint() {
        hintIcon.setVisibility(INVISIBLE);
        hintText.setVisibility(VISIBLE);
        clearFocus();
    }

    public AutoCompleteTextView getQueryTextView() {
        return queryEditor;
    }

    @Override
    public void setOnQueryTextListener(OnQueryTextListener listener) {
        // Adds the listener to the list instead of replacing the previous one, so each call keeps
        // all earlier listeners.
        queryListeners.add(listener);
    }
}
