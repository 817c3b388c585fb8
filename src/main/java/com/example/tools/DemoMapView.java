/*
 * Sets up a map view that, once its GL surface exists, places a car icon and two annotations (a
 * POI one and a picked-position one) at a start point. It then turns long presses, taps, POI
 * selection, annotation clicks and touch moves into Messages posted to a static Handler. The
 * `type` field chooses the callout icons and which message each callout button sends, so setType
 * must run before the surface is created. The static mClickPoint holds the latest picked location;
 * taps, long presses, POI selection and showPoiAnnotation all write it. The zoom buttons step the
 * zoom within the renderer's range, and zoomChange reports which buttons should stay enabled.
 */
package com.example.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mapbar.map.Annotation;
import com.mapbar.map.ArrowOverlay;
import com.mapbar.map.CalloutStyle;
import com.mapbar.map.IconOverlay;
import com.mapbar.map.MapRenderer;
import com.mapbar.map.MapView;
import com.mapbar.map.ModelOverlay;
import com.mapbar.map.RouteOverlay;
import com.mapbar.map.Vector2DF;
import com.mapbar.mapdal.PoiFavorite;
import com.hisense.gybus.R;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class DemoMapView extends MapView {
	/**
	 * Static, so it is shared by every instance; setZoomHandler writes it, and the last handler
	 * set receives all messages. Each send is skipped while it is null.
	 */
	public static Handler mHandler;
	/**
	 * Each zoom button press moves the level by half a step, for example from 12.0 to 12.5.
	 */
	private static final float ZOOM_STEP = 0.5f;

	private static final int CAMERAS_MAX = 16;

	/**
	 * setRouteTmc uses entry 0 to restore a plain color on the first route when TMC coloring is
	 * turned off.
	 */
	private static final int[] mRouteOverlayColors = { 0xffaa0000, // 红
			0xff00aa00, // 绿
			0xff0000aa, // 蓝
			0xff4578fc, // 天蓝
	};
	/**
	 * Stays null until the first onSurfaceCreated copies the world center into it. The gesture,
	 * tap and POI handlers call set on it, so they need that first setup to have run.
	 */
	public static Point mClickPoint = null;
	public static int XianShi = 1;

	public static String demoStr = "";
	private Context context;
	private int type;

	/**
	 * onSurfaceCreated can run again when the GL surface is recreated; this flag keeps overlays
	 * and annotations from being added twice.
	 */
	private boolean mInited = false;

	private IconOverlay mCarIcon = null;
	private ModelOverlay mCarOverlay = null;
	private ArrowOverlay mArrowOverlay = null;
	private Annotation[] mCameraAnnotations = null;
	private RouteOverlay[] mRouteCollectionOverlays = null;
	private int mRouteOverlayNumber = 0;
	public Bitmap mBitmap = null;
	private Annotation mPoiAnnotation = null;
	private Annotation mPositionAnnotation = null;
	private MapRenderer mRenderer = null;
	private Vector2DF mZoomLevelRange = null;
    /**
     * Values compared against `type` to pick callout icons and message routing.
     */
    final int MyMap = 1;
    final int GetPoi = 2;
    final int StartMap = 3;
    final int BusMap = 4;
    final int DrawMap = 5;
    final int DCMap=6;
	public DemoMapView(Context context) {
		super(context);
		init(context);
	}

	public DemoMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public boolean isInited() {
		return mInited;
	}

	private void init(Context context) {
		this.context = context;
		// Four slots, one per entry in mRouteOverlayColors; removeRouteOverlay and drawRouteToMap
		// index into this array.
		mRouteCollectionOverlays = new RouteOverlay[4];
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setZoomHandler(Handler mHandler) {
		// Assigns the static field, so the change affects every DemoMapView.
		this.mHandler = mHandler;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		super.onSurfaceCreated(gl, config);
		if (!mInited) {
			mRenderer = super.getMapRenderer();
			if (mRenderer != null) {

		// 定位 将地图和自己的图标都放到这个点上
		Point centerPoint = new Point(LocalUrl.lon, LocalUrl.lat);

			mRenderer.setWorldCenter(centerPoint);
			// A copy of the renderer's center, so later set calls on mClickPoint do not alter the
			// Point passed to setWorldCenter.
			mClickPoint = new Point(mRenderer.getWorldCenter());

			/** Annotations */
			Vector2DF pivot = new Vector2DF(0.5f, 0.82f);
			mCarIcon = new IconOverlay("res/cars.png", true);
			mCarIcon.markAsAnimated(4,
					"a1000;" + "b30;" + "c30;" + "d30;" + "c40;" + "b60;"
							+ "a200;" + "b30;" + "c30;" + "d30;" + "c40;"
							+ "b60;");
			mCarIcon.setPosition(mClickPoint);
			mCarIcon.setOrientAngle(0.0f);
			mRenderer.addOverlay(mCarIcon);
			// Both annotations start at the same point with the same pivot; only their titles and
			// later positions differ.
			mPoiAnnotation = new Annotation(2, mClickPoint, R.id.more, pivot);
			
			mPositionAnnotation = new Annotation(2, mClickPoint, R.id.more,pivot);
			// One CalloutStyle is applied to both annotations. StartMap gets left and right icons,
			// DCMap only a right icon, and any other type keeps the default style.
			CalloutStyle calloutStyle = mPoiAnnotation.getCalloutStyle();
			calloutStyle.anchor.set(0.5f, 0.0f);
			
			 switch (type) {
			case StartMap:
				 calloutStyle.leftIcon = 1002;
				 calloutStyle.rightIcon = 1005;
			break;
			case DCMap:
				 calloutStyle.rightIcon = 1002;
			break;
			}
			 mPoiAnnotation.setCalloutStyle(calloutStyle);
			 mPositionAnnotation.setTitle("选取点");

			mPositionAnnotation.setCalloutStyle(calloutStyle);
			mRenderer.addAnnotation(mPoiAnnotation);
			mRenderer.addAnnotation(mPositionAnnotation);

			// Passing null hides both callouts without showing any.
			showAnnotation(null);
			mInited = true;
			// Message 1 tells the owner that setup has finished and the renderer is usable.
			if (mHandler != null)
				mHandler.sendEmptyMessage(1);
		}
		}
	  }
	 
	public void delArrow() {
		if (mArrowOverlay != null) {
			mRenderer.removeOverlay(mArrowOverlay);
			mArrowOverlay = null;
		}
	}

	/**
	 * 设置TMC
	 * 
	 * @param enable
	 */
	public void setRouteTmc(boolean enable) {
		// Only the first route slot is affected; turning TMC off also resets that route to the
		// first color in the table.
		if (mRouteCollectionOverlays[0] != null) {
			if (enable) {
				mRouteCollectionOverlays[0].enableTmcColors(enable);
			} else {
				mRouteCollectionOverlays[0].enableTmcColors(enable);
				mRouteCollectionOverlays[0].setColor(mRouteOverlayColors[0]);
			}
		}
	}

	/**
	 * 设置路线是否显示
	 */
	public void drawRouteToMap(int route_index) {
		if (mRouteCollectionOverlays != null) {
			// Indexes at or above mRouteOverlayNumber are ignored.
			if (route_index < mRouteOverlayNumber) {
				mRouteCollectionOverlays[route_index].setHidden(false);
			}
		}
	}

	/**
	 * Shows or hides an annotation-annot.
	 * 
	 * @param annot
	 *            individual annotation
	 */
	private void showAnnotation(Annotation annot) {
		// Hides both owned callouts first, so at most one of them shows afterwards. Types 10, 11
		// and 15 never open a callout through this method.
		mPoiAnnotation.showCallout(false);
		mPositionAnnotation.showCallout(false);
		if (annot != null) {
			if (type == 10 || type == 11 || type == 15 ) {
                annot.showCallout(false);
            }
            else
                 annot.showCallout(true);
		}
	}

	@Override
	public void onAnnotationDeselected(Annotation annot) {
		super.onAnnotationDeselected(annot);

		annot.showCallout(false);
	}

	/**
	 * Only long press acts. Every other callback returns false, so onTouch also passes those
	 * events on to MapView's own handling.
	 */
	private GestureDetector mGestureDetector = new GestureDetector(

	new GestureDetector.OnGestureListener() {
		public boolean onDown(MotionEvent e) {
			return false;
		}

		public boolean onFling(MotionEvent arg0, MotionEvent arg1,
                float arg2, float arg3) {
			return false;
		}

		public void onLongPress(MotionEvent event) {
			// Single-finger long presses only. The point under the finger becomes the picked
			// position, and the map pans there over 500 ms.
			if (event.getPointerCount() == 1) {
				MapRenderer mr = mRenderer;
				Point pp = mRenderer.screen2World(new PointF(event.getX(),
						event.getY()));
				mClickPoint.set(pp.x, pp.y);
                mPositionAnnotation.setPosition(mClickPoint);
                showAnnotation(mPositionAnnotation);

                mr.beginAnimations();
                mr.setWorldCenter(mClickPoint);
                mr.commitAnimations(500, 0);
			}
		}

		public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
				float arg2, float arg3) {
			return false;
		}

		public void onShowPress(MotionEvent e) {

		}

		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}

	});

	@Override
	public void onAnnotationClicked(Annotation annot, int subject) {
		super.onAnnotationClicked(annot, subject);
		// A snapshot taken before any handling; it becomes the payload when the DCMap right button
		// is clicked (message 9).
		Point point = new Point(mClickPoint);
		if (type != 10 && type != 11 && type != 15) {
			annot.showCallout(true);
		}

		// A tag of 10 forces the callout open even for types 10, 11 and 15.
		if (annot.getTag() == 10)
			annot.showCallout(true);
		Message msg = null;
		Message Startmsg = null;
		Message MyMapmsg = null;
		Message DrawMapmsg = null;
		// Subject 1 is the icon itself, 2 is the callout body, 3 is the left callout icon and 4 is
		// the right one. Each case posts a different `what` code to mHandler.
		switch (subject) {
		case 1:// 点击图标进入画面。
			// Only StartMap reacts to an icon click, sending 9999 with the annotation's tag in
			// arg1.
			if (type == StartMap) {
				Message msg2 = new Message();
				msg2.what = 9999;
				msg2.arg1 = annot.getTag();
				if (mHandler != null)
					mHandler.sendMessage(msg2);
			}
			break;

		case 2:
			annot.showCallout(false);

			// Message 90 carries the annotation object itself after its callout is closed.
			Message msg1 = new Message();
			msg1.what = 90;
			msg1.obj = annot;
			if (mHandler != null) {
				mHandler.sendMessage(msg1);
			}

			break;

		case 3:// 左边的图标，含义由画面定，往往是收藏的功能。

			switch (type) {
			case MyMap:
				annot.showCallout(false);

				break;

			case DCMap:
				msg = new Message();
				msg.what = 2;
				PoiFavorite fav = new PoiFavorite();
				fav.name = annot.getTitle();
				fav.pos = annot.getPosition();
				msg.obj = fav;
				if (mHandler != null)
					mHandler.sendMessage(msg);
				break;
			// Type 11 sends message 4 with only a name, taken from the POI annotation's subtitle,
			// and no position.
			case 11:
				msg = new Message();
				msg.what = 4;
				fav = new PoiFavorite();
				fav.name = mPoiAnnotation.getSubtitle();
				msg.obj = fav;
				if (mHandler != null)
					mHandler.sendMessage(msg);

				annot.showCallout(false);

				break;
			default:
				msg = new Message();
				msg.what = 2;
				fav = new PoiFavorite();
				// Prefers the POI title over the clicked annotation's title. After onSingleClick
				// clears that title to "", the clicked annotation's own title is used instead.
				if(mPoiAnnotation.getTitle()!=null&&!mPoiAnnotation.getTitle().equals(""))
				    fav.name = mPoiAnnotation.getTitle();
				else
					fav.name = annot.getTitle();
				fav.pos = annot.getPosition();
				msg.obj = fav;
				if (mHandler != null)
					mHandler.sendMessage(msg);
				break;
			}
			break;

		case 4:// 右边的图标，往往是导航功能。
			if (type == MyMap) {
				MyMapmsg = new Message();
				MyMapmsg.what = 3;
				MyMapmsg.arg1 = annot.getTag();
				if (mHandler != null)
					mHandler.sendMessage(MyMapmsg);
			} else if (type == StartMap) // 地图选择点。
			{
				Startmsg = new Message();
				PoiFavorite fav0 = new PoiFavorite();
				// The two branches cover every int tag, so `what` is always set. Positive tags
				// send 7 with the tag and subtitle; zero or negative tags send 3 with a
				// PoiFavorite.
				if (annot.getTag() > 0) {
					Startmsg.what = 7;
					
					Startmsg.arg1 = annot.getTag();
					Startmsg.obj = annot.getSubtitle();
				} else if (annot.getTag() <= 0) {
					Startmsg.what = 3;
					fav0.name = annot.getTitle();
					fav0.pos = annot.getPosition();
					Startmsg.obj = fav0;
				}
				if (mHandler != null)
					mHandler.sendMessage(Startmsg);
			} else if (type == DrawMap) {
				DrawMapmsg = new Message();
				DrawMapmsg.what = 3;
				// The tag is boxed to an Integer as the payload here, unlike MyMap, which puts it
				// in arg1.
				DrawMapmsg.obj = annot.getTag();
				if (mHandler != null)
					mHandler.sendMessage(DrawMapmsg);
			} else if (type == DCMap) {
				DrawMapmsg = new Message();
				DrawMapmsg.what = 9;
				DrawMapmsg.obj = point;
				if (mHandler != null)
					mHandler.sendMessage(DrawMapmsg);
			}
			break;
		}

	}

	@Override
	public void onPoiSelected(String poiName, Point poiPoint) {
		super.onPoiSelected(poiName, poiPoint);

		// MyMap ignores POI taps. Every other type moves the POI annotation to the tapped POI,
		// titles it, opens its callout and pans there over 500 ms.
		switch (type) {
		case MyMap:
			break;
		default:
			mClickPoint.set(poiPoint.x, poiPoint.y);

			mPoiAnnotation.setTitle(poiName);
			mPoiAnnotation.setPosition(mClickPoint);
			showAnnotation(mPoiAnnotation);
			mRenderer.beginAnimations();
			mRenderer.setWorldCenter(mClickPoint);
			mRenderer.commitAnimations(500, 0);
		}
	}

	@Override
	public void onPoiDeselected(String poiName, Point poiPoint) {
		super.onPoiDeselected(poiName, poiPoint);
		mPoiAnnotation.showCallout(false);
	}

	/**
	 * 设置车的位置
	 * 
	 * @param point
	 *            车的位置
	 */
	public void setCarPosition(Point point) {
		// Both null checks make this callable before surface setup; the map also recentres on the
		// car each time.
		if (mCarIcon != null) {
			mCarIcon.setPosition(point);
		}
		if (mRenderer != null){
			mRenderer.setWorldCenter(point);
		}
	}

	public Point getCarPosition() {
		// Needs onSurfaceCreated to have run, since mCarIcon is null until then.
		return this.mCarIcon.getPosition();
	}

	/**
	 * 将地图中心移到该点并显示POI标注
	 * 
	 */

	public void showPoiAnnotation(Point point, String name) {
		// Needs surface setup as well; demoStr keeps the title so that other code can read it
		// statically.
		mRenderer.setWorldCenter(point);
		mClickPoint.set(point.x, point.y);
		mPoiAnnotation.setTitle(name);
		mPoiAnnotation.setPosition(point);
		demoStr = mPoiAnnotation.getTitle();
		 showAnnotation(mPoiAnnotation);

	}

	public float getCarOriented() {
		return mCarIcon.getOrientAngle();
	}


	public void removeRouteOverlay(int index) {
		// Valid indexes are 0 to 3; an empty slot is left as is.
		if (mRouteCollectionOverlays[index] != null) {
			mRenderer.removeOverlay(mRouteCollectionOverlays[index]);
			mRouteCollectionOverlays[index] = null;
		}
	}

	/**
	 * 地图缩放 放大
	 */
	public void mapZoomIn(ImageView zoomIn, ImageView zoomOut) {
		float curLevel = mRenderer.getZoomLevel();
		// The range is fetched once and cached, and mapZoomOut and zoomChange share it.
		if (mZoomLevelRange == null) {
			mZoomLevelRange = mRenderer.getZoomLevelRange();
		}

		// 放大，改变zoomlevel
		float newLevel = curLevel + ZOOM_STEP;
		// For example, with a maximum of 17 and a current level of 16.7, the level would reach
		// 17.2; it is clamped to 17 and zoom-in is disabled.
		if (newLevel >= mZoomLevelRange.getY()) {
			newLevel = mZoomLevelRange.getY();
			zoomIn.setEnabled(false);
		}

		zoomOut.setEnabled(true);

		mRenderer.beginAnimations();

		mRenderer.setZoomLevel(newLevel);

		mRenderer.commitAnimations(300, 0);

	}

	/**
	 * 地图缩放 缩小
	 */
	public void mapZoomOut(ImageView zoomIn, ImageView zoomOut) {
		// 缩放范围
		float curLevel = mRenderer.getZoomLevel();
		if (mZoomLevelRange == null) {
			mZoomLevelRange = mRenderer.getZoomLevelRange();
		}

		// 缩小，改变zoomlevel
		float newLevel = curLevel - ZOOM_STEP;
		// For example, with a minimum of 3 and a current level of 3.2, the level would reach 2.7;
		// it is clamped to 3 and zoom-out is disabled.
		if (newLevel <= mZoomLevelRange.getX()) {
			newLevel = mZoomLevelRange.getX();
			zoomOut.setEnabled(false);
		}

		zoomIn.setEnabled(true);

		mRenderer.beginAnimations();

		mRenderer.setZoomLevel(newLevel);

		mRenderer.commitAnimations(300, 0);
	}

	public boolean isOpenGps() {

		boolean isOpen = Settings.Secure.isLocationProviderEnabled(
                context.getContentResolver(),
				android.location.LocationManager.GPS_PROVIDER);
		return isOpen;
	}

	public boolean getNetworkStatus() {

		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// Returns false when there is no active network.
		return net != null ? net.isAvailable() : false;
	}

	public boolean isOpenNet() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// Returns false when there is no active network.
		return net != null ? net.isAvailable() : false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// When the detector consumes the event, MapView's own touch handling is skipped. Otherwise
		// a move triggers a zoom report first, because a pinch can change the level.
		boolean flag = mGestureDetector.onTouchEvent(event);
		if (!flag) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_MOVE:
				zoomChange();
				break;
			}
			flag =  super.onTouch(view, event);
		}

		return flag;
	}
	public void zoomChange(){
		if (mRenderer != null) {

			float zoomlevel = mRenderer.getZoomLevel();
			Message zoomChangeMsg = new Message();
			zoomChangeMsg.what = 100;
			// Both flags start as true and are cleared only at the range limits; at the minimum
			// level, for example, zoomOut becomes false.
			Bundle b = zoomChangeMsg.getData();
			b.putBoolean("zoomIn", true);
			b.putBoolean("zoomOut", true);

			if (mZoomLevelRange == null) {
				mZoomLevelRange = mRenderer.getZoomLevelRange();
			}
			if (zoomlevel <= mZoomLevelRange.getX()) {
				b.putBoolean("zoomOut", false);
			}
			if (zoomlevel >= mZoomLevelRange.getY()) {
				b.putBoolean("zoomIn", false);
			}
			if (mHandler != null) {
				mHandler.sendMessage(zoomChangeMsg);

			}
		}
	}
	@Override
	public void onSingleClick(Point point, boolean touchUp) {
		// Acts only on touch up. It moves the position annotation to the tap and clears the POI
		// title, so the left button falls back to the clicked annotation's title. It then pans
		// there.
		if (touchUp) {
			MapRenderer mr = mRenderer;
			mClickPoint.set(point.x, point.y);
			mPositionAnnotation.setPosition(mClickPoint);
			mPoiAnnotation.setTitle("");
			showAnnotation(mPositionAnnotation);

			mr.beginAnimations();
			mr.setWorldCenter(mClickPoint);
			mr.commitAnimations(500, 0);
		}
		super.onSingleClick(point, touchUp);
	}
}
