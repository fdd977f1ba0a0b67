/*
 * Passes a click on a list button to its adapter's ItemSelectListener, with the position captured
 * at creation. If the listener is null, the click is ignored.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
    final int position;
    final ButtonListAdapter adapter;

    ButtonClickListener(ButtonListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onItemSelected(this.position);
        }
    }
}
