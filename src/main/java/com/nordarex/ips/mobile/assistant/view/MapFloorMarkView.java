/*
 * Shows floors in a Gallery with a fixed marker drawn behind the items. setFloors stores the list
 * and attaches FloorAdapter, selection changes go to FloorSelectionListener, and each touch that
 * ends restarts a 50 ms timer that runs a FloorScrollTask. selectPosition reports a newly selected
 * position once to the OnPairSelectedListener, passing that floor's rank and currentPosition.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.model.Category;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;

import java.util.List;
import java.util.Timer;

public class MapFloorMarkView extends Gallery {
    Context context;
    List floors = null; // 地图楼层集合
    private FloorAdapter floorAdapter;// 地图楼层适配器
    int currentPosition;// 当前选中的楼层位置
    private OnPairSelectedListener floorCallBack; // 地图楼层关联地图回调事件

    private AdapterView.OnItemSelectedListener itemSelectedListener =
            new FloorSelectionListener(this);

    /**
     * Starts at -1, so the first selectPosition call with any valid index passes the change test.
     */
    private int selectedPosition = -1;// 选中的位置

    /**
     * This is the width of the display, not of this view, so the marker is centred on the screen.
     */
    private float screenWidth;// 屏幕宽度

    private float markHeight;// 楼层指示器的高度

    private Paint paint;

    /**
     * A cancelled Timer cannot schedule again, so restartTimer replaces it after cancelling; each
     * Timer runs its own thread.
     */
    private Timer timer = new Timer();

    TextView titleView;

    int lastPosition = Integer.MIN_VALUE;

    public MapFloorMarkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public MapFloorMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public MapFloorMarkView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    private void init() {
        WindowManager wm = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);

        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        screenWidth = point.x;

        markHeight = DeviceUtils.dpToPx(getContext(), 40);

        Gallery.LayoutParams lpand =
                new Gallery.LayoutParams(LayoutParams.MATCH_PARENT, (int) DeviceUtils.dpToPx(getContext(),
                        60));
        setLayoutParams(lpand);
        setGravity(Gravity.CENTER);
        setSpacing(5);
        // The adapter is built here but attached only when setFloors runs.
        floorAdapter = new FloorAdapter(this);
        setOnItemSelectedListener(itemSelectedListener);
        paint = new Paint();
    }

    // 选中一个楼层
    final void selectPosition(int position) {
        // floors is dereferenced once a callback is set, so setFloors must already have run.
        // selectedPosition moves only when a report is sent: setOnCallBackFloor(cb, 2) sends the
        // rank of floors[2], then 2.
        if (selectedPosition != position) {
            if (floorCallBack != null && floors.size() > 0) {
                selectedPosition = position;
                System.out.println("currentPosition===" + position);
                floorCallBack.onPairSelected(((Category) floors.get(position))
                                .getRank(),
                        currentPosition);
            }
        }
    }

    Handler handler = new FloorScrollHandler(this);

    final void restartTimer() {
        // Cancelling drops the waiting task, so when lifts come within 50 ms of each other, only
        // the last task runs.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new FloorScrollTask(this), 50);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // View draws children after onDraw, so the white band and the circles sit under the floor
        // items.
        super.onDraw(canvas);
        // 楼层指示器
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // The band is 40 dp tall. The outer circle's 30 dp radius around its 20 dp centre line
        // spans from -10 dp to 50 dp, past the band's bottom, while the 20 dp inner circle just
        // fills the band's height.
        canvas.drawRect(new RectF(0, 0, screenWidth, markHeight), paint);
        // 外层指示器
        canvas.drawCircle(screenWidth / 2, markHeight / 2,
                DeviceUtils.dpToPx(getContext(), 30), paint);
        // 内层指示器
        paint.setColor(0xFFDC3C3C);
        canvas.drawCircle(screenWidth / 2, markHeight / 2,
                DeviceUtils.dpToPx(getContext(), 20), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起时重新计时
        if (event.getAction() == MotionEvent.ACTION_UP) {
            restartTimer();
        }
        return super.onTouchEvent(event);
    }

    // 初始化楼层集合
    public void setFloors(List floors) {
        this.floors = floors;
        setAdapter(floorAdapter);
    }

    public void setOnCallBackFloor(OnPairSelectedListener floorCallBack,
                                   int current) {
        this.floorCallBack = floorCallBack;
        currentPosition = current;
        selectPosition(currentPosition);
    }
}
