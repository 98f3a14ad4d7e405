/*
 * Makes the status bar transparent and lets content draw beneath it, adding a black overlay of
 * adjustable alpha. It also switches status bar icons to dark on Flyme, MIUI and API 23+.
 * setTranslucentStatusBar picks the vendor path, then calls applyTranslucentWindow. That method
 * changes window flags, shifts the first content child up by the status bar height, and adds or
 * reuses an overlay view in the decor view. Vendor detection reads Build strings, or a system
 * property through reflection.
 */
package net.garrelin.app.log;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

import net.garrelin.app.R;

/**
 * 状态栏工具类：涉及沉浸式状态栏、Flyme/MIUI/6.0以上的深色状态栏图标
 */
public class StatusBarUtils {

	private static float defaultAlpha = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 0.2f : 0.3f);

	public static void setStatusBarAlpha(Activity activity, float alpha) {
		applyTranslucentWindow(activity.getWindow(), alpha);
	}

	/**
	 * 将Window设置沉浸式（透明），并且给上一层View上一个蒙层
	 */
	public static void applyTranslucentWindow(Window window, float alpha) {
		// Below API 19 nothing is changed, including the overlay.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//1、将Window设置成透明
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				// On API 21+ the translucent flag is replaced by a transparent bar color, and
				// layout flags let content extend under the bar; on API 19–20 only the translucent
				// flag is set.
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(0);
				int oldVisibility = window.getDecorView().getSystemUiVisibility();
				int newVisibility = oldVisibility | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
				window.getDecorView().setSystemUiVisibility(newVisibility);
			} else {
				window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			//2、给DecorView添加蒙版
			ViewGroup decorView = (ViewGroup) window.getDecorView();
			//contentLayout
			ViewGroup contentLayout = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
			// The first child of android.R.id.content is the activity layout, and its params are
			// cast to FrameLayout.LayoutParams.
			View contentView = contentLayout.getChildAt(0);

			int statusBarHeight = getStatusBarHeight(window.getContext());
			if (contentView != null) {
				// A negative top margin pulls the content up under the bar; a 72 px bar gives
				// topMargin -72.
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
				//2.1、内容View上移状态栏高度
				lp.topMargin = -statusBarHeight;
				//2.2、设置fitsSystemWindows
				android.support.v4.view.ViewCompat.setFitsSystemWindows(contentView, true);
				contentView.setLayoutParams(lp);
			}
			//2.3、设置半透明View
      addTranslucentView(decorView, alpha);
		}
	}

	/** 沉浸式状态栏适配入口 */
	public static void setTranslucentStatusBar(Activity activity) {
		Window window = activity.getWindow();
		// Flyme and MIUI are checked before the API level, so those ROMs use their own dark-icon
		// calls. Every branch but the last uses alpha 0, while older devices get a 0.2 black
		// overlay.
		if (isFlyme()) {
			FlymeStatusBar.setStatusBarDarkIcon(activity, true);
			setStatusBarAlpha(activity, 0f);
		} else if(isMiui()) {
			setMiuiDarkStatusIcons(window, true);
			setStatusBarAlpha(activity, 0f);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			setDarkStatusIcons(window);
			setStatusBarAlpha(activity, 0f);
		} else {
			setStatusBarAlpha(activity, 0.2f);
		}
	}

	/**
	 * 设置透明状态栏并使用深色状态栏图标（6.0以上）
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static void setDarkStatusIcons(Window window) {
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(0);
		int visibility = window.getDecorView().getSystemUiVisibility();
		// ORs in the light-status-bar flag, which draws dark icons, while keeping the existing
		// visibility flags.
		window.getDecorView().setSystemUiVisibility(visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
	}

	/** MIUI通过反射设置状态栏深色模式，之后再按6.0以上方式设置 */
	public static void setMiuiDarkStatusIcons(Window window, boolean darkIcons) {
		Class<? extends Window> clazz = window.getClass();
		try {
			int darkModeFlag = 0;
			// Reads the MIUI flag value by reflection; any exception is printed, and the standard
			// API 23 path below still runs.
			Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
			Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
			darkModeFlag = field.getInt(layoutParams);
			Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
			// darkIcons true sets the dark-mode flag and false clears it. darkModeFlag serves as
			// the mask.
			setExtraFlags.invoke(window,darkIcons ? darkModeFlag : 0, darkModeFlag);
		} catch (Exception e) {
			e.printStackTrace();
		}
		setDarkStatusIcons(window);
	}

	private static void addTranslucentView(ViewGroup contentLayout, float alpha) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // An existing overlay is found by id and reused, so repeated calls only recolor it instead
      // of adding another view at status bar height.
      View fakeView = contentLayout.findViewById(R.id.translucent_view);
      if(fakeView == null){
        fakeView = new View(contentLayout.getContext());
        fakeView.setId(R.id.translucent_view);
				contentLayout.addView(fakeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(contentLayout.getContext())));
			}
			// Alpha 0.2 gives argb(51,0,0,0); alpha 0 makes the overlay fully transparent.
			fakeView.setBackgroundColor(Color.argb((int) (255 * alpha), 0, 0, 0));
		}
	}

  public static int getStatusBarHeight(Context context) {
    // Looks up the platform dimen by name; if it is missing this returns 0, so margins and padding
    // stay unchanged.
    int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      return context.getResources().getDimensionPixelSize(resourceId);
    }
    return 0;
  }

  public static boolean isFlyme() {
    // True for Flyme_OS_4 in the fingerprint or incremental version, or when Build.DISPLAY matches
    // the case-insensitive pattern.
    return Build.FINGERPRINT.contains("Flyme_OS_4") ||
      Build.VERSION.INCREMENTAL.contains("Flyme_OS_4") ||
      Pattern.compile("[Flyme OS|Flyme] [4|5|6]", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find();
  }

  public static boolean isMiui() {
  	try {
  		Class<?> c = Class.forName("android.os.SystemProperties");
  		Method get = c.getMethod("get", String.class);
  		// Only version names of 6 or more count: V8 becomes 8 after removing v and V. An empty or
  		// non-numeric name, or a reflection error, returns false.
  		String miuiVersion = (String) get.invoke(null, "ro.miui.ui.version.name");
  		if (Integer.parseInt(miuiVersion.replaceAll("[vV]", "")) >= 6) {
  			return true;
			}
		} catch (Exception e) {
  		// 非MIUI或版本号无法解析
		}
		return false;
	}

  public static void setPaddingWithStatusBar(Context context, View rootView) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      // Adds the bar height to the current top padding, so each call adds it again.
      rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop() + getStatusBarHeight(context), rootView.getPaddingRight(), rootView.getPaddingBottom());
    }
  }

	public static boolean needsStatusBarTint() {
    // True on the same devices where setTranslucentStatusBar uses alpha 0 with dark icons.
    return isFlyme() || isMiui() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
  }
}
