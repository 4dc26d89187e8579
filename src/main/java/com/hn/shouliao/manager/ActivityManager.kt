package com.hn.shouliao.manager

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle

/**
 * Keeps the live activities (via the Application's lifecycle callbacks) and the one on top, and
 * starts or finishes them for the screens. init(Application) runs in AppApplication.onCreate.
 */
class ActivityManager private constructor() : Application.ActivityLifecycleCallbacks {

    private val activities = ArrayList<Activity>()
    private var application: Application? = null

    /** The most recently resumed activity still alive, or null. */
    var topActivity: Activity? = null
        private set

    fun init(app: Application) {
        if (application !== app) {
            application = app
            app.registerActivityLifecycleCallbacks(this)
        }
    }

    /** Starts clazz from activity with the int extra "fromCode" (read back with getInt("fromCode", 0)). */
    fun startMyActivity(activity: Activity, clazz: Class<*>, fromCode: Int) {
        val intent = Intent(activity, clazz)
        intent.putExtra("fromCode", fromCode)
        activity.startActivity(intent)
    }

    /** Finishes every live activity except those of the given classes. */
    fun finishAllActivities(vararg keep: Class<out Activity?>) {
        for (activity in ArrayList(activities)) {
            if (keep.none { it == activity.javaClass } && !activity.isFinishing) {
                activity.finish()
            }
        }
    }

    fun finishOtherActivities(vararg keep: Class<out Activity?>) {
        finishAllActivities(*keep)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.remove(activity)
        activities.add(activity)
        topActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        topActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
        if (topActivity === activity) {
            topActivity = activities.lastOrNull()
        }
    }

    companion object {
        @Volatile
        private var sInstance: ActivityManager? = null

        fun getInstance(): ActivityManager {
            return sInstance ?: synchronized(ActivityManager::class.java) {
                sInstance ?: ActivityManager().also { sInstance = it }
            }
        }
    }
}
