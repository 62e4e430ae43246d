/*
 * Rescales photos on disk to a fixed target size and saves them as JPEG. saveBigPhoto decodes the
 * bounds first, lets getSampleSize pick a power-of-two reduction, scales the decoded bitmap by the
 * factor from getBigScale and passes it to savePic, which compresses and recycles it.
 */
package com.pridaza.utils.down;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageManager {
	
	/**
	 * BIG is the shortest side the sampled decode is kept at or above; BASE_WIDTH and BASE_HEIGHT
	 * are the long and short sides of the final size, and BASE_SCALE is the aspect ratio that
	 * picks which one is matched.
	 */
	public static final int BIG = 640;
	public static final float BASE_SCALE = 1.5f;
	public static final int BASE_WIDTH = 960;
	public static final int BASE_HEIGHT = 640;
	public static final int MIDDLE = 240;
	public static final int SMALL = 100;

	/**
	 * dir must end in a separator, since the hash is appended directly after it.
	 */
	public static String getFileName(String dir, String url)
	{
		StringBuilder fileName = new StringBuilder(dir);
		fileName.append(url.hashCode());
		return fileName.toString();
	}
	public static boolean saveBigPhoto(String srcPhotoPath, String diskPath) {
		boolean flag = false ;
		File srcPhoto = new File(srcPhotoPath);
		if(!srcPhoto.exists()||!srcPhoto.isFile()){
			return flag;
		}
		Bitmap bitmapThumb = null;
		Options options = new Options();
		// The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
		// sample size can be chosen before the real decode.
		options.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(srcPhotoPath, options);
		options.inJustDecodeBounds=false;
		options.inSampleSize=getSampleSize(options,BIG);
		bitmapThumb=BitmapFactory.decodeFile(srcPhotoPath, options);
		if(bitmapThumb==null){
			return flag;
		}
		
		// After the real decode these hold the sampled bitmap's size, which matches the crop
		// passed to createBitmap.
		int width = options.outWidth;
		int height = options.outHeight;
		float n = getBigScale(width,height);
		Matrix matrix = new Matrix();
		matrix.postScale(n, n); // 长和宽放大缩小的比例
		Bitmap rBitmap = Bitmap.createBitmap(bitmapThumb, 0, 0, width, height, matrix, true);  //产生缩放后的Bitmap对象
		// createBitmap may return the source itself, which savePic still needs.
		if(rBitmap!=bitmapThumb){
			bitmapThumb.recycle();
		}
		flag=savePic(rBitmap, diskPath);
		return flag;
	}
	
	public static Bitmap getSampleBitmap(String srcPhotoPath,int needSize){
		Options options = new Options();
		options.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(srcPhotoPath, options);
		options.inJustDecodeBounds=false;
		options.inSampleSize=needSize>0?getSampleSize(options,needSize):1;
		return BitmapFactory.decodeFile(srcPhotoPath, options);
	}
	
	/**
	 * Halves the shorter side while its half still reaches needSize. For example, 3000x2000 with
	 * needSize 640 stops at 1000, giving 2.
	 */
	public static int getSampleSize(Options options,int needSize)
	{
		int ret = 1;
		int width = options.outWidth, height = options.outHeight;
		if(width >= height)
		{
			while(height / 2 >= needSize)
			{
				height /= 2;
				ret *= 2;
			}
		}
		else
		{
			while(width / 2 >= needSize)
			{
				width /= 2;
				ret *= 2;
			}
		}
		return ret;
	}
	
	/**
	 * Returns the factor that makes the long side 960 when the aspect ratio exceeds 1.5, otherwise
	 * the short side 640, so small images are enlarged. For example, 2000x1000 gives 0.48
	 * (960x480), and 1500x1000 gives 0.64 (960x640).
	 */
	public static float getBigScale(float width, float height)
	{
		float k = 1f;
		if(width >= height)
		{
			float n = width / height;
			if(n > BASE_SCALE)
			{
				k = width / BASE_WIDTH;
				height /= k;
			}
			else
			{
				k = height / BASE_HEIGHT;
				width /= k;
			}
		}
		else
		{
			float n = height / width;
			if(n >= BASE_SCALE)
			{
				k = height / BASE_WIDTH;
				width /= k;
			}
			else
			{
				k = width / BASE_HEIGHT;
				height /= k;
			}
		}
		k = 1f / k;
		return k;
	}

	public static boolean savePic(Bitmap bmp, String strFileName) {  
		if(bmp==null||TextUtils.isEmpty(strFileName)){
			return false;
		}
	    FileOutputStream fos = null;  
	    try 
      {  
          File file=new File(strFileName);  
          file.createNewFile();  
          fos = new FileOutputStream(file);
          bmp.compress(Bitmap.CompressFormat.JPEG, 70, fos);  
          fos.flush();  
          fos.close();  
          // The bitmap is recycled on success, so callers must not use it after a true result.
          bmp.recycle();
          return true;  
      } catch (FileNotFoundException e) {  
        e.printStackTrace();  
      } catch (IOException e) {  
        e.printStackTrace();  
      }
    return false;  
  } 
}
