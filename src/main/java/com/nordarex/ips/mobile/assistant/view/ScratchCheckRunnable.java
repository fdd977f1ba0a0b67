/*
 * Counts the fully transparent pixels in GuaGuaView's bitmap. When that count exceeds the total
 * pixel count times the view's ratio, it sets pending and notifies onFinishListener. The finished
 * flag blocks a second overlapping run and is cleared afterwards.
 */
package com.nordarex.ips.mobile.assistant.view;

class ScratchCheckRunnable implements Runnable {

	final GuaGuaView view;

	ScratchCheckRunnable(GuaGuaView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (!view.finished) {
			view.finished = true;
			final int all = view.bitmap.getWidth() * view.bitmap.getHeight();
			int w = view.bitmap.getWidth();
			int h = view.bitmap.getHeight();
			int wipeCount = 0;
			int[] pixels = new int[w * h];
			view.bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
			// fully transparent pixels have been scratched off
			for (int i = 0; i < pixels.length; i++) {
				if (pixels[i] == 0) {
					wipeCount++;
				}
			}

			if (wipeCount > all * view.ratio) {
				view.pending = true;
				if (view.onFinishListener != null) {
					view.onFinishListener.onScratched();
				}
			}

			view.finished = false;
		}
	}
}
