/*
 * Forces a bottom navigation bar into fixed mode. It first clears the menu's own shifting flag
 * through reflection, then sets each item, refreshing each one so the change shows.
 */
package net.garrelin.app.log;

import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;

import java.lang.reflect.Field;

/**
 * 底部导航：关闭四个以上菜单项时的位移（shifting）模式，每项都显示图标和文字。
 */
public class BottomNavigationHelper {

    public static void setup(BottomNavigationView view) {
        // Assumes the menu view is the bar's first child.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            // The design library keeps the switch private.
            Field shiftingMode = BottomNavigationMenuView.class.getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
        } catch (Exception e) {
            Logger.log("BottomNavigationHelper", "setup>>" + e);
        }
        // Runs even when reflection failed, so the items still leave shifting mode.
        for (int i = 0; i < menuView.getChildCount(); i++) {
            BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
            item.setShiftingMode(false);
            // Redraws the item in its new mode.
            item.setChecked(item.getItemData().isChecked());
        }
    }
}
