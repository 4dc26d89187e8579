/*
 * Turns an action string into a screen change: a web address opens in BrowserActivity, or is
 * handed to the system viewer when it names an .apk, and a class name in the app package starts
 * that activity. Each analysisAction decides whether the string is web or activity, turns an
 * optional query after the last "?" into a Bundle of string values, and passes both to its
 * matching goToAction. The overloads that take a BaseBean also attach it as an extra and skip the
 * custom animation. Callers share one instance through getInstance; it holds only constant key
 * strings.
 */
package com.hn.shouliao.manager

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat

import com.hn.shouliao.R
import com.hn.shouliao.app.BaseBean
import com.hn.shouliao.tools.ValueUtils
import com.hn.shouliao.ui.activity.BrowserActivity

import java.io.Serializable

/**
 * 功能：Action链接跳转
 */

class ActionRouteManager {
    /**
     * An empty action leaves actionType as "", so goToAction starts nothing. The activity is still
     * forced non-null at the end, so a null activity throws even then.
     */
    fun analysisAction(action: String, activity: Activity?) {
        var actionType = ""
        var url = ""
        var bundle: Bundle? = null
        if (ValueUtils.isStrNotEmpty(action)) {
            url = action
            // An action starting with "http" is a link. Otherwise the package check comes first, so
            // an action that names a class and also contains "http" is opened as an activity. The
            // overload taking data checks "http" first.
            if (!action.startsWith(HTML_TYPE) && (action.contains(ACTIVITY_TYPE) || action.contains("com.hn.shouliao"))) {
                actionType = ACTIVITY_TYPE
            } else if (action.contains(HTML_TYPE)) {
                actionType = HTML_TYPE
            }
            if (action.contains(PARAMETER_FLAG)) {
                // Everything after the last "?" becomes parameters and, except for a web link, which
                // keeps its whole address, everything before it becomes the target. For example,
                // "com.hn.shouliao.ui.X?id=5&title=a" gives the
                // target "com.hn.shouliao.ui.X" and the bundle {id=5, title=a}.
                val actionParameter = action.substring(action.lastIndexOf(PARAMETER_FLAG) + 1, action.length)
                // A web link keeps its query in url. Its "title" therefore reaches the browser
                // both inside the address and through the bundle.
                if (actionType != HTML_TYPE) url = action.substring(0, action.lastIndexOf(PARAMETER_FLAG))
                if (actionParameter.contains(MULTIPLE_PARAMETER_FLAG)) { // 多个参数
                    bundle = Bundle()
                    // dropLastWhile only strips trailing empty pieces. For example, "a=1&" splits
                    // to ["a=1"] and yields the single entry {a=1}. Neither "&" nor "=" is special
                    // in a regex, so each splits literally.
                    val actionParameters = actionParameter.split(MULTIPLE_PARAMETER_FLAG.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (i in actionParameters.indices) {
                        val parameters = actionParameters[i].split(PARAMETER_KEY_VALUE_FLAG.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        // A pair with no "=", or with an empty value, splits to one element, so
                        // its value is stored as "". For "a=b=c" only "b" is stored.
                        bundle.putString(parameters[0], parameters.getOrElse(1) { "" })
                    }
                } else { // 单个参数
                    bundle = Bundle()
                    // With no "&", the whole query is one pair: "id=5" gives {id=5}.
                    val parameters = actionParameter.split(PARAMETER_KEY_VALUE_FLAG.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    bundle.putString(parameters[0], parameters.getOrElse(1) { "" })
                }
            }
        }
        // The bundle stays null when the action has no "?", and goToAction then launches without
        // parameters.
        goToAction(actionType, url, bundle, activity!!)
    }

    /**
     * This overload tests for "http" before the package name. Only the package name marks an
     * activity, so "com.hn.shouliao.X?u=http..." is treated as a web link here but as an activity
     * by the overload above.
     */
    @Throws(Exception::class)
    fun analysisAction(action: String, activity: Activity, data: BaseBean?) {
        var actionType = ""
        var url = ""
        var bundle: Bundle? = null
        if (ValueUtils.isStrNotEmpty(action)) {
            url = action
            if (action.contains(HTML_TYPE)) {
                actionType = HTML_TYPE
            } else if (action.contains(ACTIVITY_TYPE)) {
                actionType = ACTIVITY_TYPE
            }
            if (action.contains(PARAMETER_FLAG)) {
                val actionParameter = action.substring(action.lastIndexOf(PARAMETER_FLAG) + 1, action.length)
                if (actionType != HTML_TYPE) url = action.substring(0, action.lastIndexOf(PARAMETER_FLAG))
                if (actionParameter.contains(MULTIPLE_PARAMETER_FLAG)) { // 多个参数
                    bundle = Bundle()
                    val actionParameters = actionParameter.split(MULTIPLE_PARAMETER_FLAG.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (i in actionParameters.indices) {
                        val parameters = actionParameters[i].split(PARAMETER_KEY_VALUE_FLAG.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        bundle.putString(parameters[0], parameters.getOrElse(1) { "" })
                    }
                } else { // 单个参数
                    bundle = Bundle()
                    val parameters = actionParameter.split(PARAMETER_KEY_VALUE_FLAG.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    bundle.putString(parameters[0], parameters.getOrElse(1) { "" })
                }
            }
        }
        // The BaseBean is passed on untouched; it is never parsed from the action string.
        goToAction(actionType, url, bundle, activity, data)
    }

    /**
     * 跳转指定action
     * @param type
     * @param url
     * @param bundle
     * @param activity
     */

    fun goToAction(type: String, url: String?, bundle: Bundle?, activity: Activity) {
        if (type == HTML_TYPE) {
            // Any link containing ".apk" goes to whichever app handles ACTION_VIEW for that URI.
            // If none can start it, the failure is swallowed and nothing opens.
            if (url!!.contains(".apk")) {
                try {
                    val uri = Uri.parse(url)
                    val intent2 = Intent(Intent.ACTION_VIEW, uri)
                    activity.startActivity(intent2)
                } catch (e: Throwable) {

                }
            } else {
                // When parameters were parsed, the value under "title" becomes the browser's page
                // title.
                if (ValueUtils.isNotEmpty(bundle)) {
                    BrowserActivity.start(activity, url, bundle!!.getString(ACTION_HTML_TITLE))
                } else {
                    BrowserActivity.start(activity, url)
                }
            }
        } else if (type == ACTIVITY_TYPE) {
            // Here url is the bare class name, resolved against the caller's own package. The
            // parameters travel as one nested Bundle under "action_bundle", so the target must
            // first read that extra.
            val componentName = ComponentName(activity, url!!)
            val intent = Intent()
            intent.putExtra(ACTION_PARAMETER_BUNDLE, bundle)
            intent.component = componentName
            try {
                // If starting with the custom enter animation throws, the launch is retried once
                // as a plain startActivity without animation.
                val compat = ActivityOptionsCompat.makeCustomAnimation(activity, R.anim.picture_anim_enter, R.anim.picture_anim_fade_in)
                ActivityCompat.startActivity(activity, intent, compat.toBundle())
            } catch (e: Throwable) {
                activity.startActivity(intent)
            }
        }
    }

    /**
     * 跳转指定action
     * @param type
     * @param url
     * @param bundle
     * @param activity
     */

    fun goToAction(type: String, url: String?, bundle: Bundle?, activity: Activity, data: BaseBean?) {
        // Unlike the overload above, this one has no .apk branch, so such links also open in
        // BrowserActivity.
        if (type == HTML_TYPE) {
            if (ValueUtils.isNotEmpty(bundle)) {
                BrowserActivity.start(activity, url!!, bundle!!.getString(ACTION_HTML_TITLE))
            } else {
                BrowserActivity.start(activity, url!!)
            }
        } else if (type == ACTIVITY_TYPE) {
            val componentName = ComponentName(activity, url!!)
            val intent = Intent()
            intent.putExtra(ACTION_PARAMETER_BUNDLE, bundle)
            intent.component = componentName
            // The BaseBean goes under "data" as a Serializable extra. A null data is stored as a
            // null extra.
            intent.putExtra(ACTION_PARAMETER_DATA, data as Serializable?)
            activity.startActivity(intent)
        }
    }

    /**
     * html链接
     */
    val HTML_TYPE = "http"

    /**
     * activity链接
     */
    val ACTIVITY_TYPE = "com.hn.shouliao"

    /**
     * 参数开始分界符
     */
    val PARAMETER_FLAG = "?"

    /**
     * 多参数分界符
     */
    val MULTIPLE_PARAMETER_FLAG = "&"

    /**
     * 参数键值分界符
     */
    val PARAMETER_KEY_VALUE_FLAG = "="
    /**
     * 相关参数key
     */
    private val actionHtmlTitle = "title"// 网页标题
    /**
     * The "from", "backJump" and "nextJump" keys are exposed below but not read anywhere in this
     * class.
     */
    private val actionHtmlFrom = "from"// 跳转页面标识
    private val actionBackJump = "backJump"// 返回跳转
    private val actionNextJump = "nextJump"// 向下跳转
    private val actionParameterBundle = "action_bundle"
    private val actionParameterData = "data"

    /**
     * These getters return the same strings as the companion constants of the same names, so
     * instance access and static access agree.
     */
    val ACTION_HTML_TITLE: String
        get() = actionHtmlTitle

    val ACTION_HTML_FROM: String
        get() = actionHtmlFrom

    val ACTION_BACK_JUMP: String
        get() = actionBackJump

    val ACTION_NEXT_JUMP: String
        get() = actionNextJump

    val ACTION_PARAMETER_BUNDLE: String
        get() = actionParameterBundle

    val ACTION_PARAMETER_DATA: String
        get() = actionParameterData

    companion object {
        const val ACTION_BACK_JUMP = "backJump"
        const val ACTION_HTML_FROM = "from"
        const val ACTION_HTML_TITLE = "title"
        const val ACTION_NEXT_JUMP = "nextJump"
        const val ACTION_PARAMETER_BUNDLE = "action_bundle"
        const val ACTION_PARAMETER_DATA = "data"

        @Volatile private var sInstance: ActionRouteManager? = null
        fun getInstance(): ActionRouteManager
            {
                // Double-checked locking: the outer test skips the lock once the instance exists,
                // and the inner test stops two threads that both passed the outer test from
                // creating two instances.
                if (sInstance == null) {
                    synchronized(ActionRouteManager::class.java) {
                        if (sInstance == null) {
                            sInstance = ActionRouteManager()
                        }
                    }
                }
                // By this point sInstance has been assigned, and it is never cleared anywhere in
                // this class, so the cast does not fail.
                return sInstance as ActionRouteManager
            }
    }

}
