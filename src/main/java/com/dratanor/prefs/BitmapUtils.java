package com.dratanor.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

import app.user.AppFormats;
import com.dratanor.AnimationResources;
import com.dratanor.StringRes;
import com.dratanor.chatlist.ContainerView;

import java.util.Locale;

/**
 * Static helpers shared by the screens: bitmaps, animations, the soft keyboard, languages, country
 * codes and the texts for distances and times.
 */
public final class BitmapUtils {

	/**
	 * Languages the app offers; a language id is its index here, in the order of the language
	 * choices shown on the account screen.
	 */
	private static final String[] LANGUAGES = {"en", "de"};

	/**
	 * Overwritten by every getCountryCode call, even with 0; stays 0 until the first call.
	 */
	private static int savedCountryCode;

	/**
	 * Static helpers only; never instantiated.
	 */
	private BitmapUtils() {
	}

	/*
	 * Bitmaps
	 */
	public static Bitmap decodeResource(Resources resources, int id) {
		return BitmapFactory.decodeResource(resources, id);
	}

	public static Bitmap loadBitmap(Resources resources, int id) {
		return decodeResource(resources, id);
	}

	public static Bitmap decodeBitmap(Resources resources, int id) {
		return decodeResource(resources, id);
	}

	/**
	 * Decodes the file at path, sampled down by powers of two while it stays at least width x
	 * height; null when the file can't be decoded.
	 */
	public static Bitmap decodeScaledBitmap(int width, int height, String path) {
		// A null path returns before anything is decoded.
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the size into outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size while the next halving still covers the request. Example: a
		// 4000x3000 file asked at 1000x700 gives 2, then 4 (1000x750), and stops because 500 <
		// 1000. A width or height of 0 or below keeps the full size.
		while (width > 0 && height > 0
				&& options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		// BitmapFactory returns null when the file can't be decoded.
		return BitmapFactory.decodeFile(path, options);
	}

	public static Bitmap loadScaledBitmap(int width, int height, String path) {
		return decodeScaledBitmap(width, height, path);
	}

	/**
	 * Returns a blurred copy of the bitmap (a box blur of the given radius, run across and then
	 * down); the original is left as it is.
	 */
	public static Bitmap transform(Bitmap source, float radius) {
		int width = source.getWidth();
		int height = source.getHeight();
		// The radius is kept between 1 and half the longer side. Example: 40 on a 60x50 bitmap
		// gives 30. A radius below 1, such as 0.5 (cast to 0), gives 1.
		int r = Math.max(1, Math.min((int) radius, Math.max(width, height) / 2));
		// Two int buffers of width x height pixels are held at once, on top of the result bitmap.
		int[] pixels = new int[width * height];
		source.getPixels(pixels, 0, width, 0, 0, width, height);
		int[] pass = new int[pixels.length];
		// The first pass runs along rows (neighbours 1 apart, rows width apart) from pixels into
		// pass. The second runs down columns (neighbours width apart) back into pixels, which is
		// what gets copied out.
		boxBlur(pixels, pass, width, height, r, 1, width);
		boxBlur(pass, pixels, height, width, r, width, 1);
		// The result is always ARGB_8888, whatever the source's config.
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, width, 0, 0, width, height);
		return result;
	}

