/*
 * Shows one ADDateInfo received in the "ADinfo" intent extra: title, price, underlined address and
 * phone, and an image loaded through Universal Image Loader with memory and disk caching. Tapping
 * the address records a click and opens TransitInfoActivity with a route from a fixed start point
 * to the item's coordinates. Tapping the phone asks for confirmation, records a click and starts a
 * call. Both back controls just finish the activity.
 */
package com.example.hisenses;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.example.info.ADDateInfo;
import com.example.tools.AD;
import com.example.tools.HttpHelper;
import com.hisense.gybus.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImagePageDetailActivity extends AbActivity {
	private ImageView img_url,leftMenu;

	private TextView txt_name, txt_price, dizhi, dianhua,txt_abc,txt_home;
	private ADDateInfo adinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indexpagedetail);
		init();
	}

	private void init() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		img_url = (ImageView) findViewById(R.id.img_url);
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_price = (TextView) findViewById(R.id.txt_price);
		dianhua = (TextView) findViewById(R.id.dianhua);
		dizhi = (TextView) findViewById(R.id.dizhi);
		txt_abc = (TextView) findViewById(R.id.ddd);
		leftMenu = (ImageView)findViewById(R.id.leftMenu);
		txt_home = (TextView)findViewById(R.id.txt_home);
		// Null when the extra is absent; the fields then keep their layout text, and only the
		// phone listener is set, whose confirm action checks for null itself.
		adinfo = (ADDateInfo) getIntent().getSerializableExtra("ADinfo");
		leftMenu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		txt_home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if(adinfo!=null){
		// Null or empty values clear the field instead of leaving layout text.
		if (adinfo.getTitle() != null && !adinfo.getTitle().equals("")) {
			txt_name.setText(adinfo.getTitle());
		} else {
			txt_name.setText("");
		}
		if (adinfo.getPrice() != null && !adinfo.getPrice().equals("")) {
			txt_price.setText(adinfo.getPrice());
		} else {
			txt_price.setText("");
		}
		if (adinfo.getAddress() != null && !adinfo.getAddress().equals("")) {
			dizhi.setText(Html.fromHtml("<u>" + adinfo.getAddress() + "</u>"));
			// The ddd label is shown only when there is an address.
			txt_abc.setVisibility(View.VISIBLE);
		} else {
			dizhi.setText("");
			txt_abc.setVisibility(View.GONE);
		}
		if (adinfo.getTel() != null && !adinfo.getTel().equals("")) {
			dianhua.setText(Html.fromHtml("<u>" + adinfo.getTel() + "</u>"));
		} else {
			dianhua.setText("");
		}
		if (adinfo.getImgurl() != null && !adinfo.getImgurl().equals("")) {

			ImageLoader.getInstance().displayImage(adinfo.getImgurl(), img_url,
					options);
		}
		// Set inside the null check, so adinfo is non-null whenever this runs.
		dizhi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The click is recorded before navigating; updateClickNum runs its request on the
				// calling thread.
				updateClickNum(adinfo.getAdid());
				ShowRoutePlan(adinfo);
			}
		});
	}
		dianhua.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Dialog callDialog = new AlertDialog.Builder(
						ImagePageDetailActivity.this)
						.setTitle("拨打电话")
						.setMessage("您确定要拨打当前的服务电话吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Checked again because the phone listener is installed
										// even when no ADDateInfo arrived.
										if (adinfo != null) {
											updateClickNum(adinfo.getAdid());
											// The CALL action places the call directly instead of
											// opening the dialer.
											Intent phoneIntent = new Intent(
													"android.intent.action.CALL",
													Uri.parse("tel:"
															+ adinfo.getTel()));
											startActivity(phoneIntent);
										}

									}
								}).setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
									}
								}).create();
				callDialog.show();
			}
		});
	}

	/**
	 * 更新一次点击事件
	 */
	private void updateClickNum(final String adid) {
		// Sends the ad id with the value "1"; the result is ignored and any exception is
		// swallowed, so a failed count never interrupts the user.
		try {
			HttpHelper.getServerGetResult(AD.updateClickNum(adid, "1"));

		} catch (Exception e) {

		}
	}

	/**
	 * 公交导航
	 * 
	 * @param obj
	 */
	private void ShowRoutePlan(ADDateInfo obj) {
		Intent intent = new Intent();
		intent.setClass(this, TransitInfoActivity.class);
		intent.putExtra("StartPoiName", "当前位置");
		// The start is a fixed coordinate string, not the device location.
		intent.putExtra("StartPoiPosition", "106.62644,26.66002");
		intent.putExtra("StopPoiName", obj.getTitle());
		// Stored values are divided by 100000, so a longitude of 10662644 becomes 106.62644; the
		// result is written as longitude, then latitude.
		intent.putExtra("StopPoiPosition",
				(Double.valueOf(obj.getLongitude()) / 100000) + ","
						+ (Double.valueOf(obj.getLatitude()) / 100000));
		startActivity(intent);
	}

}
