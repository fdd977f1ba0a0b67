package com.nordarex.ips.mobile.assistant.map;

/**
 * 预览状态改变监听器
 * 
 */
public interface PreviewChangeListener {
	/**
	 * 预览状态发生变化时触发
	 * 
	 * @param previewState
	 *            预览状态
	 */
	public void onPreviewChanged(boolean previewState);
}
