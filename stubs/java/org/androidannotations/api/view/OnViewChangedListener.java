// Stands in for AndroidAnnotations' api OnViewChangedListener (org.androidannotations.api.view), used by the checked-in *_ classes.
package org.androidannotations.api.view;

public interface OnViewChangedListener {
	void onViewChanged(HasViews hasViews);
}
