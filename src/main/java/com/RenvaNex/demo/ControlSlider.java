/*
 * Draws a one-day recording timeline as an Android View and lets the user pan, zoom and edit a
 * clip span on it. It shows a time ruler, colored bars for main-stream, sub-stream and alarm
 * slices, a play cursor, and, in clip mode, a shaded clip span with two handle bitmaps. All times
 * are seconds in 0..86400. The visible window is [mStartTime, mStartTime + mTimeSpan], and drawing
 * and hit-testing both map a time t to x = MARGIN_LEFT + (t - mStartTime) * cellWidth, where
 * cellWidth is the inner width divided by the window length. The touch listener drives the state:
 * one finger pans the window or moves a clip handle, and a two-finger pinch changes the scale one
 * step. setCurPlayTime moves the cursor and, while auto-follow is on, shifts the window to keep
 * the cursor visible.
 */
package com.RenvaNex.demo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * onDraw, the touch listener and the public setters all read and write the same window fields
 * (mStartTime, mTimeSpan, mScale, mCurPlayTime, mtsClip). The auto-follow flag is also written
 * from a java.util.Timer thread.
 */
public class ControlSlider extends View
{
    private static final String TAG = "ControlSlider";
 /* 最大周期（秒） */
    private static final int MAX_TIME_COUNT = 24 * 60 * 60;
  /* 边界留白 */
    private static final int MARGIN_LEFT = 100;
    /**
     * The right margin mirrors the left one, so the track's inner width is getWidth() - 200; for a
     * 1080 px wide view that is 880 px.
     */
    private static final int MARGIN_RIGHT = 100;
    /**
     * The track runs from y = CHANNEL_HEIGHT (100) to getHeight() - 400, so the bars only have
     * positive height when the view is taller than 500 px.
     */
    private static final int MARGIN_BOTTOM = 400;
  /* 光标绘制属性 */
    private static final int CHANNEL_HEIGHT = 100;
    /**
     * With CHANNEL_HEIGHT and RULES_HEIGHT both 100, the ruler band spans y 0..100: baseline at
     * 75, hour ticks from 65, half-hour ticks from 70, quarter ticks from 72, and label baselines
     * at 50.
     */
    private static final int RULES_HEIGHT = 100;
    /**
     * Text size, in pixels, for the ruler labels; each label is centered on its tick using
     * measureText.
     */
    private static final int RULE_TEXT_SIZE = 24;
  /* 颜色属性定义 */
    private static final int yellowColor = Color.rgb(255,253,56);    // 子码流录像
    private static final int greenColor = Color.rgb(149,205,89);     // 主码流录像
    private static final int redColor = Color.rgb(251,13,27);        // 报警录像
    /**
     * Used only for the stroked border around the track.
     */
    private static final int grayColor = Color.rgb(114,114,116);
    /**
     * An alpha of 0x79 makes the clip shade translucent, so the recording bars stay visible
     * beneath it.
     */
    private static final int clipColor = Color.argb(0x79,121,121,121);
  /* 图片区域定义 */
    private Bitmap lCursor;        // 左夹持
    private Bitmap rCursor ;       // 右夹持
    /**
     * The play cursor bitmap is stretched to CURSOR_WIDTH. The two handle bitmaps keep their
     * native width and are stretched only vertically.
     */
    private Bitmap cursor;         // 当前游标

  /* 当前视图数据参数 */
  // 录像数据
    private List<TimeSlice> msList = new ArrayList<TimeSlice>();  // 主码流录像列表
    /**
     * The lists are drawn in the order sub, main, alarm, so where slices overlap, red covers green
     * and green covers yellow. Slices are never sorted or merged.
     */
    private List<TimeSlice> ssList = new ArrayList<TimeSlice>();  // 子码流录像列表
    private List<TimeSlice> amList = new ArrayList<TimeSlice>();  // 报警录像列表
  // 显示尺寸
    private int mScale = 1;
    /**
     * Left edge of the visible window, in seconds. Panning and zooming clamp it to
     * 0..MAX_TIME_COUNT - mTimeSpan; setCurPlayTime clamps it only to 0..MAX_TIME_COUNT.
     */
    private int mStartTime = 0;
    /**
     * Window length in seconds. ZoomIn and ZoomOut compute it as MAX_TIME_COUNT / mScale (for
     * example, scale 8 gives 10800 s, three hours), and setScale sets the same values from its own
     * table.
     */
    private int mTimeSpan = 24 * 60 * 60;
  // 当前播放游标
    private int mCurPlayTime = 11000;
    /**
     * The cursor is centered on the play time by shifting it left by CURSOR_WIDTH / 2, which is 5
     * px in integer math.
     */
    private int CURSOR_WIDTH = 10;
    /**
     * The clip shade and both handles extend this many pixels above and below the track. The
     * handle hit rectangles in calcuateCursor use the same extension, so the touch area matches
     * what is drawn.
     */
    private int CLIP_EXTEND_WIDTH = 10;

  /* 交互状态定义 */
    public static final int SHOW_MODE = 0;
    /**
     * In CLIP_MODE the clip span and its handles are drawn, touches hit-test the handles first,
     * and getClipTimeSpan reports the span.
     */
    public static final int CLIP_MODE = 1;
    /**
     * Starts in SHOW_MODE, where the clip span is neither drawn nor editable.
     */
    private int mCurMode = SHOW_MODE;

  /* 高亮区域 */
    private TimeSlice mtsClip = new TimeSlice(0, 12000);
    /**
     * These constants are the values of mFocusCursor. The left handle is drawn just left of the
     * clip start and the right handle just right of the clip end, so neither covers the span
     * itself.
     */
    private static final int CURSOR_NONE = -1;
    private static final int CURSOR_LEFT = 0;
    private static final int CURSOR_RIGHT = 1;
    /**
     * Set on ACTION_DOWN in clip mode and cleared on ACTION_UP and ACTION_CANCEL. While it is not
     * CURSOR_NONE, finger movement edits the clip instead of panning the window.
     */
    private int mFocusCursor = CURSOR_NONE;

