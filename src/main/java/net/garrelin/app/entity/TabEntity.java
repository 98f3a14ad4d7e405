/*
 * Holds one tab's title and two icons and returns them through the CustomTabEntity getters that
 * the tab layout calls.
 */
package net.garrelin.app.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

/**
 * 顶部标签：标题和选中、未选中两个图标
 */
public class TabEntity implements CustomTabEntity {
    public String title;
    /**
     * The icons are int ids; the layout gets one or the other depending on whether it asks for the
     * selected or the unselected state.
     */
    public int unselectedIcon;
    public int selectedIcon;

    public TabEntity(String title, int unselectedIcon, int selectedIcon) {
        this.title = title;
        this.unselectedIcon = unselectedIcon;
        this.selectedIcon = selectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