	/**
	 * Averages each pixel with its neighbours within r along one direction: lines of length
	 * count, neighbours step apart, lines lineStep apart.
	 */
	private static void boxBlur(int[] in, int[] out, int count, int lines, int r, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int start = line * lineStep;
			for (int i = 0; i < count; i++) {
				int a = 0, red = 0, green = 0, blue = 0, n = 0;
				// The window is cut at the edges, so border pixels average fewer neighbours
				// instead of padded ones. Example: i=0, r=2 covers k=0..2, n=3. n is never 0.
				for (int k = Math.max(0, i - r); k <= Math.min(count - 1, i + r); k++) {
					int p = in[start + k * step];
					// An unsigned shift, so alpha doesn't carry the sign bit into the sum.
					a += p >>> 24;
					red += (p >> 16) & 0xff;
					green += (p >> 8) & 0xff;
					blue += p & 0xff;
					n++;
				}
				out[start + i * step] = ((a / n) << 24) | ((red / n) << 16) | ((green / n) << 8) | (blue / n);
			}
		}
	}

	/*
	 * Animations
	 */

	/**
	 * A shake to the sides in six steps, each step starting the next when it ends.
	 */
	public static Animation createShakeAnimation(View view) {
		// Offsets are in pixels. Six steps of 50 ms make 300 ms in all. step6 gets no listener, so
		// the chain ends there.
		Animation step1 = shakeStep(0, -10);
		Animation step2 = shakeStep(-10, 10);
		Animation step3 = shakeStep(10, -10);
		Animation step4 = shakeStep(-10, 10);
		Animation step5 = shakeStep(10, -10);
		Animation step6 = shakeStep(-10, 0);
		step1.setAnimationListener(new ReplayAnimationListenerOne(view, step2));
		step2.setAnimationListener(new ReplayAnimationListenerTwo(view, step3));
		step3.setAnimationListener(new ReplayAnimationListenerThree(view, step4));
		step4.setAnimationListener(new ReplayAnimationListenerFour(view, step5));
		step5.setAnimationListener(new ReplayAnimationListenerFive(view, step6));
		return step1;
	}

	private static Animation shakeStep(float fromX, float toX) {
		Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
		animation.setDuration(50);
		return animation;
	}

	/**
	 * Blinks the view: fades it out and in twice.
	 */
	public static Animation createHighlightAnimation(View view) {
		return AnimationUtils.loadAnimation(view.getContext(), AnimationResources.fade_out_in_out_in);
	}

	public static Animation createAttentionAnimation(View view) {
		return createHighlightAnimation(view);
	}

	/**
	 * Shows the view fading in, then fades it out again after two seconds.
	 */
	public static Animation createTooltipAnimation(View view) {
		// The offset counts from when fadeOut starts, i.e. after the fade in has finished.
		Animation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setStartOffset(2000);
		fadeOut.setDuration(300);
		// Keeps the view transparent once the fade out ends.
		fadeOut.setFillAfter(true);
		Animation fadeIn = AnimationUtils.loadAnimation(view.getContext(), AnimationResources.fade_in_03_seconds);
		fadeIn.setAnimationListener(new ReplayAnimationShowListener(view, fadeOut));
		return fadeIn;
	}

	/**
	 * Grows the view out of its centre; used when a button is pressed.
	 */
	public static Animation createButtonAnimation(View view) {
		return AnimationUtils.loadAnimation(view.getContext(), AnimationResources.scale_from_center_out);
	}

	public static Animation createAnimation(View view) {
		return createButtonAnimation(view);
	}

	/**
	 * Shows the view growing out of its centre, then shrinks it back.
	 */
	public static Animation createLikeAnimation(View view) {
		Animation shrink = AnimationUtils.loadAnimation(view.getContext(), AnimationResources.scale_to_center_in);
		// Keeps the view at its shrunken state after the end.
		shrink.setFillAfter(true);
		Animation grow = AnimationUtils.loadAnimation(view.getContext(), AnimationResources.scale_from_center_out);
		grow.setAnimationListener(new ReplayAnimationShowListener(view, shrink));
		return grow;
	}

	public static Animation createFadeAnimation(View view) {
		return AnimationUtils.loadAnimation(view.getContext(), AnimationResources.fade_in_03_seconds);
	}

	/**
	 * A fade out that reports its start and end to the listener.
	 */
	public static Animation createFadeAnimation(Context context, Animation.AnimationListener listener) {
		Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
		animation.setAnimationListener(listener);
		return animation;
	}

	/**
	 * Slides a popup out to the top and then removes it from the layout.
	 */
	public static Animation createHideAnimation(Context context, ContainerView view) {
		Animation animation = AnimationUtils.loadAnimation(context, AnimationResources.slide_out_to_top);
		animation.setAnimationListener(new GoneOnEndListener(view));
		return animation;
	}

	public static Animation createSlideOutAnimation(Context context, ContainerView view) {
		return createHideAnimation(context, view);
	}

	public static Animation createAnimation(Context context, ContainerView view) {
		return createHideAnimation(context, view);
	}

	public static void releaseAnimation(View view) {
		// Stops any animation running on the view.
		view.clearAnimation();
	}

	/*
	 * Soft keyboard
	 */
	public static void hideKeyboard(Context context, View view) {
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void hideSoftKeyboard(Context context, View view) {
		hideKeyboard(context, view);
	}

	public static void showKeyboard(Context context, View view) {
		// The view is focused first, since showSoftInput acts on the focused view.
		view.requestFocus();
		InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.showSoftInput(view, 0);
	}

	/**
	 * Closes the keyboard if one is open for the activity, through the handler.
	 */
	public static void hideSoftKeyboard(Activity activity, Handler handler) {
		InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Posts only while an input connection is active. The hiding then runs later, on the
		// handler's thread.
		if (manager.isAcceptingText()) {
			handler.post(new KeyboardShowTask(manager));
		}
	}

	public static void update(Activity activity, Handler handler) {
		hideSoftKeyboard(activity, handler);
	}

	public static void cleanUpCache(Activity activity, Handler handler) {
		hideSoftKeyboard(activity, handler);
	}

	public static void onActivityResumed(Activity activity, Handler handler) {
		hideSoftKeyboard(activity, handler);
	}

	public static void prepare(Activity activity, Handler handler) {
		hideSoftKeyboard(activity, handler);
	}

	/*
	 * Languages
	 */
	public static Locale getDefaultLocale() {
		return Locale.getDefault();
	}

	/**
	 * The locale's language when the app offers it, else the first language.
	 */
	public static String toLanguageCode(Locale locale) {
		// An unoffered language falls back to index 0; "fr" gives "en".
		return LANGUAGES[toLanguageId(locale.getLanguage())];
	}

	/**
	 * Index of the language code (case ignored); 0 for a code the app doesn't offer.
	 */
	public static int toLanguageId(String code) {
		for (int i = 0; i < LANGUAGES.length; i++) {
			// A null code matches nothing and so gives 0.
			if (LANGUAGES[i].equalsIgnoreCase(code)) {
				return i;
			}
		}
		return 0;
	}

	public static int getLanguageIndex(String code) {
		return toLanguageId(code);
	}

	public static int positionForNationality(String code) {
		return toLanguageId(code);
	}

	public static String languageCodeForPosition(int position) {
		// position must be 0 to LANGUAGES.length - 1, else ArrayIndexOutOfBoundsException.
		return LANGUAGES[position];
	}

	public static int getDefaultLanguage() {
		return toLanguageId(getDefaultLocale().getLanguage());
	}

	/**
	 * Switches the resources to the language with the given id.
	 */
	@SuppressWarnings("deprecation")
	public static void applyLanguage(int languageId, Resources resources) {
		Configuration configuration = resources.getConfiguration();
		// languageId must be a valid index. The shared Resources change, so strings loaded after
		// this use the new language.
		configuration.locale = new Locale(LANGUAGES[languageId]);
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
	}

	/*
	 * Country codes
	 */

	/**
	 * The code of the account's country as last taken by getCountryCode.
	 */
	public static int getSavedCountryCode() {
		return savedCountryCode;
	}

	/**
	 * Turns a two letter country code into a number (0 when there is none) and keeps it as the saved
	 * one.
	 */
	public static int getCountryCode(String country) {
		int code = 0;
		if (country != null && country.length() >= 2) {
			// Locale.US keeps upper-casing independent of the device language.
			String upper = country.toUpperCase(Locale.US);
			// First letter in the high byte, second in the low. "de" gives 'D' 68 * 256 + 'E' 69 =
			// 17477. Letters after the second are ignored.
			code = (upper.charAt(0) << 8) | upper.charAt(1);
		}
		// Stored even when 0, so a missing country clears the previous code.
		savedCountryCode = code;
		return code;
	}

	/**
	 * Takes the account's country as the saved country code.
	 */
	public static void prepare(AppFormats dispatcher) {
		getCountryCode(dispatcher.getCurrentUser().getLanguage());
	}

	public static void resetSession(AppFormats dispatcher) {
		prepare(dispatcher);
	}

	/*
	 * Texts
	 */

	/**
	 * Distance between the two locations, in metres below one kilometre, else in kilometres.
	 */
	public static String formatDistance(Context context, Location from, Location to) {
		float metres = from.distanceTo(to);
		// Both units truncate: 999.9 m shows "999 m", 1999 m shows "1 km".
		if (metres < 1000) {
			return (int) metres + " " + context.getString(StringRes.m);
		}
		return (int) (metres / 1000) + " " + context.getString(StringRes.km);
	}

	public static String getDistanceText(Context context, Location from, Location to) {
		return formatDistance(context, from, to);
	}

	public static CharSequence formatTime(Context context, long milliseconds) {
		return new MessageDateFormatter(context).format(milliseconds);
	}

	/**
	 * The name with its first letter in upper case.
	 */
	public static String formatCity(String name) {
		// null or empty is returned unchanged.
		if (TextUtils.isEmpty(name)) {
			return name;
		}
		// Only the first character changes: "berlin" becomes "Berlin", "nEW york" becomes "NEW
		// york".
		return name.substring(0, 1).toUpperCase(Locale.getDefault()) + name.substring(1);
	}

	public static String formatCountryName(String name) {
		return formatCity(name);
	}

	public static boolean isValidEmail(CharSequence email) {
		// null or empty is rejected before the pattern runs.
		return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
