/*
 * Shows a dial image that the user spins by dragging, with a ring of icons from an adapter
 * orbiting its centre and a content view in the middle. Each setter that changes the image, icons
 * or centre view registers a one-shot pre-draw listener, and onPreDraw then measures the views,
 * builds the base matrix and picks the icon orbit radius. Touches on the image or on any icon go
 * through onEvent, which turns the finger angle into a dial angle, redraws through
 * rotationAndTranslation and, on release, snaps to the nearest icon step with a Handler-driven
 * animation. oldRotation, newRotation and mLastRotation carry the angle between these calls.
 */
package oms.mmc.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import oms.mmc.R;

/**
 * 旋转罗盘控件
 */
public class RotationLayout extends LinearLayout implements ViewTreeObserver.OnPreDrawListener, View.OnTouchListener {

	/**
	 * 记录当前放置的图片
	 */
	public ImageView mLuoPanImageView;

	/**
	 * 记录并且显示图片位置
	 */
	public AbsoluteLayout mDiagramsLayout;

	/**
	 * 中心图片的布局
	 */
	public ViewGroup mBaguaLayout;
	/**
	 * 没开始旋转之前记录的位置
	 */
	public int oldRotation = 0;
	/**
	 * 旋转后的位置
	 */
	public int newRotation = 0;
	/**
	 * 记录上次旋转后的位置
	 */
	public int mLastRotation = 0;
	/**
	 * 每个小图标之间的角度
	 */
	public int mDegress = 0;

	/**
	 * Bound to the Looper of the thread that builds the view, so each animation step below runs
	 * there and reposts itself until its time is up.
	 */
	public Handler mHandler = new Handler();

	public float mLuoPanPx;//罗盘中心点X
	public float mLuoPanPy;//罗盘中心点Y
	public float diagramsRadius; //每个小图标的半径
	public float rotationRadius; //小图标的中心点在罗盘上的半径
	public PointF mDiagramsPoint; // 小图标的偏移点
	/**
	 * Set in onPreDraw to scale and centre the drawable in the padded area; rotation() copies it
	 * for each frame, so angles are absolute and never pile up.
	 */
	public Matrix mBaseMatrix = new Matrix(); // 必须用来记录初始位置的基本matrix

	public RotationLayout(Context context) {
		super(context);
		init(context);
	}

	public RotationLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LinearLayout.inflate(context,R.layout.oms_mmc_rotation_layout, this);
		mBaguaLayout = (ViewGroup) findViewById(R.id.center_layout);
		mDiagramsLayout = (AbsoluteLayout) findViewById(R.id.diagrams_layout);
		mLuoPanImageView = (ImageView) findViewById(R.id.luopan_imageview);

