/*
 * Each createBitmap call makes a new random code and stores it in the shared instance. It then
 * draws the code across a white bitmap in random dark colours and lays a few random lines over it.
 * getCode returns null before the first drawing.
 */
package com.lanviza.minsheng.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws the captcha: a random code of letters and digits on a bitmap with noise lines. The code
 * last drawn is kept for checking the user's input.
 */
public class CodeUtil {
	private static final char[] CHARS = "23456789abcdefghjkmnpqrstuvwxyzABCDEFGHJKLMNPQRSTUVWXYZ"
			.toCharArray();
	private static final int CODE_LENGTH = 4;
	private static final int LINE_NUMBER = 3;

	private static CodeUtil instance;
	private final Random random = new Random();
	private String code;

	public static synchronized CodeUtil getInstance() {
		if (instance == null) {
			instance = new CodeUtil();
		}
		return instance;
	}

	public Bitmap createBitmap(int width, int height) {
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			buffer.append(CHARS[random.nextInt(CHARS.length)]);
		}
		// Replaces the previous code, so an earlier bitmap no longer matches.
		code = buffer.toString();

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(height * 0.6f);
		// Splits the width into CODE_LENGTH + 1 slots, and each character starts half a slot in.
		// For example, a 200 px width gives 40 px slots and x positions 20, 60, 100 and 140.
		float step = width / (float) (CODE_LENGTH + 1);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			// The baseline sits at 70% of the height plus up to a fifth of it. For a height of 50
			// that is 35 plus 0 to 10.
			canvas.drawText(String.valueOf(code.charAt(i)), step * (i + 0.5f),
					height * 0.7f + random.nextInt(height / 5 + 1), paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_NUMBER; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(width), random.nextInt(height),
					random.nextInt(width), random.nextInt(height), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Keeping each channel below 160 gives colours dark enough to show on white.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