  /* 录像类型定义 */
    public static final int MAINSTREAM_RECORD = 0;
    /**
     * addTimeSlice silently drops a slice whose nStream is not one of these three values.
     */
    public static final int SUBSTREAM_RECORD = 1;
    public static final int ALARM_RECORD = 2;

  /* 视图大小类型定义 */
    public static final int SCALE_TYPE_24 = 1;
    /**
     * Each scale value divides MAX_TIME_COUNT into the window length: 86400/1 is 24 h, /2 is 12 h,
     * /4 is 6 h, /8 is 3 h and /24 is 1 h.
     */
    public static final int SCALE_TYPE_12 = 2;
    public static final int SCALE_TYPE_6 = 4;
    public static final int SCALE_TYPE_3 = 8;
    public static final int SCALE_TYPE_1 = 24;

        /* AutoAdjust */
    protected boolean mbAutoAdjust = true;

  /* 剪辑回调接口 */
    public interface ISliderListener
    {
        /**
         * Called from calculateTime(PointF) on every move and release in clip mode, with the clip
         * start and end in seconds. It fires even when no handle is grabbed and the span did not
         * change.
         */
        public void OnClipTimeSpanChannged(int startTime, int endTime);

    }

    /**
     * A listener already in the list, by equals, is not added again. Adding and removing lock on
     * the list itself, as does the notification loop.
     */
    public void addSliderListener(ISliderListener listener)
    {
        synchronized (mISliderListener)
        {
            if (mISliderListener != null && !mISliderListener.contains(listener)) {
                mISliderListener.add(listener);
            }
        }
    }

    /**
     * Removes one occurrence of the listener; a listener that is not registered is ignored.
     */
    public void removeSliderListener(ISliderListener listener)
    {
        synchronized (mISliderListener)
        {
            if (mISliderListener != null && mISliderListener.contains(listener)) {
                mISliderListener.remove(listener);
            }
        }
    }

    /**
     * Field initializers run before the constructor body, so this list already exists when the
     * constructor registers the touch listener that notifies it.
     */
    private List<ISliderListener> mISliderListener = new ArrayList<ISliderListener>();

    /**
     * Stores the pair exactly as given, with no ordering check. mtsClip is one of these and is
     * changed in place by calculateTime.
     */
    private class TimeSlice
    {
        public int starttime = 0;
        public int endtime = 0;

        TimeSlice(int _starttime, int _endtime) {
            this.starttime=_starttime;
            this.endtime=_endtime;
        }
    }

  /* 构造函数 */
    public ControlSlider(Context context)
    {
        // Only the single-Context constructor exists, so the view is built in code rather than
        // inflated from layout XML.
        super(context);
      // 加载图片
        loadBitmap(context);

      // 处理界面触屏事件
        setClickable(true);
        setFocusableInTouchMode(true);
        // The listener returns true for every event, so View's own onTouchEvent never runs and all
        // gesture handling happens in mOnTouchListener.
        setOnTouchListener(mOnTouchListener);
    }

    /***
     * 外部接口函数, 获取当前视图大小
     * @return
     */
    public int getCurScale()
    {
        // Returns a SCALE_TYPE value (1, 2, 4, 8 or 24), or whatever value was last passed to
        // setScale.
        return mScale;
    }

    /***
     * 外部接口函数, 获取剪辑时间段
     * @param starttime
     * @param endtime
     */
    public boolean getClipTimeSpan(int[] starttime, int[] endtime)
    {
        // Both arguments are out-parameters and need at least one element. On null arrays, or when
        // not in clip mode, the method returns false and leaves them untouched.
        if (starttime == null || endtime == null) {
            return false;
        }
        if (mCurMode == CLIP_MODE && mtsClip != null) {
            starttime[0] = mtsClip.starttime;
            endtime[0] = mtsClip.endtime;
        } else {
            return false;
        }
        return true;
    }

    /***
     * 外部数据添加接口, 添加录像事件
     * @param nStream
     * @param starttime
     * @param endtime
     */
    public void addTimeSlice(int nStream, int starttime, int endtime)
    {
        // The slice is appended without invalidate, so it appears on the next redraw; test() calls
        // invalidate itself after adding.
        TimeSlice ts = new TimeSlice(starttime, endtime);
        if (MAINSTREAM_RECORD == nStream) {
            msList.add(ts);
        } else if (SUBSTREAM_RECORD == nStream) {
            ssList.add(ts);
        } else if (ALARM_RECORD == nStream) {
            amList.add(ts);
        }
    }