		// MATRIX scale type is needed for setImageMatrix in rotation() to take effect.
		mLuoPanImageView.setScaleType(ImageView.ScaleType.MATRIX);
		mLuoPanImageView.setOnTouchListener(this);
	}

	/**
	 * 获取一个角度
	 */
	private int getRotation(float rawx, float rawy, float luoPanPx,float luoPanPy) {
		// Angle of the vector from the touch point to the centre, truncated to whole degrees in
		// -180..180; because screen y grows downward, a clockwise drag raises it.
		return (int)Math.toDegrees((float)Math.atan2(luoPanPy - rawy, luoPanPx - rawx));
	}

	public boolean isEnableTouch = true;
	public boolean isMoving = false;
	public Point mTempDownPoint;

	/** <br/>功能简述:touch事件操作
	 * <br/>功能详细描述:图片Touch事件
	 */
	private void onEvent(int actionEvent, float rawx, float rawy, float luoPanPx, float luoPanPy) {
		if (!isEnableTouch) {
			return;
		}
		switch (actionEvent) {
		case MotionEvent.ACTION_DOWN:// 按下的时候用来记录初始位置
			// Restarting from the committed angle, which is normally a multiple of mDegress, means
			// a release without movement commits it unchanged.
			oldRotation = getRotation(rawx, rawy, luoPanPx, luoPanPy);
			newRotation = mLastRotation;
			break;
		case MotionEvent.ACTION_MOVE://按着移动的时候时候实时移动图片
			// Adds the change in finger angle since the press to the committed angle, e.g. press
			// at 30, now at 50, mLastRotation 90 gives newRotation 110; mLastRotation waits until
			// release.
			final int deltaRotation = getRotation(rawx, rawy, luoPanPx, luoPanPy)- oldRotation;
			final int moveRotation = newRotation = mLastRotation+ deltaRotation;
			if ((deltaRotation) != 0) {
				rotationAndTranslation(moveRotation);
			}
			break;
		case MotionEvent.ACTION_UP:
			// With mDegress 0 (no icons) any angle is kept; Java's remainder takes the sign of
			// newRotation, so negative angles snap the same way.
			final int restRotation = mDegress != 0 ? newRotation % mDegress: 0;
			if (restRotation == 0) {
				mLastRotation = newRotation;
			} else {
				// A nonzero remainder means newRotation is nonzero, so the sign division works. r1
				// is the step boundary toward zero and r2 the next one away from it; the nearer
				// wins, ties go to r1. Example: step 45, angle 100 gives 90 and 135, so 90; -100
				// gives -90.
				final int r1 = newRotation / mDegress * mDegress;
				final int r2 = r1 + (newRotation / Math.abs(newRotation) * mDegress);
				if (Math.abs(newRotation - r1) > Math.abs(r2 - newRotation)) {
					// mLastRotation is committed before the animation, which starts from
					// newRotation.
					mLastRotation = r2;
					rotationAndTranslationTo(r2, ANIMATION_TIME);
				} else {
					mLastRotation = r1;
					rotationAndTranslationTo(r1, ANIMATION_TIME);
				}
			}
			break;
		}

	}

	/**
	 * ViewTreeObserver
	 */
	private void setListener() {
		// requestLayout makes sure a new traversal, and with it onPreDraw, happens with current
		// sizes.
		getViewTreeObserver().addOnPreDrawListener(this);
		requestLayout();
	}

	/** <br/>功能简述:罗盘中间的内容
	 */
	public void addCenterView(View view) {
		mBaguaLayout.addView(view);
		setListener();
	}

	@Override
	public boolean onPreDraw() {
		// Removed at once so the geometry is computed only once per setListener call.
		getViewTreeObserver().removeOnPreDrawListener(this);

		//罗盘的实际宽与高
		int viewWidth = mLuoPanImageView.getWidth();
		int viewHeight = mLuoPanImageView.getHeight();

		if (viewWidth == 0 || viewHeight == 0) { //没有初始化过，就认为是当前宽与高
			viewWidth = getWidth();
			viewHeight = getHeight();
		}

		final int w = viewWidth - mLuoPanImageView.getPaddingLeft()
				- mLuoPanImageView.getPaddingRight(); //罗盘去掉左右padding后的宽
		final int h = viewHeight - mLuoPanImageView.getPaddingTop()
				- mLuoPanImageView.getPaddingBottom(); //罗盘去掉上下padding后的高

		Drawable d = mLuoPanImageView.getDrawable();
		int Bitmapwidth;  //罗盘图片宽
		int Bitmapheight; //罗盘图片高
		if (d != null) {
			Bitmapwidth = d.getIntrinsicWidth();
			Bitmapheight = d.getIntrinsicHeight();
		} else { //默认都为当前宽与高
			Bitmapwidth = viewWidth; 
			Bitmapheight = viewHeight;
		}

		RectF src = new RectF();
		RectF dst = new RectF();

		src.set(0, 0, Bitmapwidth, Bitmapheight); // 图片原始宽与高
		dst.set(0, 0, w, h); // 设置当前边界宽与高
		
		// CENTER keeps the aspect ratio, e.g. a 400x400 image in a 600x800 area becomes 600x600
		// shifted 100 down.
		mBaseMatrix.setRectToRect(src,dst, Matrix.ScaleToFit.CENTER);
		
		// Centre of the padded content area, which matches the image centre after CENTER fitting;
		// rotation() pivots here.
		mLuoPanPx = w /2f;
		mLuoPanPy = h /2f;
		
		final float senterRadius = Math.max(mBaguaLayout.getWidth(),mBaguaLayout.getHeight()) / 2f;//中间最小半径
		final float topRadius = Math.min(viewWidth,viewHeight) / 2f; //罗盘顶边界半径

		//每个小图标的大小按第一个子View计算
		diagramsRadius = (mDiagramsLayout.getChildCount() > 0 ? mDiagramsLayout
				.getChildAt(0).getHeight() : 0) / 2.0f;  //每个小图标的半径
		
		// Icon centres sit one icon diameter inside the edge, e.g. edge radius 200 and icon radius
		// 20 give 160.
		rotationRadius = topRadius - diagramsRadius * 2; // 小图标的中心点在罗盘上的半径

		// 保证相邻的小图标不会重叠
		mDiagramsPoint = new PointF(0, rotationRadius);
		// Rotating (0, R) by the step θ gives (R sin θ, R cos θ), whose squared distance from (0,
		// R) is R²(2 − 2cos θ), the squared chord between neighbouring icon centres.
		float x1 = (float) (mDiagramsPoint.x * Math.cos((float) Math.toRadians(mDegress)) + mDiagramsPoint.y* Math.sin((float) Math.toRadians(mDegress)));
		float y1 = (float) (mDiagramsPoint.x * Math.sin((float) Math.toRadians(mDegress)) + mDiagramsPoint.y * Math.cos((float) Math.toRadians(mDegress)));
		// A single icon (360 degrees) has no neighbour to keep clear of.
		if(mDegress < 360 && ((y1 - mDiagramsPoint.y)*(y1 - mDiagramsPoint.y)+x1*x1) < diagramsRadius*diagramsRadius * 4){
			// When that chord is under one icon diameter, R grows until it equals 2r: R = 2r /
			// sqrt(2 − 2cos θ); r 20 and step 90 give about 28.3.
			rotationRadius = (float) Math.sqrt((diagramsRadius*diagramsRadius * 4) / (2-2*Math.cos((float) Math.toRadians(mDegress))));
		}
		
		/**
		 * 中间view的空间不足时，缩小中间view到小图标内侧
		 */
		float cr = (rotationRadius - diagramsRadius);
		// The centre view must fit inside the icon ring; the cast requires its parent to be a
		// FrameLayout.
		if(cr < senterRadius){
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBaguaLayout.getLayoutParams();
			lp.width = lp.height = (int) (cr * 2);
			mBaguaLayout.setLayoutParams(lp);
		}

		mDiagramsPoint.set(0, rotationRadius); //重新设置
		// Places image and icons at angle 0 whatever mLastRotation holds.
		rotationAndTranslation(0);
		// Returning false cancels this draw pass, so nothing is drawn with the old geometry.
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == mLuoPanImageView) {
			int viewWidth = mLuoPanImageView.getWidth();
			int viewHeight = mLuoPanImageView.getHeight();

			if (viewWidth == 0 || viewHeight == 0) { //没有初始化过，就认为是当前宽与高
				viewWidth = getWidth();
				viewHeight = getHeight();
			}

			// The pivot is the dial's centre, half of each side.
			onEvent(event.getAction(), event.getX(), event.getY(), viewWidth / 2f, viewHeight / 2f);

		} else {
			
			// Icon events arrive in the icon's own coordinates; adding its left and top moves them
			// into the icon layout's coordinates.
			final float x = event.getX() + v.getLeft();
			final float y = event.getY() + v.getTop();
			final float px = (mDiagramsLayout.getLeft() + mDiagramsLayout.getRight()) / 2f;
			final float py = (mDiagramsLayout.getTop() + mDiagramsLayout.getBottom()) / 2f;
			onEvent(event.getAction(), x, y, px, py);

			// 移动超过5像素才算作拖动
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// isMoving tells a tap from a drag on icons: MOVE sets it at once, but UP decides
				// again from the distance to the press point.
				isMoving = false;
				mTempDownPoint = new Point((int) event.getX(), (int) event.getY());
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				isMoving = true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Whole-pixel distance in the icon's coordinates; an offset of 3,4 gives 5, which
				// is not over 5 and counts as a tap.
				double moveTranslate = Math.hypot(
						(int) event.getX() - mTempDownPoint.x, (int) event.getY() - mTempDownPoint.y);
				if ((int) moveTranslate > 5) {
					isMoving = true;
				} else {
					isMoving = false;
				}
			}
			
		}

		// Consuming every event means the views' own onTouchEvent, and with it any click listener,
		// never runs.
		return true;
	}
	
	public boolean isPostTranslation = false;

	/** <br/>功能简述:在指定时间内逐步偏移小图标
	 */
	public void postTranslation(final int rotation, final float time) {
		isPostTranslation = true;

		final long startTime = System.currentTimeMillis();
		// Moves icons only, from mLastRotation, which is never updated here; 90 degrees over 300
		// ms gives 0.3 per ms, so at 150 ms icons are at mLastRotation + 45.
		final float speed = rotation / time;

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				long curTime = System.currentTimeMillis();
				float dtime = Math.min(time, (curTime - startTime));
				final int r = (int) (mLastRotation + speed * dtime);

				translation(r);

				if (dtime < time) {
					mHandler.post(this);
				} else {
					isPostTranslation = false;
				}
			}
		});

	}

	/** 旋转动画的时间 */
	public static final int ANIMATION_TIME = 300;

	/**
	 * 旋转Bitmap
	 */
	public void rotation(int rotation) {
		Matrix matrix = new Matrix(mBaseMatrix); // 基础修正matrix
		matrix.postRotate(rotation, mLuoPanPx, mLuoPanPy); //定位后再旋转
		mLuoPanImageView.setImageMatrix(matrix);
	}

	/**
	 * 旋转罗盘并偏移小图标 <br/>
	 * 功能简述:rotationAndTranslation
	 */
	public void rotationAndTranslation(int rotation) {
		rotation(rotation);
		translation(rotation);
	}

	/** <br/>功能简述:translation
	 */
	public void translation(int rotation) {

		/* 控件中心点 */
		int mw = getWidth();
		int mh = getHeight();

		final float px = mw / 2f;
		final float py = mh / 2f;

		for (int i = 0; i < mDiagramsLayout.getChildCount(); i++) {
			// Icon i sits at angle a = −(rotation + i·step + 180), so x = R sin a and y = R cos a;
			// at rotation 0 icon 0 is straight above the centre and, with step 90, icon 1 is to
			// its right, matching the image's clockwise turn.
			double x1 = (mDiagramsPoint.x* Math.cos((float) Math
					.toRadians(-(rotation + (mDegress * i) + 180))) + mDiagramsPoint.y
					* Math.sin((float) Math.toRadians(-(rotation + (mDegress * i) + 180))));
			double y1 = (mDiagramsPoint.x* Math.sin((float) Math
					.toRadians(-(rotation + (mDegress * i) + 180))) + mDiagramsPoint.y
					* Math.cos((float) Math.toRadians(-(rotation + (mDegress * i) + 180))));

			View child = mDiagramsLayout.getChildAt(i);
			AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) child
					.getLayoutParams();

			// Layout position is the top-left corner, so the radius, taken from the first child's
			// height, is subtracted to centre each icon.
			lp.x = (int) (x1 + px - diagramsRadius);
			lp.y = (int) (y1 + py - diagramsRadius);
			child.setLayoutParams(lp);
			child.setVisibility(View.VISIBLE);
		}
	}

	public boolean isRotating = false;

	/**
	 * 旋转到
	 * 
	 * @param rotation
	 *            （NStartStable）n 指中间为正上方，顺时针；负数为逆时针
	 */
	public boolean rotationAndTranslationTo(final int rotation, final float time) {

		isRotating = true;
		final long startTime = System.currentTimeMillis();

		final int startRotation = newRotation;
		final int dir;
		// Examples: 100 to 90 gives −1; −100 to −90 gives 1; 10 to 0 gives −1.
		if ((startRotation <= 0 && rotation < startRotation)
				|| (rotation >= 0 && rotation < startRotation)) {
			dir = -1;
		} else {
			dir = 1;
		}
		// Difference of absolute angles per millisecond, signed by dir: 100 to 90 over 300 ms
		// gives −10/300, so the last step reaches 90.
		final float speed = Math.abs(Math.abs(startRotation) - Math.abs(rotation)) / time * dir;

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				long curTime = System.currentTimeMillis();
				float dtime = Math.min(time, (curTime - startTime));
				final int r = (int) (startRotation + speed * dtime);

				rotationAndTranslation(r);

				if (dtime < time) {
					mHandler.post(this);
				} else {
					isRotating = false;
				}
			}
		});
		return true;
	}

	/** <br/>功能简述:设置罗盘背景
	 */
	public void setMainImageDrawable(Drawable drawable) {
		mLuoPanImageView.setImageDrawable(drawable);
		// Geometry is recomputed because the base matrix depends on the drawable's intrinsic size.
		setListener();
	}

	/** <br/>功能简述:设置Bitmap罗盘背景
	 */
	public void setMainImageViewBitmap(Bitmap mainImageBitmap) {
		mLuoPanImageView.setImageBitmap(mainImageBitmap);
		setListener();
	}

	/** <br/>功能简述:SetMainImageResource
	 */
	public void setMainImageResource(int resId) {
		mLuoPanImageView.setImageResource(resId);
		setListener();
	}

	/** <br/>功能简述:是否允许旋转
	 */
	public void setEnableTouch(boolean setEnable) {
		// A drag in progress stops updating and is not snapped on release.
		isEnableTouch  = setEnable;
	}

	public void setAdapter(BaseAdapter baseAdapter) {
		
		if (baseAdapter == null) {
			return;
		}

		//初始化
		mDegress = baseAdapter.getCount() > 0 ? 360 / baseAdapter.getCount() : 0;
		mDiagramsLayout.removeAllViews();
		
		for (int i = 0; i < baseAdapter.getCount(); i++) {
			View view = baseAdapter.getView(i, null, mDiagramsLayout);
			// Each view gets this touch listener, so dragging an icon turns the dial too.
			view.setOnTouchListener(this);
			
			// Placed at 0,0 until translation() moves each one after onPreDraw has measured them.
			AbsoluteLayout.LayoutParams lp = new AbsoluteLayout.LayoutParams(
					AbsoluteLayout.LayoutParams.WRAP_CONTENT,
					AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0);

			mDiagramsLayout.addView(view, lp);
		}
		setListener();
	}
}
