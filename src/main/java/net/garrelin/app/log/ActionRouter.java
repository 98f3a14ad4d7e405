/*
 * Turns an Action into an Intent for one screen and starts it from the given context, doing
 * nothing when no Intent could be built.
 */
package net.garrelin.app.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.garrelin.app.rest.model.Action;
import net.garrelin.app.ui.MainActivity;
import net.garrelin.app.ui.ProjectDetailActivity;
import net.garrelin.app.ui.WebViewActivity;

/**
 * 广告、横幅、导航、推送和网页桥发来的 Action 跳转到对应页面：
 * 1 网页（ext 为地址），2 主界面的标签（ext 为位置 0-3），3 项目详情（ext 为项目 id）。
 * 空 Action、未知类型（如 4：网页桥的 openLoginActivity 自己打开登录）或读不出的 ext 不跳转。
 */
public class ActionRouter {
    public static final String TAG = ActionRouter.class.getSimpleName();

    public static void route(Context context, Action action) {
        Logger.log(TAG, "route>>" + action);
        if (context == null || action == null) {
            return;
        }
        Intent intent = null;
        try {
            // An unmatched type leaves intent null, which the check below turns into no
            // navigation.
            switch (action.type) {
                case 1:
                    // Also skips a null ext, since TextUtils.isEmpty covers both null and empty.
                    if (!TextUtils.isEmpty(action.ext)) {
                        intent = new Intent(context, WebViewActivity.class)
                                .putExtra("net.garrelin.app.intent.EXTRA_URL", action.ext);
                    }
                    break;
                case 2:
                    // An ext of " 2 " trims to 2. CLEAR_TOP with SINGLE_TOP returns to an existing
                    // MainActivity and hands it the new Intent instead of stacking a second one.
                    intent = new Intent(context, MainActivity.class)
                            .putExtra("net.garrelin.app.intent.EXTRA_SELECT_NAVIGATION_BY_POSITION", Integer.parseInt(action.ext.trim()))
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    break;
                case 3:
                    // Parsed the same way as type 2, so an ext of "abc" is caught below and
                    // nothing starts.
                    intent = new Intent(context, ProjectDetailActivity.class)
                            .putExtra("net.garrelin.app.intent.EXTRA_ID", Integer.parseInt(action.ext.trim()));
                    break;
            }
        } catch (RuntimeException e) {
            // A missing or non-numeric ext.
            Logger.log(TAG, "route>>bad ext:" + e);
        }
        if (intent != null) {
            // A receiver or the application context has no task to start the screen in.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The receiving screen reads the extras by these exact key strings.
            context.startActivity(intent);
        }
    }
}