    /***
     * Test the library
     */
    public  void test()
    {
      // 添加测试录像段信息
        addTimeSlice(MAINSTREAM_RECORD, 3000, 10000);
        // The alarm slice 12000..30000 overlaps this sub-stream slice 15000..70000. Because alarm
        // is drawn last, red covers yellow between 15000 and 30000.
        addTimeSlice(SUBSTREAM_RECORD, 15000, 70000);
        addTimeSlice(ALARM_RECORD, 12000, 30000);
      // 重绘界面
        invalidate();
      // 初始化定时器
        Timer timer = new Timer();
        // Each 100 ms tick advances the simulated play time by 60 s. A full day therefore takes
        // 86400 / 60 = 1440 ticks, which is 144 s of real time.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Ticks run on the Timer's own thread. post hands the update to the view's UI
                // thread, where drawing and touch handling also read these fields.
                post(new Runnable() { public void run() {
                // The current value is shown before it is advanced, so the first tick displays the
                // initial 11000.
                setCurPlayTime(mCurPlayTime);
                mCurPlayTime +=  60;
                // The modulo wraps 86340 + 60 to 0. The cursor jumps back to the day start, and on
                // the next tick auto-follow resets mStartTime to 0.
                mCurPlayTime = mCurPlayTime % MAX_TIME_COUNT;
                }});
            }
        };
        // The first tick fires 1 s after scheduling; the Timer thread hands each tick to the UI
        // thread, which also reads and moves the window.
        long delay = 1000;
        // schedule with a period uses fixed-delay execution, so ticks that run late are not made
        // up.
        long intevalPeriod = 100;
      // 触发任务
        timer.schedule(task, delay, intevalPeriod);
    }

    /***
     * 外部数据更新接口, 重置数据
     */
    public  void reset()
    {
        // Only the recording slices are cleared; the clip span, play time, window position and
        // scale stay as they were.
        if (msList != null) {
            msList.clear();
        }
        if (ssList != null) {
            ssList.clear();
        }
        if (amList != null) {
            amList.clear();
        }
      // 重绘界面
        invalidate();
    }

    /***
     * 设置当前视图显示大小
     * @param value
     */
    public void setScale(int value)
    {
        // The value is stored without validation. An unlisted value leaves mTimeSpan unchanged and
        // selects no ruler branch in drawTimeSlice. mStartTime is not adjusted here.
        mScale = value;
        if (value == SCALE_TYPE_24) {
            mTimeSpan = 24 * 60 * 60;
        } else if (value == SCALE_TYPE_12) {
            mTimeSpan = 12 * 60 * 60;
        } else if (value == SCALE_TYPE_6) {
            mTimeSpan = 6 * 60 * 60;
        } else if (value == SCALE_TYPE_3) {
            mTimeSpan = 3 * 60 * 60;
        } else if (value == SCALE_TYPE_1) {
            mTimeSpan = 60 * 60;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
      // 绘制时间刻度和时间段
        drawTimeSlice(canvas);
    }

    /**
     * Layers are painted in this order: ruler, border, sub, main and alarm bars, play cursor, clip
     * shade, then handles. Each later layer covers the earlier ones where they overlap.
     */
    private void drawTimeSlice(Canvas canvas)
    {
      // 设置画布大小
        int nWidth = getWidth();
        // For example, a 1080 x 1200 view gives track bounds of (100, 100) to (980, 800).
        int nHeight = getHeight();
      // 设置边界矩形
        RectF bounds = new RectF(MARGIN_LEFT, CHANNEL_HEIGHT, nWidth - MARGIN_RIGHT, nHeight - MARGIN_BOTTOM);
      // 绘制
        Paint paint = new Paint();
      // 绘制区间 和 文字信息
      // 1. 绘制刻度
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
        // The baseline sits at y = 100 - 100 + 75 = 75, across the full inner width.
        canvas.drawLine(MARGIN_LEFT, CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.75f, nWidth - MARGIN_RIGHT, CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.75f, paint);
        paint.setTextSize(RULE_TEXT_SIZE);

      // 判断时间刻度位置
        float nCellWidth;
        // For the ruler, px per second comes from mScale. Each branch walks every second of the
        // window but draws only at absolute multiples of 30 or 15 minutes. For example, at 24 h
        // and 880 px the scale is 880/86400, about 0.0102 px per second, so the 06:00 tick lands
        // at x = 100 + 21600 * 0.0102, about 320.
        if (mScale == SCALE_TYPE_24)
        {
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (24 * 60 * 60);
            // The bound is inclusive, so a tick exactly at the window's right end is drawn at x =
            // getWidth() - MARGIN_RIGHT.
            for (int i = mStartTime; i <= mStartTime + MAX_TIME_COUNT; ++ i)
            {
                // Ticks align to clock times, not to mStartTime. With mStartTime = 100, the first
                // tick is 1800, drawn 1700 s into the window.
                if (i % (30 * 60) != 0) {
                    continue;
                }
                PointF start = new PointF();
                PointF end = new PointF();
                // Hour ticks span 65..75 and half-hour ticks 70..75, so hours stand out as the
                // taller marks.
                if (i % (60 * 60) == 0)
                {   // 小时刻度
                    start.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; start.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.65f;
                    end.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; end.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.75f;
                }
                else
                {   // 半小时刻度
                    start.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; start.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.70f;
                    end.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; end.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.75f;
                }
                canvas.drawLine(start.x, start.y, end.x, end.y, paint);
            // 绘制六小时刻度
                if (i % (6 * 60 *60) == 0)
                {
                    PointF point = new PointF();
                    point.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; point.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.5f;
                    // A label whose center falls outside the track is skipped. The continue only
                    // moves to the next second, because that tick's line has already been drawn.
                    if (point.x > nWidth - MARGIN_RIGHT || point.x < MARGIN_LEFT) {
                        continue;
                    }
                    // The label shows the whole hour; for example, i = 21600 gives 21600 / 3600 =
                    // 6, printed as "06:00".
                    String strValue = String.format("%02d:00", i / (60 * 60));
                    canvas.drawText(strValue, point.x - paint.measureText(strValue) / 2, point.y, paint);
                }
            }
        }
        else if (mScale == SCALE_TYPE_12)
        {
            // 12 h view: ticks every 30 minutes, labels every 3 hours.
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (12 * 60 * 60);
            for (int i = mStartTime; i <= mStartTime + 12 * 60 * 60; ++ i)
            {
                if (i % (30 * 60) != 0) {
                    continue;
                }
                PointF start = new PointF();
                PointF end = new PointF();
                if (i % (60 * 60) == 0)
                {   // 小时刻度
                    start.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; start.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.65f;
                    end.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; end.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.75f;
                }
                else
                {   // 半小时刻度
                    start.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; start.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.70f;
                    end.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; end.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.75f;
                }
                canvas.drawLine(start.x, start.y, end.x, end.y, paint);
            // 绘制三小时刻度
                if (i % (3 * 60 *60) == 0)
                {
                    PointF point = new PointF();
                    point.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; point.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.5f;
                    if (point.x > nWidth - MARGIN_RIGHT || point.x < MARGIN_LEFT) {
                        continue;
                    }
                    String strValue = String.format("%02d:00", i / (60 * 60));
                    canvas.drawText(strValue, point.x - paint.measureText(strValue)/ 2, point.y, paint);
                }
            }
        }
        else if (mScale == SCALE_TYPE_6)
        {
            // 6 h view: ticks every 30 minutes, and every whole hour is labeled.
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (6 * 60 * 60);
            for (int i = mStartTime; i <= mStartTime + 6 * 60 * 60; ++ i)
            {
                if (i % (30 * 60) != 0) {
                    continue;
                }
                PointF start = new PointF();
                PointF end = new PointF();
                if (i % (60 * 60) == 0)
                {   // 小时刻度
                    start.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; start.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.65f;
                    end.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; end.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.75f;
                }
                else
                {   // 半小时刻度
                    start.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; start.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.70f;
                    end.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; end.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.75f;
                }
                canvas.drawLine(start.x, start.y, end.x, end.y, paint);
            // 绘制小时刻度
                if (i % (60 * 60) == 0)
                {
                    PointF point = new PointF();
                    point.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; point.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.5f;
                    if (point.x > nWidth - MARGIN_RIGHT || point.x < MARGIN_LEFT) {
                        continue;
                    }
                    String strValue = String.format("%02d:00", i / (60 * 60));
                    canvas.drawText(strValue, point.x - paint.measureText(strValue)/ 2, point.y, paint);
                }
            }
        }
        else if (mScale == SCALE_TYPE_3)
        {
            // 3 h view: every half-hour tick is labeled, with ":00" or ":30" depending on whether
            // i is a whole hour.
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (3 * 60 * 60);
            for (int i = mStartTime; i <= mStartTime + 3 * 60 * 60; ++ i)
            {
                if (i % (30 * 60) != 0) {
                    continue;
                }
                PointF start = new PointF();
                PointF end = new PointF();
                if (i % (60 * 60) == 0)
                {   // 小时刻度
                    start.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; start.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.65f;
                    end.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; end.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.75f;
                }
                else
                {   // 半小时刻度
                    start.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; start.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.70f;
                    end.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; end.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.75f;
                }
                canvas.drawLine(start.x, start.y, end.x, end.y, paint);
            // 绘制半小时刻度
                if (i % (30 * 60) == 0)
                {
                    PointF point = new PointF();
                    point.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; point.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.5f;
                    if (point.x > nWidth - MARGIN_RIGHT || point.x < MARGIN_LEFT) {
                        continue;
                    }
                    if (i % (60 * 60) == 0) {
                        String strValue = String.format("%02d:00", i / (60 * 60));
                        canvas.drawText(strValue, point.x - paint.measureText(strValue)/ 2, point.y, paint);
                    } else {
                        // For example, i = 5400 gives hour 5400 / 3600 = 1, printed as "01:30".
                        String strValue = String.format("%02d:30", i / (60 * 60));
                        canvas.drawText(strValue, point.x - paint.measureText(strValue)/ 2, point.y, paint);
                    }
                }
            }
        }
        else if (mScale == SCALE_TYPE_1)
        {
            // 1 h view: ticks every 15 minutes with three heights (from 65, 70 and 72 down to 75),
            // and every tick is labeled.
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (60 * 60);
            for (int i = mStartTime; i <= mStartTime + 60 * 60; ++ i)
            {
                if (i % (15 * 60) != 0) {
                    continue;
                }
                PointF start = new PointF();
                PointF end = new PointF();
                if (i % (60 * 60) == 0)
                {   // 小时刻度
                    start.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; start.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.65f;
                    end.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; end.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.75f;
                }
                else if(i % (30 * 60) == 0)
                {   // 半小时刻度
                    start.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; start.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.70f;
                    end.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; end.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.75f;
                }
                else if(i % (15 * 60) == 0)
                {   // 15分钟刻度
                    start.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; start.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.72f;
                    end.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; end.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.75f;
                }
                canvas.drawLine(start.x, start.y, end.x, end.y, paint);
            // 绘制15分钟刻度
                if (i % (15 * 60) == 0)
                {
                    PointF point = new PointF();
                    point.x = MARGIN_LEFT + (i - mStartTime) * nCellWidth; point.y = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.5f;
                    if (point.x > nWidth - MARGIN_RIGHT || point.x < MARGIN_LEFT) {
                        continue;
                    }
                    if (i % (60 * 60) == 0) {
                        String strValue = String.format("%02d:00", i / (60 * 60));
                        canvas.drawText(strValue, point.x - paint.measureText(strValue)/ 2, point.y, paint);
                    } else if (i % (30 * 60) == 0){
                        String strValue = String.format("%02d:30", i / (60 * 60));
                        canvas.drawText(strValue, point.x - paint.measureText(strValue)/ 2, point.y, paint);
                    } else if(i % (15 * 60) == 0){
                        int nHour = i / (60 * 60);
                        // For example, i = 4500 gives hour 1 and minutes (4500 % 3600) / 60 = 15,
                        // printed as "01:15". This branch only ever sees minutes 15 or 45.
                        int nMinuts = i % (60 * 60) / 60;
                        String strValue = String.format("%02d:%02d", nHour, nMinuts);
                        canvas.drawText(strValue, point.x - paint.measureText(strValue)/ 2, point.y, paint);

                    }
                }
            }
        }

      // 绘制边框
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(grayColor);
        // The gray border is stroked before the bars. The filled bars use the same top and bottom,
        // so they paint over the inside half of its top and bottom edges.
        canvas.drawRect(bounds, paint);

     // 绘制时间段
        nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / mTimeSpan;

    // 2. 绘制子码流录像区域
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(yellowColor);
        // Each slice is clipped to the window. A slice wholly outside is skipped. If it ends at or
        // past the right edge, the bar runs to the right edge; otherwise it stops at the slice
        // end. A start before mStartTime is pinned to the left margin. For example, at 24 h and
        // 880 px, slice 15000..70000 spans x of about 252.8..813.0.
        for (int i = 0; i < ssList.size(); ++ i)
        {
            TimeSlice ts = ssList.get(i);
            if (ts == null) {
                continue;
            }

            // Both tests are strict, so a slice touching an edge, such as one starting exactly at
            // mStartTime + mTimeSpan, is still drawn, with zero width.
            if (ts.endtime < mStartTime || ts.starttime > mStartTime + mTimeSpan) {
                continue;
            }   // 视窗外
            if (ts.endtime >= mStartTime + mTimeSpan) {
                RectF r = new RectF();
                if (ts.starttime >= mStartTime) {
                    r.left = MARGIN_LEFT + (ts.starttime - mStartTime) * nCellWidth;
                } else {
                    r.left = MARGIN_LEFT;
                }
                r.top = CHANNEL_HEIGHT;
                r.right = nWidth - MARGIN_RIGHT;
                r.bottom = nHeight - MARGIN_BOTTOM;
                canvas.drawRect(r, paint);
            }   // middle
            else if (ts.endtime < mStartTime + mTimeSpan) {
                RectF r = new RectF();
                if (ts.starttime >= mStartTime) {
                    r.left = MARGIN_LEFT + (ts.starttime - mStartTime) * nCellWidth;
                } else { // left
                    r.left = MARGIN_LEFT;
                }
                r.top = CHANNEL_HEIGHT;
                r.right = MARGIN_LEFT + (ts.endtime - mStartTime) * nCellWidth;
                r.bottom = nHeight - MARGIN_BOTTOM;
                canvas.drawRect(r, paint);
            }
        }

    // 3. 绘制主码流录像区域
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(greenColor);
        // Main-stream bars use the same clipping as the sub-stream loop. They are drawn later, so
        // green covers yellow.
        for (int i = 0; i < msList.size(); ++ i)
        {
            TimeSlice ts = msList.get(i);
            if (ts == null) {
                continue;
            }

            if (ts.endtime < mStartTime || ts.starttime > mStartTime + mTimeSpan) {
                continue;
            }   // 视窗外
            if (ts.endtime >= mStartTime + mTimeSpan) {
                RectF r = new RectF();
                if (ts.starttime >= mStartTime) {
                    r.left = MARGIN_LEFT + (ts.starttime - mStartTime) * nCellWidth;
                } else {
                    r.left = MARGIN_LEFT;
                }
                r.top = CHANNEL_HEIGHT;
                r.right = nWidth - MARGIN_RIGHT;
                r.bottom = nHeight - MARGIN_BOTTOM;
                canvas.drawRect(r, paint);
            }   // middle
            else if (ts.endtime < mStartTime + mTimeSpan) {
                RectF r = new RectF();
                if (ts.starttime >= mStartTime) {
                    r.left = MARGIN_LEFT + (ts.starttime - mStartTime) * nCellWidth;
                } else { // left
                    r.left = MARGIN_LEFT;
                }
                r.top = CHANNEL_HEIGHT;
                r.right = MARGIN_LEFT + (ts.endtime - mStartTime) * nCellWidth;
                r.bottom = nHeight - MARGIN_BOTTOM;
                canvas.drawRect(r, paint);
            }
        }

    // 4. 绘制报警录像区域
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(redColor);
        // Alarm bars use the same clipping and come last among the bars, so red covers both other
        // colors.
        for (int i = 0; i < amList.size(); ++ i)
        {
            TimeSlice ts = amList.get(i);
            if (ts == null) {
                continue;
            }

            if (ts.endtime < mStartTime || ts.starttime > mStartTime + mTimeSpan) {
                continue;
            }   // 视窗外
            if (ts.endtime >= mStartTime + mTimeSpan) {
                RectF r = new RectF();
                if (ts.starttime >= mStartTime) {
                    r.left = MARGIN_LEFT + (ts.starttime - mStartTime) * nCellWidth;
                } else {
                    r.left = MARGIN_LEFT;
                }
                r.top = CHANNEL_HEIGHT;
                r.right = nWidth - MARGIN_RIGHT;
                r.bottom = nHeight - MARGIN_BOTTOM;
                canvas.drawRect(r, paint);
            }   // middle
            else if (ts.endtime < mStartTime + mTimeSpan) {
                RectF r = new RectF();
                if (ts.starttime >= mStartTime) {
                    r.left = MARGIN_LEFT + (ts.starttime - mStartTime) * nCellWidth;
                } else { // left
                    r.left = MARGIN_LEFT;
                }
                r.top = CHANNEL_HEIGHT;
                r.right = MARGIN_LEFT + (ts.endtime - mStartTime) * nCellWidth;
                r.bottom = nHeight - MARGIN_BOTTOM;
                canvas.drawRect(r, paint);
            }
        }

      // 绘制播放时间
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // The cursor is drawn only when the play time is inside the window, both ends included.
        // For example, 11000 at the 24 h scale and 880 px gives a center x of about 212.0 and a
        // left edge of about 207.0. It runs from the ruler baseline (y 75) to the track bottom.
        if (mCurPlayTime >= mStartTime && mCurPlayTime <= mStartTime + mTimeSpan)
        {
            Rect src = new Rect(0, 0, cursor.getWidth(), cursor.getHeight());
            RectF dst = new RectF();
            dst.left = MARGIN_LEFT + (mCurPlayTime - mStartTime) * nCellWidth - CURSOR_WIDTH/2;
            dst.top = CHANNEL_HEIGHT - RULES_HEIGHT + RULES_HEIGHT * 0.75f;
            dst.bottom = nHeight - MARGIN_BOTTOM;
            dst.right = dst.left + CURSOR_WIDTH;
            canvas.drawBitmap(cursor, src, dst, paint);
        }

      // 绘制剪切区间
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(clipColor);
        // The clip shade uses the same clipping rules as the bars, but reaches CLIP_EXTEND_WIDTH
        // past the top and bottom of the track.
        if (mCurMode == CLIP_MODE)
        {// 1. 绘制剪辑区域
            // The empty branch means a clip wholly outside the window draws no shade.
            if (mtsClip.endtime < mStartTime || mtsClip.starttime > mStartTime + mTimeSpan) {

            }   // 视窗外
            else if (mtsClip.endtime >= mStartTime + mTimeSpan) {
                RectF r = new RectF();
                if (mtsClip.starttime >= mStartTime) {
                    r.left = MARGIN_LEFT + (mtsClip.starttime - mStartTime) * nCellWidth;
                } else {
                    r.left = MARGIN_LEFT;
                }
                r.top = CHANNEL_HEIGHT - CLIP_EXTEND_WIDTH;
                r.right = nWidth - MARGIN_RIGHT;
                r.bottom = nHeight - MARGIN_BOTTOM + CLIP_EXTEND_WIDTH;
                canvas.drawRect(r, paint);
            }   // middle
            else if (mtsClip.endtime < mStartTime + mTimeSpan) {
                RectF r = new RectF();
                if (mtsClip.starttime >= mStartTime) {
                    r.left = MARGIN_LEFT + (mtsClip.starttime - mStartTime) * nCellWidth;
                } else { // left
                    r.left = MARGIN_LEFT;
                }
                r.top = CHANNEL_HEIGHT - CLIP_EXTEND_WIDTH;
                r.right = MARGIN_LEFT + (mtsClip.endtime - mStartTime) * nCellWidth;
                r.bottom = nHeight - MARGIN_BOTTOM + CLIP_EXTEND_WIDTH;
                canvas.drawRect(r, paint);
            }

        // 2. 绘制左夹持
            paint.setColor(Color.DKGRAY);
            // The left handle is drawn only when the clip start itself is in the window. Its right
            // edge sits at the start x.
            if (mtsClip.starttime < mStartTime || mtsClip.starttime > mStartTime + mTimeSpan) {

            }   // 视窗外
            else {
                Rect src = new Rect(0, 0, lCursor.getWidth(), lCursor.getHeight());
                RectF dst = new RectF();
                dst.right = MARGIN_LEFT + (mtsClip.starttime - mStartTime) * nCellWidth;
                dst.left = dst.right - lCursor.getWidth();
                dst.top = CHANNEL_HEIGHT - CLIP_EXTEND_WIDTH;
                dst.bottom = nHeight - MARGIN_BOTTOM + CLIP_EXTEND_WIDTH;
                canvas.drawBitmap(lCursor, src, dst, paint);
            }

        // 3. 绘制右夹持
            if (mtsClip.endtime < mStartTime || mtsClip.endtime > mStartTime + mTimeSpan) {

            }   // 视窗外
            else {
                // The right handle's left edge sits at the end x, so the two handles bracket the
                // shaded span from outside.
                Rect src = new Rect(0, 0, rCursor.getWidth(), rCursor.getHeight());
                RectF dst = new RectF();
                dst.left = MARGIN_LEFT + (mtsClip.endtime - mStartTime) * nCellWidth;
                dst.right = dst.left + rCursor.getWidth();
                dst.top = CHANNEL_HEIGHT - CLIP_EXTEND_WIDTH;
                dst.bottom = nHeight - MARGIN_BOTTOM + CLIP_EXTEND_WIDTH;
                canvas.drawBitmap(rCursor, src, dst, paint);
            }
        }
    }



    /*****************************************************************************************************************
     * Touch handler
     * */
    public void calcuateCursor(PointF point)
    {
      // 设置画布大小
        int nWidth = getWidth();
        // The hit rectangles repeat the drawing geometry of both handles exactly, so a touch
        // counts only on the drawn handle area.
        int nHeight = getHeight();

        // The focus is cleared first, so a touch that misses both handles leaves CURSOR_NONE.
        mFocusCursor = CURSOR_NONE;

      // 判断时间刻度位置
        float nCellWidth = 1;
        // px per second comes from mScale, as in the ruler. If mScale is not a listed scale, it
        // stays at 1.
        if (mScale == SCALE_TYPE_24) {
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (24*60*60);
        } else if(mScale == SCALE_TYPE_12) {
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (12*60*60);
        }
        else if(mScale == SCALE_TYPE_6) {
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (6*60*60);
        }
        else if(mScale == SCALE_TYPE_3) {
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (3*60*60);
        }
        else if(mScale == SCALE_TYPE_1) {
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (60*60);
        }

    // 1. 判断是否点中左夹持
        if (mtsClip.starttime < mStartTime || mtsClip.starttime > mStartTime + mTimeSpan) {

        }   // 视窗外
        else {
            RectF dst = new RectF();
            dst.right = MARGIN_LEFT + (mtsClip.starttime - mStartTime) * nCellWidth;
            dst.left = dst.right - lCursor.getWidth();
            dst.top = CHANNEL_HEIGHT - CLIP_EXTEND_WIDTH;
            dst.bottom = nHeight - MARGIN_BOTTOM + CLIP_EXTEND_WIDTH;
            if (dst.contains(point.x, point.y)) {
                mFocusCursor = CURSOR_LEFT;
            }
        }

    // 2. 判断是否点中右夹持
        if (mtsClip.endtime < mStartTime || mtsClip.endtime > mStartTime + mTimeSpan) {

        }   // 视窗外
        else {
            RectF dst = new RectF();
            dst.left = MARGIN_LEFT + (mtsClip.endtime - mStartTime) * nCellWidth;
            dst.right = dst.left + rCursor.getWidth();
            dst.top = CHANNEL_HEIGHT - CLIP_EXTEND_WIDTH;
            dst.bottom = nHeight - MARGIN_BOTTOM + CLIP_EXTEND_WIDTH;
            if (dst.contains(point.x, point.y)) {
                // The right handle is tested second, so it wins wherever both rectangles contain
                // the point.
                mFocusCursor = CURSOR_RIGHT;
            }
        }
    }
    /**
     * Converts a touch x back to seconds with t = (x - 100) / cellWidth + mStartTime, truncated.
     * For example, x = 252.8 at the 24 h scale and 880 px gives about 15000.
     */
    public void calculateTime(PointF focus)
    {   // 根据当前焦点, 计算当前时间
      // 设置画布大小
        int nWidth = getWidth();

      // 判断时间刻度位置
        float nCellWidth = 1;
        if (mScale == SCALE_TYPE_24) {
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (24*60*60);
        } else if(mScale == SCALE_TYPE_12) {
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (12*60*60);
        }
        else if(mScale == SCALE_TYPE_6) {
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (6*60*60);
        }
        else if(mScale == SCALE_TYPE_3) {
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (3*60*60);
        }
        else if(mScale == SCALE_TYPE_1) {
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (60*60);
        }

        if (mFocusCursor == CURSOR_LEFT) {
            int tmp = (int) ((focus.x - MARGIN_LEFT) / nCellWidth + mStartTime);
            if (tmp < mStartTime) {
                tmp = mStartTime;
            }
            // The left handle is held between mStartTime and the clip end. Reaching the end is
            // allowed, which gives a zero-length clip.
            if (tmp >= mtsClip.endtime) {
                tmp = mtsClip.endtime;
            }
            mtsClip.starttime = tmp;
        } else if (mFocusCursor == CURSOR_RIGHT) {
            int tmp = (int) ((focus.x - MARGIN_LEFT) / nCellWidth + mStartTime);
            if (tmp < mStartTime) {
                tmp = mStartTime;
            }
            if (tmp > mStartTime + mTimeSpan) {
                tmp = mStartTime + mTimeSpan;
            }
            // The right handle is first clamped to the window. A position before the clip start is
            // then ignored rather than clamped, so the end stays where it was.
            if (tmp >= mtsClip.starttime) {
                mtsClip.endtime = tmp;
            }
        }
        // Listeners are notified on every call, even when no handle was grabbed and the span did
        // not change.
        synchronized (mISliderListener) {
            if (mISliderListener != null) {
                for (int i = 0; i < mISliderListener.size(); ++i) {
                    ISliderListener listener = mISliderListener.get(i);
                    listener.OnClipTimeSpanChannged(mtsClip.starttime, mtsClip.endtime);
                }
            }
        }
        invalidate();
    }
    /**
     * Pans the window by the horizontal drag distance converted to seconds. Dragging right, a
     * positive distance, moves the window earlier in the day.
     */
    public void calculateTime(PointF start, PointF end)
    {
      // 设置画布大小
        int nWidth = getWidth();
      // 判断时间刻度位置
        float nCellWidth = 1;
        if (mScale == SCALE_TYPE_24) {
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (24*60*60);
        } else if(mScale == SCALE_TYPE_12) {
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (12*60*60);
        }
        else if(mScale == SCALE_TYPE_6) {
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (6*60*60);
        }
        else if(mScale == SCALE_TYPE_3) {
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (3*60*60);
        }
        else if(mScale == SCALE_TYPE_1) {
            nCellWidth = (nWidth * 1.0f - MARGIN_LEFT - MARGIN_RIGHT) / (60*60);
        }

        float distance = end.x - start.x;
        float timespan = distance / nCellWidth;
        // mStartTime -= timespan narrows back to int by truncation. For example, at the 24 h scale
        // and 880 px, a 10 px drag right is about 981.8 s, so 20000 becomes 19018. A step past
        // either end snaps to 0 or to MAX_TIME_COUNT - mTimeSpan.
        if (mStartTime - timespan >= 0 && mStartTime - timespan + mTimeSpan <= MAX_TIME_COUNT) {
            mStartTime -= timespan;
        } else {
            if (mStartTime - timespan <0) {
                mStartTime = 0;
            }
            if (mStartTime - timespan + mTimeSpan > MAX_TIME_COUNT) {
                mStartTime = MAX_TIME_COUNT - mTimeSpan;
            }
        }

        invalidate();
    }

    /* 两指间距 */
    public float GetDistance(MotionEvent event)
    {
        // Measures only pointers 0 and 1. It is called on POINTER_DOWN and POINTER_UP, when at
        // least two pointers are down.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
    /**
     * Zooms in one step, to at most SCALE_TYPE_1. The left edge is kept rather than the center,
     * then pulled back so the window ends by 86400.
     */
    public void ZoomIn()
    {
        if (mScale == SCALE_TYPE_24) {
            mScale = SCALE_TYPE_12;
        } else if (mScale == SCALE_TYPE_12) {
            mScale = SCALE_TYPE_6;
        } else if (mScale == SCALE_TYPE_6) {
            mScale = SCALE_TYPE_3;
        } else if (mScale == SCALE_TYPE_3) {
            mScale = SCALE_TYPE_1;

        }
        mTimeSpan = MAX_TIME_COUNT / mScale;
        if (mStartTime + mTimeSpan >= MAX_TIME_COUNT) {
            // For example, with mStartTime = 80000, moving from 6 h to 3 h gives a span of 10800;
            // 80000 + 10800 exceeds 86400, so the start becomes 75600.
            mStartTime = MAX_TIME_COUNT - mTimeSpan;
        }
        invalidate();
    }
    /**
     * Zooms out one step, to at most SCALE_TYPE_24. For example, from mStartTime = 50000 at 12 h
     * to 24 h, the span of 86400 forces the start to 0.
     */
    public void ZoomOut()
    {
        if (mScale == SCALE_TYPE_1) {
            mScale = SCALE_TYPE_3;
        } else if (mScale == SCALE_TYPE_3) {
            mScale = SCALE_TYPE_6;
        } else if (mScale == SCALE_TYPE_6) {
            mScale = SCALE_TYPE_12;
        } else if (mScale == SCALE_TYPE_12) {
            mScale = SCALE_TYPE_24;

        }
        mTimeSpan = MAX_TIME_COUNT / mScale;
        if (mStartTime + mTimeSpan >= MAX_TIME_COUNT) {
            mStartTime = MAX_TIME_COUNT - mTimeSpan;
        }
        invalidate();
    }


    /**
     * Tracks a small gesture state machine: NONE, DRAG for one-finger panning, and ZOOM after a
     * second finger lands. start keeps the last pan point already applied.
     */
    public View.OnTouchListener mOnTouchListener = new View.OnTouchListener()
    {
        private static final int NONE = 0;
        private static final int DRAG = 1;
        private static final int ZOOM = 2;

        private PointF start = new PointF();
        private PointF end = new PointF();
        private PointF focus = new PointF();
        private int mTouchMode = NONE;
        private float mDistance = 0;

        // This is the pending task that re-enables auto-follow. Each new touch cancels it. After
        // cancel a Timer cannot take new tasks, so the field is nulled and ACTION_UP creates a
        // fresh Timer.
        private Timer mTimer = new Timer();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
          // 主点按下
            if ((event.getAction() & MotionEvent.ACTION_MASK)  == MotionEvent.ACTION_DOWN) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                // Auto-follow is turned off so setCurPlayTime stops moving the window while the
                // user is touching it.
                mbAutoAdjust = false;
              // 剪辑模式下的焦点处理
                if (mCurMode == CLIP_MODE)
                {
                    focus.x = event.getX();
                    focus.y = event.getY();
                    // Handles are hit-tested before the drag decision below, so grabbing a handle
                    // prevents panning.
                    calcuateCursor(focus);
                }
              // 未选中夹持时开始拖动
                if (mFocusCursor == CURSOR_NONE && mTouchMode != DRAG) {
                    mTouchMode = DRAG;
                    start.x = event.getX();
                    start.y = event.getY();
                    end.set(start);
                    // A pan with start equal to end moves nothing but clamps an out-of-range
                    // window. For example, a window at 79600 in 3 h mode is pulled back to 75600.
                    calculateTime(start, end);
                }
            }
          // 副点按下
            else if ((event.getAction() & MotionEvent.ACTION_MASK)  == MotionEvent.ACTION_POINTER_DOWN) {
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                mbAutoAdjust = false;
                // Switching to ZOOM stops the move branch from panning while two fingers are down.
                // mDistance keeps the starting finger spacing.
                mTouchMode = ZOOM;
                mDistance = GetDistance(event);
            }
          // 主点滑动
            else if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE){
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }

                mbAutoAdjust = false;
              // 剪辑模式下的焦点处理
                if (mCurMode == CLIP_MODE)
                {
                    focus.x = event.getX();
                    focus.y = event.getY();
                    // In clip mode every move goes through calculateTime(focus). Without a grabbed
                    // handle, that only notifies listeners and redraws.
                    calculateTime(focus);
                }

                if (mFocusCursor == CURSOR_NONE && mTouchMode == DRAG) {
                    end.x = event.getX();
                    end.y = event.getY();
                    calculateTime(start, end);
                    // Advancing start means each move pans only by the distance since the previous
                    // event.
                    start.set(end);
                }
            }
          // 主点抬起
            else if ((event.getAction() & MotionEvent.ACTION_MASK)  == MotionEvent.ACTION_UP){
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                // Auto-follow comes back 1.5 s after release, on the Timer thread. It takes effect
                // at the next setCurPlayTime call.
                final Timer timer = new Timer();
                mTimer = timer;
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        mbAutoAdjust = true;
                    }
                };
                long delay = 1500;
                timer.schedule(task, delay);

              // 剪辑模式下的焦点处理
                if (mCurMode == CLIP_MODE)
                {
                    focus.x = event.getX();
                    focus.y = event.getY();
                    calculateTime(focus);
                  // 设置没有任何焦点
                    mFocusCursor = CURSOR_NONE;
                }
                if (mTouchMode == DRAG) {
                    end.x = event.getX();
                    end.y = event.getY();
                    mTouchMode = NONE;
                    // The last movement segment is applied before the pan ends.
                    calculateTime(start, end);
                    start.set(end);
                }
            }
          // 副点抬起
            else if ((event.getAction() & MotionEvent.ACTION_MASK)  == MotionEvent.ACTION_POINTER_UP){
                // Compares the final finger spacing with the starting one. Any increase zooms in
                // one step; no increase, including equal, zooms out. The mode becomes NONE, so the
                // finger still down does not pan until a new ACTION_DOWN.
                mTouchMode = NONE;
                float distance = GetDistance(event);
              // 放大
                if (distance - mDistance > 0) {
                    ZoomIn();
                }   // 放小
                else {
                    ZoomOut();
                }
            }
          // 夹持焦点取消
            else if ((event.getAction() & MotionEvent.ACTION_MASK)  == MotionEvent.ACTION_CANCEL){
                // Cancel clears the focus and mode but schedules no timer, so auto-follow stays
                // off until a later ACTION_UP.
                mFocusCursor = CURSOR_NONE;
                mTouchMode = NONE;
            }
            // Consuming every event keeps the following MOVE and UP events coming to this
            // listener.
            return true;
        }
    };

    /**
     * The window is repositioned only when auto-follow is on and the cursor leaves the window; it
     * is then re-centered on the cursor. For example, with a 10800 s span, mStartTime 0 and play
     * time 10800, the start becomes 5400.
     */
    public void setCurPlayTime(int time)
    {
        mCurPlayTime = time;
        if (mbAutoAdjust == true) {
            // A play time in the first half-span, such as under 5400 for a 3 h window, pins the
            // window to 0 instead of centering.
            if (mCurPlayTime - mTimeSpan/2 < 0) {
                mStartTime = 0;
            } else if (mCurPlayTime < mStartTime) {
                mStartTime = mCurPlayTime - mTimeSpan/2;
            }
            if (mCurPlayTime >= mStartTime + mTimeSpan) {
                mStartTime = mCurPlayTime - mTimeSpan/2;
            }
            if (mStartTime < 0) {
                mStartTime = 0;
            }
            // The upper clamp is MAX_TIME_COUNT, not MAX_TIME_COUNT - mTimeSpan. For example, play
            // time 85000 at 3 h sets the start to 79600, and the window reaches 90400.
            if (mStartTime > MAX_TIME_COUNT) {
                mStartTime = MAX_TIME_COUNT;
            }
        }
        // postInvalidate instead of invalidate, so a caller on another thread may use it too.
        postInvalidate();
    }

    /**
     * The bitmaps are decoded once, at construction. Their widths set both the drawn handle size
     * and the handle hit areas.
     */
    private void loadBitmap(Context context)
    {
        lCursor = BitmapFactory.decodeResource(context.getResources(), R.drawable.lcursor);
        rCursor = BitmapFactory.decodeResource(context.getResources(), R.drawable.rcursor);
        cursor = BitmapFactory.decodeResource(context.getResources(), R.drawable.cursor);
    }
}
