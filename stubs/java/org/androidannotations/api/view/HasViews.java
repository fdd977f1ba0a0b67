// Stands in for AndroidAnnotations' api HasViews (org.androidannotations.api.view), used by the checked-in *_ classes;
// findViewById is generic so that an Activity (API 26+) can implement it.
package org.androidannotations.api.view;

import android.view.View;

public interface HasViews {
	<T extends View> T findViewById(int id);
}
