package com.nordarex.ips.mobile.assistant.view.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row that swipes sideways. Its first child is the back view (the buttons, e.g. delete),
 * laid out against the right edge; its last child is the surface, which slides left by up to the
 * back view's width to show it.
 *
 * While swiping is on, a tap that is not taken by a child view is passed to the enclosing list as
 * an item click, and a tap on the surface of an open row closes it.
 */
public class SwipeLayout extends FrameLayout {

	/** The back view sits at the right edge. */
	public static final int EDGE_RIGHT = 2;

	private static final int ANIMATION_DURATION = 200;

	private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
	private final int touchSlop;
	private boolean swipeEnabled = true;
	/** The state the row is in or moving to. */
	private boolean opened;
	private boolean openNotified;
	/** How far (px) the surface is moved left. */
	private int offset;
	private ValueAnimator animator;

	private float downX;
	private float downY;
	private int startOffset;
	private boolean dragging;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addSwipeListener(SwipeListener listener) {
		listeners.add(listener);
	}

	/**
	 * false stops the row from following the finger; taps then go to the list as usual.
	 */
	public void setOnTouchMove(boolean enabled) {
		swipeEnabled = enabled;
		if (!enabled) {
			dragging = false;
		}
	}

	public boolean isOpen() {
		return opened;
	}

	public void open(boolean animate) {
		if (!opened) {
			opened = true;
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onStartOpen(this);
			}
		}
		moveTo(getBackWidth(), animate);
	}

	public void close(boolean animate) {
		if (opened) {
			opened = false;
			openNotified = false;
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onStartClose(this, offset, EDGE_RIGHT);
			}
		}
		moveTo(0, animate);
	}

	private View getBackView() {
		return getChildCount() > 1 ? getChildAt(0) : null;
	}

	private View getSurfaceView() {
		return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
	}

	private int getBackWidth() {
		View back = getBackView();
		return back == null ? 0 : back.getMeasuredWidth();
	}

	private void moveTo(int target, boolean animate) {
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		if (!animate || target == offset || getWidth() == 0) {
			setOffset(target);
			return;
		}
		animator = ValueAnimator.ofInt(offset, target);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset(((Integer) animation.getAnimatedValue()).intValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (animator == animation) {
					animator = null;
				}
			}
		});
		animator.start();
	}

	private void setOffset(int newOffset) {
		View surface = getSurfaceView();
		if (surface == null) {
			return;
		}
		offset = newOffset;
		surface.setTranslationX(-newOffset);
		for (int i = 0; i < listeners.size(); i++) {
			listeners.get(i).onUpdate(this, -newOffset, 0);
		}
		int backWidth = getBackWidth();
		if (opened && !openNotified && backWidth > 0 && newOffset == backWidth) {
			openNotified = true;
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onOpen(this);
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View back = getBackView();
		if (back != null) {
			int width = back.getMeasuredWidth();
			int backRight = getWidth() - getPaddingRight();
			back.layout(backRight - width, back.getTop(), backRight, back.getBottom());
		}
		// A row opened or closed before it had a size takes its place now.
		if (animator == null && !dragging) {
			int target = opened ? getBackWidth() : 0;
			if (target != offset || opened && !openNotified) {
				setOffset(target);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!swipeEnabled) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			// On an open row a touch on the surface is kept here, so the tap closes the row;
			// touches on the back view reach its buttons.
			return offset > 0 && ev.getX() < getWidth() - offset;
		case MotionEvent.ACTION_MOVE:
			return checkDragStart(ev);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swipeEnabled) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			return true;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(ev);
			if (dragging) {
				int backWidth = getBackWidth();
				int newOffset = startOffset - (int) (ev.getX() - downX);
				setOffset(Math.max(0, Math.min(backWidth, newOffset)));
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				settle();
			} else if (offset > 0) {
				close(true);
			} else {
				performAdapterViewItemClick();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				settle();
			}
			return true;
		default:
			return true;
		}
	}

	private void startTouch(MotionEvent ev) {
		downX = ev.getX();
		downY = ev.getY();
		dragging = false;
		if (animator != null) {
			animator.cancel();
			animator = null;
		}
		startOffset = offset;
	}

	/**
	 * Starts a drag once the finger has moved sideways further than the touch slop and further
	 * than it moved up or down.
	 */
	private boolean checkDragStart(MotionEvent ev) {
		if (dragging) {
			return true;
		}
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
			return false;
		}
		dragging = true;
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
		downX = ev.getX();
		startOffset = offset;
		if (dx < 0 && !opened) {
			opened = true;
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onStartOpen(this);
			}
		} else if (dx > 0 && opened) {
			opened = false;
			openNotified = false;
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i).onStartClose(this, offset, EDGE_RIGHT);
			}
		}
		return true;
	}

	private void settle() {
		dragging = false;
		if (offset > getBackWidth() / 2) {
			open(true);
		} else {
			close(true);
		}
	}

	private void performAdapterViewItemClick() {
		View row = this;
		ViewParent parent = getParent();
		while (parent instanceof View && !(parent instanceof AdapterView)) {
			row = (View) parent;
			parent = parent.getParent();
		}
		if (!(parent instanceof AdapterView)) {
			return;
		}
		AdapterView<?> adapterView = (AdapterView<?>) parent;
		int position = adapterView.getPositionForView(row);
		if (position != AdapterView.INVALID_POSITION) {
			adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
		}
	}
}
