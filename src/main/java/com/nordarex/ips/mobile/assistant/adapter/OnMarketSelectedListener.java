package com.nordarex.ips.mobile.assistant.adapter;

import com.nordarex.ips.mobile.assistant.model.MallInfo;

/**
 * Told which mall was tapped in MallTreeAdapter's tree.
 */
public interface OnMarketSelectedListener {

	void onMarketSelected(MallInfo mallinfo);
}
