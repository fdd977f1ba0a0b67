/*
 * Draws a bitmap toggle over CheckBox: an on or off background with a square thumb sliding between
 * leftBound and rightBound. A touch counts either as a click, which animates toward the opposite
 * state, or as a drag, which animates toward the side the thumb was released on. startAnimation
 * runs a SwitchPollRunnable, stepAnimation advances the thumb one frame, and postRunnable queues
 * work on AnimationHandler. On reaching a bound, a SwitchCheckRunnable is posted with the final
 * state. The checked state lives in this class's own field, and setChecked swaps the background
 * and notifies both listeners.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nordarex.ips.mobile.assistant.R;

public class UISwitchButton extends CheckBox {

    /**
     * Thumb x-range in pixels, from 0 to track width minus thumb width, so the thumb never
     * overhangs the track.
     */
    private float leftBound;
    private float rightBound;
    /**
     * Left edge of the thumb, written by drags, animation steps and setChecked.
     */
    private float thumbX;
    private float thumbWidth;
    private float switchWidth;
    private float switchHeight;
    /**
     * Touch-down coordinates and the thumb's resting x at that moment; drags are measured from
     * these.
     */
    private float downX, downY, downThumbX;
    /**
     * Animation speed in pixels per second: 350 dp in pixels, e.g. 700 at density 2.
     */
    private float animDistance;
    private float animPosition, animVelocity;
    /**
     * Longest press, in ms, that still counts as a click.
     */
    private int clickTimeout;
    private RectF bounds;

    private Paint paint;
    private Bitmap onBitmap;
    private Bitmap offBitmap;
    private Bitmap thumbBitmap;
    private Bitmap thumbPressedBitmap;
    private Bitmap currentThumb;
    private Bitmap currentBackground;

    private final int fullAlpha = 255;
    /**
     * Layer alpha used by onDraw, lowered when the switch is disabled.
     */
    private int alpha = fullAlpha;
    boolean animating;
    /**
     * Starts checked, so a new switch shows the on background with the thumb on the right.
     */
    private boolean checked = true;
    /**
     * Side the thumb would settle on if the finger were released now.
     */
    private boolean dragChecked;
    /**
     * Keeps a listener that calls setChecked from its callback from being notified again.
     */
    private boolean notifying;
    private final float maxDragDistance = 350;
    private int touchSlop;
    private final int defaultWidth = 120;
    private final int defaultHeight = 60;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private CompoundButton.OnCheckedChangeListener widgetCheckedListener;

    private SwitchClickRunnable clickRunnable;
    private Handler handler = new AnimationHandler(this);

    public UISwitchButton(Context context) {
        this(context, null);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void stopAnimating() {
        animating = false;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setColor(0xffffffff);
        final Resources res = context.getResources();
        // The first two styleable values are read as width and height; a missing one reads as 0.
        TypedArray arrays = context.obtainStyledAttributes(attrs, R.styleable.UISwitchButton);
        int width = arrays.getDimensionPixelSize(0, 0);
        int height = arrays.getDimensionPixelSize(1, 0);
        arrays.recycle();
        // keep a 2:1 aspect ratio
        if (width > 0 && height > 0) {
            // The longer side is trimmed to reach 2:1, so 300x100 becomes 200x100 and 100x80
            // becomes 100x50.
            double ratio = width / (float) height;
            if (ratio > 2f) {
                width = (int) (height * 2f);
            } else if (ratio < 2f) {
                height = (int) (width / 2f);
            }
        } else {
            // If either size is missing or zero, both fall back to 120x60 px.
            width = defaultWidth;
            height = defaultHeight;
        }
        clickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();

        onBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_on);
        offBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_off);
        thumbBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_thumb);
        thumbPressedBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_pressed);

        onBitmap = Bitmap.createScaledBitmap(onBitmap, width, height, true);
        offBitmap = Bitmap.createScaledBitmap(offBitmap, width, height, true);
        // Thumbs are square with the track's height as their side, so a 120x60 track has a 60x60
        // thumb and 60 px of travel.
        thumbBitmap = Bitmap.createScaledBitmap(thumbBitmap, height, height, true);
        thumbPressedBitmap = Bitmap.createScaledBitmap(thumbPressedBitmap, height, height, true);

        currentThumb = thumbBitmap;
        currentBackground = checked ? onBitmap : offBitmap;
        switchWidth = onBitmap.getWidth();
        switchHeight = onBitmap.getHeight();
        thumbWidth = thumbBitmap.getWidth();
        leftBound = 0;
        rightBound = switchWidth - thumbWidth;
        thumbX = checked ? rightBound : leftBound;
        animDistance = (int) (maxDragDistance * res.getDisplayMetrics().density + 0.5f);
        bounds = new RectF(0, 0, switchWidth, switchHeight);
    }

    /**
     * Sets the velocity toward the right end when newState is true, otherwise toward the left,
     * starting at the current thumbX, and runs the first poll straight away.
     */
    private void startAnimation(boolean newState) {
        animating = true;
        animVelocity = newState ? animDistance : -animDistance;
        animPosition = thumbX;
        new SwitchPollRunnable(this).run();
    }

    // advances the thumb by one 16 ms frame
    final void stepAnimation() {
        // Each step moves velocity times 0.016 s, so 700 px/s moves 11.2 px and crosses a 60 px
        // track in about six steps.
        animPosition += (animVelocity * 16 / 1000);
        // At a bound the thumb is clamped, the animation stops and the matching checked state is
        // scheduled.
        if (animPosition <= leftBound) {
            stopAnimating();
            animPosition = leftBound;
            setCheckedDelayed(false);
        } else if (animPosition >= rightBound) {
            stopAnimating();
            animPosition = rightBound;
            setCheckedDelayed(true);
        }
        thumbX = animPosition;
        invalidate();
    }

    private void setCheckedDelayed(final boolean checked) {
        // The state change is applied 10 ms later rather than inside the frame step.
        postDelayed(new SwitchCheckRunnable(this, checked), 10);
    }

    /**
     * Sends the runnable as message 1000 to AnimationHandler, 16 ms ahead, one animation frame.
     */
    public void postRunnable(Runnable runnable) {
        Message message = new Message();
        message.what = 1000;
        message.obj = runnable;
        handler.sendMessageDelayed(message, 16);
    }

    /**
     * Reports this class's own checked field, not the state kept by CheckBox.
     */
    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing into a layer the size of the switch lets a disabled switch fade as one image.
        canvas.saveLayerAlpha(bounds, alpha, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawBitmap(currentBackground, 0, 0, paint);
        canvas.drawBitmap(currentThumb, thumbX, 0, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the size is always the scaled bitmap size.
        setMeasuredDimension((int) switchWidth, (int) switchHeight);
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float curX = event.getX();
        final float curY = event.getY();
        final float diffX = Math.abs(curX - downX);
        final float diffY = Math.abs(curY - downY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                final ViewParent parent = getParent();
                if (parent != null) {
                    // Stops a scrolling parent from taking over the gesture while the thumb is
                    // dragged.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                downX = curX;
                downY = curY;
                currentThumb = thumbPressedBitmap;
                // A drag starts from the resting end of the current state, not from the current
                // thumbX.
                downThumbX = checked ? rightBound : leftBound;
                dragChecked = checked;
                break;
            case MotionEvent.ACTION_MOVE:
                final float duration = event.getEventTime() - event.getDownTime();
                // The thumb follows the finger's offset from the down point, clamped to the two
                // bounds.
                thumbX = downThumbX + event.getX() - downX;
                if (thumbX >= rightBound) {
                    thumbX = rightBound;
                }
                if (thumbX <= leftBound) {
                    thumbX = leftBound;
                }
                // Past the midpoint counts as checked; on a 120x60 track that means thumbX above
                // 30.
                dragChecked = thumbX > (switchWidth / 2) - (thumbWidth / 2);
                break;
            case MotionEvent.ACTION_UP:
                currentThumb = thumbBitmap;
                final float upDuration = event.getEventTime() - event.getDownTime();
                // a short touch without movement counts as a click
                if (diffY < touchSlop && diffX < touchSlop && upDuration < clickTimeout) {
                    if (clickRunnable == null) {
                        clickRunnable = new SwitchClickRunnable(this);
                    }
                    // If the runnable cannot be queued, the click is performed directly.
                    if (!post(clickRunnable)) {
                        performClick();
                    }
                } else {
                    startAnimation(dragChecked);
                }
                break;
        }
        invalidate();
        return isEnabled();
    }

    @Override
    public boolean performClick() {
        // A click animates toward the opposite state; the checked field changes only when the
        // animation ends.
        startAnimation(!checked);
        return true;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            thumbX = checked ? rightBound : leftBound;
            currentBackground = checked ? onBitmap : offBitmap;
            invalidate();
            // notifying stays true while listeners run, so a nested setChecked updates the state
            // without notifying again.
            if (!notifying) {
                notifying = true;
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(UISwitchButton.this, this.checked);
                }
                if (widgetCheckedListener != null) {
                    widgetCheckedListener.onCheckedChanged(UISwitchButton.this, this.checked);
                }
                notifying = false;
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A disabled switch is drawn at 85 of 255 alpha, about a third.
        alpha = enabled ? fullAlpha : 85;
        super.setEnabled(enabled);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // The listener is kept here and called from setChecked instead of being handed to
        // CheckBox.
        checkedChangeListener = listener;
    }

    void setOnCheckedChangeWidgetListener(CompoundButton.OnCheckedChangeListener listener) {
        widgetCheckedListener = listener;
    }

    @Override
    public void toggle() {
        // Toggling applies at once, without animation.
        setChecked(!checked);
    }
}
