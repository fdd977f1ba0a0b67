/*
 * Floating-button menu that fills its parent's height. On first layout it builds animators from
 * the positions measured then. Tapping the fab drops and rotates it, raises a dark background with
 * a round cut-out, and flies the item views in from the right; tapping again collapses everything.
 * showPubs merges the first three items and raises a grid of pubs, and hideItems reverses that;
 * dismiss chooses between collapse and hideItems by pubsShown. setMenuItems must run before that
 * first layout, and showPubs and hideItems expect at least three items. expanded and pubsShown are
 * read here but never assigned by this class's own methods.
 */
package com.nordarex.ips.mobile.assistant.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordarex.ips.mobile.assistant.R;
import com.nordarex.ips.mobile.assistant.resource.DeviceUtils;

import java.util.List;

public class BottomMenu extends FrameLayout implements View.OnClickListener {
	// 菜单的状态
	boolean expanded = false;
	/**
	 * When true, dismiss runs hideItems instead of collapse.
	 */
	boolean pubsShown = false;

	/**
	 * Taken from the default display, so it is the full screen width, not this view's width. It is
	 * used as the off-screen start x for the items.
	 */
	private float screenWidth;// 屏幕宽度
	/**
	 * Set once buildAnimations runs. After that, setMenuItems throws.
	 */
	private boolean attached = false;
	/**
	 * Zero means not yet recorded. Otherwise it is the first item's y at the first fab tap, and
	 * every later expand resets each item to it.
	 */
	private float itemBaseY = 0;
	/**
	 * Zero means not yet recorded. Once set, it is the fab's y before the menu first drops it.
	 */
	float fabBaseY = 0;

	/**
	 * These four sets are built lazily and reused. Their start and end values are fixed when they
	 * are built.
	 */
	private AnimatorSet hideItemsAnimator;
	private AnimatorSet showPubsAnimator;
	private AnimatorSet expandAnimator;// 展开菜单的动画
	private AnimatorSet collapseAnimator;// 收起菜单的动画

	// View
	View fab;
	GridView pubGrid;
	private LinearLayout itemContainer;
	private BGView bgView;

	// Adapter, Data
	private BaseAdapter pubAdapter = new MenuItemAdapter(this);
	/**
	 * Holds BottomMenuItem objects as a raw list. Indexes 0 to 2 are read by the pubs animations.
	 */
	List menuItems;
	List pubs;

	OnMenuItemClickListener menuClickListener;
	OnTextItemClickListener pubClickListener;

	/**
	 * If the background view's height is less than delta, change it's height. For adjusting
	 * showing pubs' list
	 */
	void ensureBgHeight(int delta) {
		// Only ever grows the background. A smaller delta leaves the current height unchanged.
		int alreadyHeight = bgView.getHeight();
		if (alreadyHeight < delta) {
			bgView.setHeight(delta);
		}
	}

	/**
	 * Records the y only on the first call. Later calls keep that value even if the layout moves.
	 */
	private void saveItemBaseY(View itemView) {
		if (itemBaseY == 0) {
			itemBaseY = itemView.getY();
		}
	}

	// 创建bottomMenu时被调用
	public BottomMenu(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public BottomMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public BottomMenu(Context context) {
		super(context);
		initViews();
	}

	/**
	 * 初始化bottomMenu的视图
	 */
	private void initViews() {
		// 添加子布局，同时保存添加的子布局引用
		ViewGroup contentView = (ViewGroup) View.inflate(getContext(), R.layout.bottomdialog_content, this);

		// 确保高度设置为 match_parent
		ViewGroup.LayoutParams params = getLayoutParams();
		// Layout params are often still null when this runs from a constructor. In that case the
		// match_parent check is skipped.
		if (params != null) {
			if(params.height != ViewGroup.LayoutParams.MATCH_PARENT) {
				throw new IllegalStateException("bottomMenu's height must set to match parent");
			}
		}

		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Point size = new Point();
		wm.getDefaultDisplay().getSize(size);

		screenWidth = size.x;

		// Inserted at index 0 so it draws beneath the item container, grid and fab. It starts 84dp
		// tall and can grow through ensureBgHeight.
		bgView = new BGView(getContext());
		LayoutParams bgLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) DeviceUtils.dpToPx(getContext(), 84));
		contentView.addView(bgView, 0, bgLayoutParams);

