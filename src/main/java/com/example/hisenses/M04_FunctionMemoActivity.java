/*
 * Shows a four-page guide in a ViewPager with a row of dot indicators that follow the selected
 * page. onCreate builds the pages and dots, and the adapter hands the prebuilt page views to the
 * pager. The listener redraws the dots on each page change. The close button on the last page
 * saves a "seen" flag, opens the sliding-menu screen and finishes this one. Pressing Back asks
 * whether to exit the whole process.
 */
package com.example.hisenses;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.example.tools.Utils;
import com.hisense.gybus.R;

import java.util.ArrayList;

public class M04_FunctionMemoActivity extends Activity {

	private ViewPager _viewpager;
	private ArrayList<View> _pagerlist;
	private ImageView _imageViews[];
	private ViewGroup _group, _viewPoints;
	private ImageView image;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function_memo);

		/*************************** 初始化页面 ***************************/
		LayoutInflater inflater = getLayoutInflater();
		_pagerlist = new ArrayList<View>();
		_pagerlist.add(inflater.inflate(R.layout.viewpager_page1, null));
		_pagerlist.add(inflater.inflate(R.layout.viewpager_page2, null));
		_pagerlist.add(inflater.inflate(R.layout.viewpager_page3, null));
		_pagerlist.add(inflater.inflate(R.layout.viewpager_page4, null));

		/*************************** 初始化点容器 ***************************/
		_imageViews = new ImageView[_pagerlist.size()];
		// The same layout is inflated a second time, and the pager and dot container are taken
		// from this copy; setContentView(_group) below must stay so that the visible layout is the
		// one that is wired up.
		_group = (ViewGroup) inflater.inflate(R.layout.activity_function_memo,
				null);
		_viewPoints = (ViewGroup) _group.findViewById(R.id.icon_circle);
		_viewpager = (ViewPager) _group.findViewById(R.id.guidePages);
		// 循环建立小圆点
		for (int i = 0; i < _imageViews.length; i++) {
			image = new ImageView(this);
			// Each dot is a 20×20 pixel view with 20 pixels of horizontal padding, one per page,
			// so four dots are built here.
			image.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			image.setPadding(20, 0, 20, 0);
			_imageViews[i] = image;
			// 默认选中第一章图
			if (i == 0) {
				_imageViews[i]
						.setBackgroundResource(R.drawable.page_indicator_focused);
			} else {
				_imageViews[i]
						.setBackgroundResource(R.drawable.page_indicator);
			}
			_viewPoints.addView(_imageViews[i]);
		}
		// ****************************************************************
		setContentView(_group);
		_viewpager.setAdapter(new GuidePageAdapter());
		_viewpager.setOnPageChangeListener(new GuidePageChangeListener());
	}

	/**
	 * Stores "Open"="false" in the "yang" preferences with a synchronous commit before the close
	 * button starts the next screen.
	 */
	void setGuided() {
		SharedPreferences shared = getSharedPreferences("yang",
				Context.MODE_PRIVATE); // 用于保存用户功能说明页面是否第一次打开。
		// 通过editor将数据进行保存。
		SharedPreferences.Editor editor = shared.edit();
		editor.putString("Open", "false");
		editor.commit();
	}

	// 指引页面数据适配器
	class GuidePageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return _pagerlist.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(_pagerlist.get(position));
			// Index 3 is the last of the four pages added in onCreate; if pages are added or
			// removed, this index must change with them.
			if (position == 3) {// 如果是最后一个View
				// The button is looked up through the pager after the page is attached, so it is
				// found only while the last page is in the container.
				Button bt = (Button) container.findViewById(R.id.bt_close);
				bt.setOnClickListener(new View.OnClickListener() { // 关闭指引界面
							@Override
							public void onClick(View v) {
								setGuided();
								Intent intent = new Intent();
								intent.setClass(M04_FunctionMemoActivity.this,
										SlidingMenuLeftActivity.class);
								intent.putExtra("bj", 1);
								startActivity(intent);
								finish();
							}
						});
			}
			// The page view itself is returned as the key, which is why isViewFromObject compares
			// by identity and destroyItem removes the same view by position.
			return _pagerlist.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(_pagerlist.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			super.restoreState(state, loader);
		}

		@Override
		public Parcelable saveState() {
			return super.saveState();
		}

	}

	// 指引页面改监听器
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Example with four pages and position 2: dot 2 gets the focused background, and dots
			// 0, 1 and 3 are reset to the plain one.
			for (int i = 0; i < _imageViews.length; i++) {
				_imageViews[position]
						.setBackgroundResource(R.drawable.page_indicator_focused);
				if (position != i) {
					_imageViews[i]
							.setBackgroundResource(R.drawable.page_indicator);
				}
			}

		}

	}

	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int whichButton) {
			switch (whichButton) {
			// Confirming sets the all-routes flag on the application object and then ends the
			// whole process with System.exit, not just this activity.
			case DialogInterface.BUTTON1: // "确认"按钮退出程序
				M00_BMapApiDemoApp appState = (M00_BMapApiDemoApp) getApplicationContext();
				appState.setAllRoute_GOT(true);
				System.exit(0);// 完全退出应用
				break;
			case DialogInterface.BUTTON2:
				// "取消"按钮直接关闭对话框
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back opens the dialog, and a new dialog is built on each press; false is returned
		// for every key without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog isExit = new AlertDialog.Builder(this).create();
			// 设置对话框标题
			isExit.setTitle("系统提示");
			// 设置对话框消息
			isExit.setMessage("确定要退出吗");
			// 添加选择按钮并注册监听
			isExit.setButton("确定", listener);
			isExit.setButton2("取消", listener);
			// 显示对话框
			isExit.show();

		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		Utils.ClientRegister(this);
	}

}
