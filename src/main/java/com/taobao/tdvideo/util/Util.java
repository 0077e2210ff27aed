/*
 * Static helpers for Android UI and data chores: error text from stack traces, soft keyboard and
 * toast display, drawable lookup by name, text measurement and font fitting, storage state, QR
 * images and JPEG bytes. The font-fitting method is built on the measurement helpers. It measures
 * the text at one size, estimates the line count, and steps the size down until the text fits.
 * None of the helpers keep state.
 */
package com.taobao.tdvideo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.os.Environment;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.tdvideo.R;

import java.lang.reflect.Field;

public class Util
{

	/**
	 * 记录异常
	 * 
	 * @param ex
	 * @return
	 */
	public static String getExceptionMessage(Exception ex)
	{
		// Each stack frame becomes one class.method  N line entry ending in CRLF. If walking the
		// stack throws, the exception message is appended instead.
		if (ex == null)
		{
			return "Exception is Null";
		}
		else
		{
			String s = "";
			try
			{
				StackTraceElement[] stack = ex.getStackTrace();
				for (int i = 0; i < stack.length; i++)
				{
					StackTraceElement ele = stack[i];
					String className = ele.getClassName();
					String methodName = ele.getMethodName();
					int lineNumber = ele.getLineNumber();
					s += className + "." + methodName + "  " + lineNumber + "line\r\n";
				}
			}
			catch (Exception e)
			{
				s += ex.getMessage();
			}
			return s;
		}
	}

	/*
	 * 跟页面相关的操作，比如弹框，收输入法等
	 */
	/**
	 * 隐藏输入法
	 * 
	 * @param context
	 */
	public final static void hideInput(Activity context)
	{
		try
		{
			// Failures are swallowed, for example when no view has focus and getCurrentFocus
			// returns null.
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		catch (Exception e)
		{
		}
	}

	public final static void showInput(Activity context, EditText view)
	{
		try
		{
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
		} 
		catch (Exception e) 
		{
		}
	}

	/**
	 * 弹出长提示
	 * 
	 * @param context
	 * @param tip
	 */
	public final static void tipToask(Context context, String tip)
	{
		Toast toast = Toast.makeText(context, tip, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0); // 显示在中间
		toast.show();
	}

	public final static void tipToaskShort(Context context, String tip)
	{
		Toast toast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/*
	 * 跟图片相关的操作
	 */
	/**
	 * 根据名称获取当前应用程序资源中有没有此name的资源
	 * 
	 * @param drawableId
	 * @return
	 */
	public final static int getImageByName(String drawableId)
	{
		int ico = -1;
		try
		{
			// Looks up the static field named drawableId in R.drawable by reflection. Because the
			// field is static, the object passed to getInt is ignored. An unknown name is printed
			// and -1 is returned.
			Field field = R.drawable.class.getDeclaredField(drawableId);
			int resourceId = field.getInt(drawableId);
			ico = resourceId;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return ico;
	}

	/*
	 * 字体操作
	 */
	/**
	 * 获取文字高度
	 * 
	 * @param px
	 *            字体大小px
	 * @return 高度
	 */
	public final static int getFontHeightPx(int px)
	{
		Paint paint = new Paint();
		paint.setTextSize(px);
		FontMetrics fontMetrics = paint.getFontMetrics();
		// top is negative above the baseline, so descent minus top is the full glyph height. That
		// height is rounded up and padded by 2 px.
		int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
		return fontHeight;
	}

	public final static int getFontHeightSp(int sp, Context context)
	{
		Paint paint = new Paint();
		// Same measurement as getFontHeightPx, after converting sp to px through DensityUtil.
		paint.setTextSize(DensityUtil.sp2px(sp, context));
		FontMetrics fontMetrics = paint.getFontMetrics();
		int fontHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
		return fontHeight;
	}

	/**
	 * 获取文字的宽度
	 * 
	 * @param px
	 * @param str
	 * @return
	 */
	public final static int getStringWidthPx(int px, String str, Context context)
	{
		int fontWidth = 0;
		// The TextView only supplies a paint at the given pixel size. The measured width is
		// truncated to an int.
		TextView view = new TextView(context);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
		TextPaint paint2 = view.getPaint();
		float tempWidth = paint2.measureText(str);
		fontWidth = (int) tempWidth;
		view = null;
		return fontWidth;
	}

	public final static int getStringWidthSp(int sp, String str, Context context)
	{
		int fontWidth = 0;
		TextView view = new TextView(context);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.sp2px(sp, context));
		TextPaint paint2 = view.getPaint();
		float tempWidth = paint2.measureText(str);
		fontWidth = (int) tempWidth;
		view = null;
		return fontWidth;
	}

	/**
	 * 根据文本框的大小和最大行数取得到需要显示的最大文字大小
	 * 
	 * @param defaultSize
	 *            文字默认大小
	 * @param text
	 *            文字内容
	 * @param width
	 *            页面可以占用的最大宽度单位px
	 * @param height
	 *            页面可以占用的最大高度px
	 * @param maxLine
	 *            最大行数
	 * @return
	 */
	public final static int getFontSizeAtMaxWidthAndMaxHeightAndMaxLine(int defaultSize, String text,
			int width, int height, int maxLine, Context context, int minSize)
	{
		int fontSize = defaultSize;
		int allTextWidth = getStringWidthPx(defaultSize, text, context);
		// The line count rounds up. For example, 250 px of text in a 100 px width gives 2 whole
		// lines plus a remainder, so 3.
		int line = allTextWidth / width;
		if ((allTextWidth % width) > 0)
		{
			line++;

		}
		int lineHeight = getFontHeightPx(defaultSize);
		// Too many lines, or lines that fill the height, trigger a retry one size smaller. The
		// recursion returns the first size that fits, or stops once the size is no longer above
		// minSize, even if the text still does not fit.
		if (line > maxLine || line * lineHeight >= height)
		{
			if (fontSize > minSize)
			{
				fontSize = getFontSizeAtMaxWidthAndMaxHeightAndMaxLine(fontSize - 1, text, width,
						height, maxLine, context, minSize);
			}
		}

		return fontSize;
	}

	public static boolean checkSDCard() {
        String SDState = Environment.getExternalStorageState();
        if (SDState != null) {
            // Only the mounted state counts; read-only or absent storage gives false.
            if (SDState.equals(Environment.MEDIA_MOUNTED)) {
                return true;
            }
        }
        return false;
    }

	/**
	 * A black-on-white QR code of the text, size x size pixels (null when it cannot be encoded).
	 */
	public static android.graphics.Bitmap createQrcodeImage(String text, int size) {
		return new com.taobao.tdvideo.encode.QRCodeEncoder.Builder().width(size).height(size).build().encode(text);
	}

	/**
	 * The bitmap as JPEG bytes of the given quality (0-100); an empty array for no bitmap.
	 */
	public static byte[] bitmapToBytes(android.graphics.Bitmap bitmap, int quality) {
		if (bitmap == null) {
			return new byte[0];
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, quality, out);
		return out.toByteArray();
	}
}
