// Stands in for AndroidAnnotations' api ActivityIntentBuilder (org.androidannotations.api.builder), used by MainActivityIntentBuilder.
package org.androidannotations.api.builder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class ActivityIntentBuilder {
	protected final Context context;
	protected final Intent intent;

	public ActivityIntentBuilder(Context context, Class<?> clazz) {
		this.context = context;
		this.intent = new Intent(context, clazz);
	}

	public ActivityIntentBuilder extra(String name, boolean value) {
		intent.putExtra(name, value);
		return this;
	}

	public ActivityIntentBuilder extra(String name, Serializable value) {
		intent.putExtra(name, value);
		return this;
	}

	public Intent get() {
		return intent;
	}

	/** Starts the activity, for a result when the context is an Activity. */
	public void startForResult(int requestCode) {
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, requestCode);
		} else {
			context.startActivity(intent);
		}
	}
}
