// Stand-in for andbase's AbImageDownloader: loads an image URL into an ImageView, handing the work
// on to Universal Image Loader.
package com.ab.bitmap;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AbImageDownloader {
	private final Context context;

	public AbImageDownloader(Context context) {
		this.context = context.getApplicationContext();
	}

	/** The image is always shown as loaded and scaled by the view, whatever the type. */
	public void setType(int type) {
	}

	public void display(ImageView imageView, String url) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context));
		}
		loader.displayImage(url, imageView);
	}
}
