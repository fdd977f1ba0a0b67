/*
 * Click handler for one ChoiceAdapter row that forwards its fixed position to the adapter's
 * current listener, and does nothing while none is set.
 */
package com.nordarex.ips.mobile.assistant.adapter;

import android.view.View;

class ChoiceClickListener implements View.OnClickListener {
    final ChoiceAdapter choiceAdapter;
    final int position;

    ChoiceClickListener(ChoiceAdapter choiceAdapter, int position) {
        this.choiceAdapter = choiceAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (null != choiceAdapter.listener) {
            choiceAdapter.listener.onSelected(position);
        }
    }
}
