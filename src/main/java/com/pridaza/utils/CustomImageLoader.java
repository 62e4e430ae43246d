/*
 * Wraps the Universal Image Loader so callers can load an image into an ImageView by naming a
 * CustomImageType instead of building display options. The typed downLoad picks one placeholder
 * drawable per type, shown while loading, for an empty URI and on failure, and then delegates to
 * the generic downLoad. The generic downLoad turns external-storage paths into file URIs and
 * starts the display. initImageLoader configures the underlying ImageLoader and has to run before
 * any display call. A single CustomImageLoader from getInstance is shared, together with its
 * downState flag.
 */
package com.pridaza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pridaza.base.BasePath;
import com.pridaza.kingkids.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class CustomImageLoader {

	private static CustomImageLoader customImageLoader;
	/**
	 * Double-checked lazy creation: the first check skips the lock once the instance exists, and
	 * the second check inside the lock keeps two racing threads from both creating one.
	 */
	public static CustomImageLoader getInstance(){
		if (customImageLoader == null) {
			synchronized (CustomImageLoader.class) {
				if (customImageLoader == null) {
					customImageLoader = new CustomImageLoader();
				}
			}
		}
		return customImageLoader;
	}
	
	/**
	 * Protected rather than private, so subclasses can be created; other callers use getInstance.
	 */
	protected CustomImageLoader() {
	}
	
	public void downLoad(CustomImageType imageType, String uriStr, ImageView imageView){
		// Same as the four-argument form, with no loading listener.
		downLoad(imageType, uriStr, imageView, null);
	}
	
	public void downLoad(CustomImageType imageType, String uriStr, 
			ImageView imageView, ImageLoadingListener imageLoadingListener){
		switch (imageType) {
		// Every case starts from getDefaultBuilder, so caching, scaling and bitmap settings are
		// shared and only the placeholder differs. Small avatars also swap the plain displayer for
		// rounded corners of radius 9.
		case SMALL_AVATAR:
			downLoad(uriStr, imageView, getDefaultBuilder().
					showImageForEmptyUri(R.drawable.small_avatar)
					.showImageOnFail(R.drawable.small_avatar)
					.showStubImage(R.drawable.small_avatar)
					.displayer(new RoundedBitmapDisplayer(9))
					, imageLoadingListener);
			break;
		case MIDDLE_AVATAR:
			downLoad(uriStr, imageView, getDefaultBuilder().showImageForEmptyUri(R.drawable.middle_avatar)
					.showImageOnFail(R.drawable.middle_avatar)
					.showStubImage(R.drawable.middle_avatar)
					, imageLoadingListener);
			break;
		case BIG_AVATAR:
			downLoad(uriStr, imageView, getDefaultBuilder().showImageForEmptyUri(R.drawable.big_avatar)
					.showImageOnFail(R.drawable.big_avatar)
					.showStubImage(R.drawable.big_avatar)
					, imageLoadingListener);
			break;
		case PICTURE:
			downLoad(uriStr, imageView, getDefaultBuilder().showImageForEmptyUri(R.drawable.picture_default)
					.showImageOnFail(R.drawable.picture_default)
					.showStubImage(R.drawable.picture_default)
					, imageLoadingListener);
			break;
		case BIG_PIC:
			downLoad(uriStr, imageView, getDefaultBuilder().showImageForEmptyUri(R.drawable.big_img_default)
					.showImageOnFail(R.drawable.big_img_default)
					.showStubImage(R.drawable.big_img_default)
					, imageLoadingListener);
			break;
		case MIDDLE_PIC:
			downLoad(uriStr, imageView, getDefaultBuilder().showImageForEmptyUri(R.drawable.middle_img_default)
					.showImageOnFail(R.drawable.middle_img_default)
					.showStubImage(R.drawable.middle_img_default)
					, imageLoadingListener);
			break;
		default:
			break;
		}
	}
	
	public void downLoad(String uriStr, ImageView imageView, DisplayImageOptions.Builder builder, 
			ImageLoadingListener imageLoadingListener){
		String uri = uriStr;
		// local files on external storage need the file scheme
		if (!TextUtils.isEmpty(uriStr) && uriStr.contains(Environment.getExternalStorageDirectory().toString())) {
			uri = "file:///" + uriStr;
		}
		// A null builder falls back to the default options rather than failing.
		if (builder == null) {
			builder = getDefaultBuilder();
		}
		ImageLoader.getInstance().displayImage(uri, imageView, builder.build(), imageLoadingListener);
	}
	
	/**
	 * Returns a new builder on each call, so one caller's placeholders never reach another. It
	 * caches in memory and on disc, subsamples by powers of two and decodes as ARGB_8888. new
	 * Handler() binds to the calling thread's Looper, so this must run on a thread that has one,
	 * such as the main thread.
	 */
	public static DisplayImageOptions.Builder getDefaultBuilder(){
		return new DisplayImageOptions.Builder().resetViewBeforeLoading(false)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.preProcessor(null)
				.postProcessor(null)
				.extraForDownloader(null)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ARGB_8888)
				.displayer(new SimpleBitmapDisplayer())
				.handler(new Handler());
	}
	
	public void initImageLoader(Context context){
		// The memory cache is a 2 MB LRU, and the disc cache under BasePath.cache_path is an
		// unlimited-size implementation. Five worker threads run just below normal priority and
		// take tasks in FIFO order.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
		.memoryCacheExtraOptions(480, 800)
		.discCacheExtraOptions(480, 800, Bitmap.CompressFormat.PNG, 99, null)
		.taskExecutor(null)
		.taskExecutorForCachedImages(null)
		.threadPoolSize(5)
		.threadPriority(Thread.NORM_PRIORITY - 1)
		.tasksProcessingOrder(QueueProcessingType.FIFO)
		.denyCacheImageMultipleSizesInMemory()
		.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
		.memoryCacheSize(2 * 1024 * 1024)
		.memoryCacheSizePercentage(13)
		.discCache(new UnlimitedDiscCache(new File(BasePath.cache_path)))
		.discCacheSize(50 * 1024 * 1024)
		.discCacheFileCount(500)
		.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.imageDownloader(new BaseImageDownloader(context))
		.imageDecoder(new BaseImageDecoder())
		.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
		.build();
		// ImageLoader.displayImage throws until init has run, so this call must come before any
		// downLoad.
		ImageLoader.getInstance().init(config);
	}
	
	/**
	 * Selects which placeholder set the typed downLoad uses.
	 */
	public static enum CustomImageType{
		PICTURE, SMALL_AVATAR, MIDDLE_AVATAR, BIG_AVATAR, BIG_PIC, MIDDLE_PIC;
	}
	
	/**
	 * Stored on the shared instance, so every caller reads and writes the same value through the
	 * accessors.
	 */
	private boolean downState;

	public boolean isDownState() {
		return downState;
	}

	public void setDownState(boolean downState) {
		this.downState = downState;
	}
	
}