		itemContainer = (LinearLayout) findViewById(R.id.dialog_item_container);
		pubGrid = (GridView) findViewById(R.id.dialog_pub_lists);
		pubGrid.setAdapter(pubAdapter);
		pubGrid.setOnItemClickListener(new MenuItemClickListener(this));
		fab = findViewById(R.id.dialog_fab);
		fab.setOnClickListener(this);
	}

	/** 建立子视图的动画 */
	private void buildAnimations() {
		// Runs from the first onLayout, because the heights and child positions below are zero
		// before layout.
		attached = true;

		if (fabBaseY == 0) {
			fabBaseY = fab.getY();
		}

		// Drops the fab to 109dp above the menu's bottom edge. The rise animator returns it to the
		// y it has at build time.
		ObjectAnimator fabDownAnimator = ObjectAnimator.ofFloat(fab, "y", fab.getY(),
				getHeight() - DeviceUtils.dpToPx(getContext(), 109));
		ObjectAnimator fabUpAnimator = ObjectAnimator.ofFloat(fab, "y",
				getHeight() - DeviceUtils.dpToPx(getContext(), 109), fab.getY());
		fabUpAnimator.setDuration(500);
		ObjectAnimator fabRotateOutAnimator = ObjectAnimator.ofFloat(fab, "rotation", 0, -45);
		ObjectAnimator fabRotateBackAnimator = ObjectAnimator.ofFloat(fab, "rotation", -45, 0);
		fabRotateBackAnimator.setDuration(500);
		fabDownAnimator.setDuration(150);
		fabRotateOutAnimator.setDuration(150);

		expandAnimator = new AnimatorSet();
		expandAnimator.addListener(new MenuShownListener(this));
		Animator bgUpAnimator = ObjectAnimator.ofFloat(bgView, "y", getHeight(),
				getHeight() - bgView.getHeight());
		ObjectAnimator bgDownAnimator = ObjectAnimator.ofFloat(bgView, "y",
				getHeight() - bgView.getHeight(), getHeight());
		bgUpAnimator.setDuration(300);
		AnimatorSet animatorSetItemsOut = new AnimatorSet();
		AnimatorSet animatorSetForCollapse = new AnimatorSet();

		expandAnimator.playTogether(fabDownAnimator, fabRotateOutAnimator);
		// The playTogether call before this makes the fab drop and rotation run together (150ms).
		// This call then starts the background rise only after the drop ends.
		expandAnimator.playSequentially(fabDownAnimator, bgUpAnimator);
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			View itemView = itemContainer.getChildAt(i);
			// The floating action icon comes from right
			Animator animatorTransX = ObjectAnimator.ofFloat(itemView, "x", screenWidth,
					itemView.getX());
			// Staggers the items by 10ms each. For example, the third item (i = 2) starts 20ms
			// after the first.
			animatorTransX.setStartDelay(10 * i);
			Animator animatorGoDown = ObjectAnimator.ofFloat(itemView, "y", itemView.getY(),
					getHeight());
			animatorGoDown.setDuration(500);
			animatorTransX.setInterpolator(AnimationUtils.loadInterpolator(getContext(),
					android.R.anim.overshoot_interpolator));
			animatorSetItemsOut.playTogether(animatorTransX);
			animatorSetForCollapse.playTogether(animatorGoDown);
		}
		// Adds the item fly-in after the background rise. The expand order is therefore fab, then
		// background, then items.
		expandAnimator.playSequentially(bgUpAnimator, animatorSetItemsOut);

		collapseAnimator = new AnimatorSet();
		// AnimatorSet.setDuration applies to every child, so the 500ms set on the fab-up,
		// rotate-back and item-down animators becomes 200ms.
		collapseAnimator.setDuration(200);
		collapseAnimator.playTogether(fabUpAnimator, bgDownAnimator, animatorSetForCollapse,
				fabRotateBackAnimator);
		collapseAnimator.addListener(new MenuCollapseListener(this));

		// 设置初始状态
		bgView.setTranslationY(getHeight());
		for (int i = 0; i < itemContainer.getChildCount(); i++) {
			View itemView = itemContainer.getChildAt(i);
			itemView.setTranslationX(screenWidth - itemView.getX());
		}
	}

	/** 建立显示项目列表的动画 */
	private void buildShowPubsAnimation() {
		// Built once; the positions used are the ones current at the first showPubs.
		if (showPubsAnimator == null) {
			showPubsAnimator = new AnimatorSet();
			DisplayMetrics metrics = getResources().getDisplayMetrics();

			// 生成所需要的动画效果
			View button1 = ((BottomMenuItem) menuItems.get(0)).getItemView();
			View button2 = ((BottomMenuItem) menuItems.get(1)).getItemView();
			View button3 = ((BottomMenuItem) menuItems.get(2)).getItemView();

			ObjectAnimator animatorAlphaOut = ObjectAnimator.ofFloat(null, "alpha", 0.5f, 0.0f);
			ObjectAnimator animatorAlphaIn = ObjectAnimator.ofFloat(null, "alpha", 0.5f, 1.0f);

			Animator animatorView1AlphaOut = animatorAlphaOut.clone();
			animatorView1AlphaOut.setTarget(((BottomMenuItem) menuItems.get(0)).getItemView());
			Animator animatorView2AlphaOut = animatorAlphaOut.clone();
			animatorView2AlphaOut.setTarget(((BottomMenuItem) menuItems.get(1)).getItemView());
			Animator animatorView3AlphaIn = animatorAlphaIn.clone();
			animatorView3AlphaIn.setTarget(((BottomMenuItem) menuItems.get(2)).getItemView());

			// Slides button 1 right until its left edge meets button 2's left edge. Example: width
			// 1080, buttons 200 wide gives 1080/2−100−200 = 240 → 440. These are integer
			// divisions.
			ObjectAnimator animatorButton1MoveRight = ObjectAnimator.ofFloat(button1, "x", metrics.widthPixels / 2
					- button2.getWidth() / 2 - button1.getWidth(), metrics.widthPixels / 2
					- button2.getWidth() / 2);
			// Slides button 3 left from just right of button 2 onto button 2's position. With the
			// same numbers it goes 640 → 440.
			ObjectAnimator animatorButton3MoveLeft = ObjectAnimator.ofFloat(button3, "x", metrics.widthPixels / 2
					+ button2.getWidth() / 2, metrics.widthPixels / 2 - button2.getWidth() / 2);

			AnimatorSet animatorMoveButton1 = new AnimatorSet();
			animatorMoveButton1.playTogether(animatorView1AlphaOut, animatorButton1MoveRight);
			AnimatorSet animatorMoveButton3 = new AnimatorSet();
			animatorMoveButton3.playTogether(animatorView3AlphaIn, animatorButton3MoveLeft);

			AnimatorSet animatorMoveAllButton = new AnimatorSet();
			animatorMoveAllButton.playTogether(animatorMoveButton1, animatorMoveButton3, animatorView2AlphaOut);

			// The fab's y is converted into itemContainer coordinates, because button 3's y is
			// relative to that container.
			ObjectAnimator animatorButton3MoveDown = ObjectAnimator.ofFloat(button3, "y", button3.getY(), fab.getY()
					- itemContainer.getY());
			ObjectAnimator animatorFABDisappear = ObjectAnimator.ofFloat(fab, "alpha", 1.0f, 0.0f);
			ObjectAnimator animatorFABSmile = ObjectAnimator.ofFloat(button3.findViewById(R.id.item_image),
					"rotation", 0, -180);

			animatorButton3MoveDown.addListener(new MenuFadeOutListener(this, button3));

			AnimatorSet animatorMoveButton3DownAndFABDisappear = new AnimatorSet();
			animatorMoveButton3DownAndFABDisappear.playTogether(animatorButton3MoveDown, animatorFABDisappear,
					animatorFABSmile);

			// The grid rises so its bottom meets the menu's bottom. The background clone uses the
			// same values, so it starts from bgView's y at build time.
			ObjectAnimator animatorGridMoveUp = ObjectAnimator.ofFloat(pubGrid, "y", bgView.getY(), getHeight()
					- pubGrid.getHeight());
			Animator animatorBgUp = animatorGridMoveUp.clone();
			animatorBgUp.setTarget(bgView);
			float deltaY = fab.getY() - itemContainer.getY();
			// Button 3 rises by the same distance as the grid. Example: menu height 1800, grid
			// height 600, background y 1600 gives a rise of 400, from deltaY to deltaY−400.
			ObjectAnimator animatorButton3MoveUp = ObjectAnimator.ofFloat(button3, "y", deltaY, deltaY
					- (bgView.getY() - (getHeight() - pubGrid.getHeight())));

			animatorGridMoveUp.addListener(new MenuExpandStartListener(this));

			AnimatorSet animatorMoveGridAndButton3UpAndBgUp = new AnimatorSet();
			animatorMoveGridAndButton3UpAndBgUp.playTogether(animatorGridMoveUp, animatorBgUp, animatorButton3MoveUp);

			// The three phases are: merge the buttons, drop button 3 onto the fab while the fab
			// fades, then raise the grid, background and button 3.
			showPubsAnimator.playSequentially(animatorMoveAllButton, animatorMoveButton3DownAndFABDisappear,
					animatorMoveGridAndButton3UpAndBgUp);
			showPubsAnimator.addListener(new MenuOpenedListener(this));
		}

		// 确保显示表格时背景的高度不小于表格的高度
		ensureBgHeight(pubGrid.getHeight());
	}

	/** 建立隐藏items的动画 */
	private void buildHideItemsAnimation() {
		// Built once. Button 3 returns onto the fab, in itemContainer's coordinates.
		if (hideItemsAnimator == null) {
			hideItemsAnimator = new AnimatorSet();
			View button3 = ((BottomMenuItem) menuItems.get(2)).getItemView();

			// 生成所需要的动画效果
			ObjectAnimator animatorButton3MoveDown = ObjectAnimator.ofFloat(button3, "y", button3.getY(), fab.getY()
					- itemContainer.getY());
			// Grid and background slide down to the menu's bottom edge, out of view.
			ObjectAnimator animatorGridMoveDown = ObjectAnimator.ofFloat(pubGrid, "y", pubGrid.getY(), getHeight());
			ObjectAnimator animatorBgMoveDown = ObjectAnimator.ofFloat(bgView, "y", bgView.getY(), getHeight());
			// Despite its name, this takes button 3 from opaque to transparent while the fab
			// returns to opaque.
			ObjectAnimator animatorButton3FadeIn = ObjectAnimator.ofFloat(button3, "alpha", 1.0f, 0.0f);
			ObjectAnimator animatorFABresume = ObjectAnimator.ofFloat(fab, "alpha", 0.0f, 1.0f);

			AnimatorSet animatorDownAll = new AnimatorSet();
			animatorDownAll.playTogether(animatorButton3MoveDown, animatorBgMoveDown, animatorGridMoveDown);
			AnimatorSet animatorItemsDisappear = new AnimatorSet();
			animatorItemsDisappear.playTogether(animatorButton3FadeIn, animatorFABresume);
			animatorItemsDisappear.addListener(new MenuShowStartListener(this));

			// Everything moves down first; only then do button 3 and the fab swap visibility.
			hideItemsAnimator.playSequentially(animatorDownAll, animatorItemsDisappear);
			hideItemsAnimator.addListener(new MenuHideAnimatorListener(this, button3));
		}
	}

	/**
	 * 收缩Menu
	 */
	public void collapse() {
		// Does nothing unless expanded is true.
		if (expanded) {
			collapseAnimator.start();
		}
	}

	/**
	 * 设置MenuItem
	 */
	public void setMenuItems(List items) {
		menuItems = items;
		if (attached) {
			// Items added after the animations are built would have no fly-in or collapse
			// animators. This is because buildAnimations only reads the children present at that
			// time.
			throw new IllegalAccessError("this method must be called before onResume, onAttachedToWindow");
		}
		for (int i = 0; i < items.size(); i++) {
			View itemView = View.inflate(getContext(), R.layout.bottomdialog_item, null);
			BottomMenuItem item = (BottomMenuItem) items.get(i);
			TextView tv = (TextView) itemView.findViewById(R.id.desc);
			// Each item view gets the id 300000 plus its index, for example 300002 for the third
			// item.
			itemView.setId(300000 + i);
			tv.setText(item.getText());
			ImageView image = (ImageView) itemView.findViewById(R.id.item_image);
			// The item's getId() value is used as the drawable resource for the icon.
			image.setImageResource(item.getId());
			itemView.setOnClickListener(new MenuItemOnClickListener(this, item));
			item.setItemView(itemView);
			itemContainer.addView(itemView);
		}
	}

	/**
	 * 展开bottomMenu
	 */
	public void expand() {
		// Converts 84dp to pixels, rounded to the nearest pixel. Example: at a density of 2.625,
		// 220.5 becomes 221.
		ensureBgHeight((int) (DeviceUtils.dpToPx(getContext(), 84) + 0.5));
		expandAnimator.start();
	}

	/**
	 * 用于切换到第三个按钮时动画
	 */
	public void showPubs() {
		// A null or empty pubs list leaves the menu unchanged.
		if (pubs == null || pubs.size() == 0) {
			return;
		}
		buildShowPubsAnimation();
		// A call while the animation is running is ignored rather than restarted.
		if (showPubsAnimator != null && !showPubsAnimator.isRunning()) {
			showPubsAnimator.start();
		}
	}

	public void hideItems() {
		buildHideItemsAnimation();

		// As in showPubs, a repeat call during the animation is ignored.
		if (hideItemsAnimator != null && !hideItemsAnimator.isRunning()) {
			hideItemsAnimator.start();
		}
	}

	public void dismiss() {

		if (!pubsShown) {
			collapse();
		} else {
			hideItems();
		}
	}

	/**
	 * BottomMenu的背景view
	 */
	public static class BGView extends View {

		private Paint paint;
		private Bitmap bgBitmap;
		private int holeRadius;
		private Bitmap holeBitmap;
		private PorterDuffXfermode clearMode;
		private boolean dirty = false;

		public BGView(Context context) {
			this(context, null);
		}

		public BGView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initPaint();
		}

		/** 初始化Paint */
		private void initPaint() {
			// A software layer gives this view its own bitmap. The DST_OUT pass in onDraw then
			// erases pixels only from that layer.
			setLayerType(LAYER_TYPE_SOFTWARE, null);
			paint = new Paint();
			paint.setAntiAlias(true);
			// DST_OUT keeps the destination only where the source is transparent, so the opaque
			// oval erases a circle.
			clearMode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
		}

		@Override
		public void invalidate() {
			// Marks the bitmaps stale so the next onDraw rebuilds them at the current size, for
			// example after setHeight.
			dirty = true;
			super.invalidate();
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
			// The bitmaps are released on detach. Because bgBitmap becomes null, onDraw recreates
			// both if the view is drawn again.
			if (bgBitmap != null) {
				bgBitmap.recycle();
				bgBitmap = null;
			}
			if (holeBitmap != null) {
				holeBitmap.recycle();
				holeBitmap = null;
			}
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			// Views 4000px or larger in either dimension draw nothing at all.
			if (getHeight() < 4000 && getWidth() < 4000) {
				if (bgBitmap == null || dirty) {
					dirty = false;
					com.c.a.e.c.c("the width, height is: " + getWidth() + ", " + getHeight());
					bgBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas1 = new Canvas(bgBitmap);
					Paint paint1 = new Paint();
					// Fills the whole view with translucent black.
					paint1.setColor(Color.parseColor("#AA000000"));
					canvas1.drawRect(0, 0, getWidth(), getHeight(), paint1);
					// The hole has a 19dp radius, drawn as a filled circle in a square bitmap
					// twice that size.
					holeRadius = (int) DeviceUtils.dpToPx(getContext(), 19);
					holeBitmap = Bitmap.createBitmap(holeRadius * 2, holeRadius * 2, Bitmap.Config.ARGB_8888);
					Canvas canvas2 = new Canvas(holeBitmap);
					Paint paint2 = new Paint();
					paint2.setAntiAlias(true);
					canvas2.drawOval(new RectF(0, 0, holeRadius * 2, holeRadius * 2), paint2);
				}
				canvas.save();

				if (!bgBitmap.isRecycled()) {
					canvas.drawBitmap(bgBitmap, 0, 0, paint);
				}

				paint.setXfermode(clearMode);
				// Centres the hole horizontally and puts its centre 6dp above the top edge. With r
				// = 19dp, only a 13dp-deep arc cuts into the view.
				canvas.translate(getWidth() / 2 - holeRadius, -(holeRadius + DeviceUtils.dpToPx(getContext(), 6)));
				if (!holeBitmap.isRecycled()) {
					canvas.drawBitmap(holeBitmap, 0, 0, paint);
				}

				// Resets the shared paint so the next frame's background draw is not erased.
				paint.setXfermode(null);
				canvas.restore();
			}
		}

		/**
		 * Needs layout params to be set. The invalidate call marks the bitmaps dirty so they are
		 * redrawn at the new height.
		 */
		public void setHeight(int setHeight) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			lp.height = setHeight;
			setLayoutParams(lp);
			invalidate();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_fab:
			if (!expanded) {
				// A tap while the expand animation is running is ignored.
				if (!expandAnimator.isRunning()) {
					// Before expanding, each item is reset: label visible, fully opaque, y back to
					// its recorded base, and pushed off to the right. This undoes changes left by
					// the pubs animations.
					for (int i = 0; i < itemContainer.getChildCount(); i++) {
						View itemView = itemContainer.getChildAt(i);
						itemView.findViewById(R.id.desc).setVisibility(View.VISIBLE);
						saveItemBaseY(itemView);
						itemView.setAlpha(1.0f);
						itemView.setY(itemBaseY);
						itemView.setTranslationX(screenWidth);
						itemView.setVisibility(View.VISIBLE);
					}
					expand();
				}
			} else {
				collapse();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Only the first layout builds the animators. Later layouts keep the positions captured at
		// that time.
		if (expandAnimator == null) {
			buildAnimations();
		}
	}

	/**
	 * 设置MenuItem点击的监听器
	 */
	public void setOnMenuClickedListener(OnMenuItemClickListener listener) {
		this.menuClickListener = listener;
	}

	/**
	 * 设置PubItem点击的监听器
	 */
	public void setOnPubClickedListener(OnTextItemClickListener listener) {
		pubClickListener = listener;
	}

	/**
	 * 设置需要在菜单中展示的项目列表
	 */
	public void setPubs(List pubs) {
		// The grid adapter was built with this menu. Notifying it makes the grid refresh after the
		// list reference changes.
		this.pubs = pubs;
		pubAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置menu的样式
	 */
	public void setType(int type) {
		// Always throws, whatever the type.
		throw new UnsupportedOperationException("unSupoort now");
	}
}
