/*
 * Keeps one process-wide, ordered list of activities, which callers push as they start and remove
 * as they finish. Pushing replaces the most recent entry of the same class and can finish it, so
 * each class appears at most once while every addition goes through pushActivity. Removal works on
 * one instance, on a class, or on a name fragment. Every method that touches the list is
 * synchronized on the single instance.
 */
package net.garrelin.app.session;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Activity堆栈管理工具
 */
public class ActivityStack {

	private final ArrayList<Activity> activities;

    private ActivityStack() {
        activities = new ArrayList<>();
    }

	public static ActivityStack getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * 入堆，如存在相同类名的Activity，如未finish，则先执行finish，再进行入堆
	 * @param activity
	 */
	public synchronized void pushActivity(Activity activity) {
		pushActivity(activity, true);
	}

    /**
     * 入堆，如存在相同类名的Activity，如未finish，则先执行finish，再进行入堆
     * @param activity
	 * @param forceFinish 是否强制结束已经存在的Activity
     */
    public synchronized void pushActivity(Activity activity, boolean forceFinish) {
        // Scans from the newest entry and stops at the first one with the same fully qualified
        // class name, so at most one earlier entry is removed before the new activity goes to the
        // end.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity exActivity = activities.get(i);
            if (activity.getClass().getName().equals(exActivity.getClass().getName())) {
                activities.remove(exActivity);
	            if (forceFinish && !exActivity.isFinishing()) {
                    exActivity.finish();
                }
                break;
            }
        }
        activities.add(activity);
    }

	/**
	 * 出栈。如及时finish关闭栈中存在的Activity时。
	 * @param activity
	 */
	public synchronized void finishActivity(Activity activity) {
        if (activity == null || activities == null) {
            return;
        }
		activities.remove(activity);

		if (!activity.isFinishing()) {
			activity.finish();
        }
	}

	/**
	 * 根据Class关闭Activity
	 */
	public synchronized void finishActivitiesByClass(Class<?> cls) {
		if (cls != null && activities != null && activities.size() != 0) {
			String simpleName = cls.getSimpleName();
			finishActivitiesByName(simpleName);
		}
	}

	/**
	 * 根据activity 类的短名称结束 activity ， 使用子串contains的方式
	 * @param simpleClassName
	 */
	public synchronized void finishActivitiesByName(String simpleClassName) {
		if (simpleClassName != null && activities != null && activities.size() != 0) {

			Iterator<Activity> iterator = activities.iterator();

			while (iterator.hasNext()) {
				Activity activity = iterator.next();

				if (!activity.isFinishing()) {
					// Matches a substring of the fully qualified name, so the fragment
					// MainActivity also matches HomeMainActivity; entries already finishing are
					// skipped and stay in the list.
					if (activity.getClass().getName().contains(simpleClassName)) {
						activity.finish();
						iterator.remove();
					}
				}
			}
        }

	}

    private static final class SingletonHolder {
        /**
         * Built on the first getInstance call through class initialization, which the JVM runs
         * only once.
         */
        private static final ActivityStack instance=new ActivityStack();
    }

}
