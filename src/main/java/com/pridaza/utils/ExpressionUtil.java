/*
 * Builds a SpannableString whose placeholder text is covered by an ImageSpan, so a bitmap shows in
 * place of the text. One overload decodes a drawable resource id and the other decodes an image
 * file from a path.
 */
package com.pridaza.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * 表情相关类
 * 
 * 
 */
public class ExpressionUtil {
    /** 表情转换的静态方法，将存入SpannableString的表情ID显示为图片 */
    public static SpannableString getImageText(Context context, int imageID) {
        // 要让图片替代指定的文字就要用ImageSpan
        SpannableString spannableString = new SpannableString("[:img:]");

        // 获取图片对象
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                imageID);
        // ALIGN_BASELINE puts the bottom of the image on the text baseline.
        ImageSpan span = new ImageSpan(context, bitmap, ImageSpan.ALIGN_BASELINE);
        // The span covers the whole placeholder. INCLUSIVE_EXCLUSIVE means text inserted at its
        // start joins the span, and text inserted at its end does not.
        spannableString.setSpan(span, 0, "[:img:]".length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannableString;
    }
    
    /**
     * 将图片文件显示为SpannableString中的图片
     * 
     * @param context
     * @param filePath
     * @return
     */

	public static SpannableString getImageText(Context context, String filePath) {

		// 要让图片替代指定的文字就要用ImageSpan
		SpannableString spannableString = new SpannableString("[:img:]");

		// 获取图片对象
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);
		// Same span setup as the resource-id overload, with the bitmap read from disk.
		ImageSpan span = new ImageSpan(context, bitmap,
				ImageSpan.ALIGN_BASELINE);
		spannableString.setSpan(span, 0, "[:img:]".length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		return spannableString;
	}

}
