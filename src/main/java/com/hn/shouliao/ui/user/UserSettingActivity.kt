/*
 * Shows the user settings screen. Every row click goes through one onClick, which opens another
 * screen, shows a dialog or toggles a setting. The two switch icons are drawn by updateViewData
 * from the stored message-sound flag and the current notification permission. It runs on every
 * onResume and after each toggle, so the icons follow changes made here or in system settings.
 * Account removal and logout go through the base class's loginOff and outLogin callbacks. On
 * success each one clears the stored token and closes all activities before opening an entry
 * screen.
 */
package com.hn.shouliao.ui.user

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.Button

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView

import com.hjq.base.BaseDialog
import com.hn.shouliao.R
import com.hn.shouliao.aop.SingleClick
import com.hn.shouliao.app.AppActivity
import com.hn.shouliao.app.AppApplication
import com.hn.shouliao.constant.Constants
import com.hn.shouliao.manager.ActivityManager
import com.hn.shouliao.manager.KeyValueManager
import com.hn.shouliao.ui.activity.BrowserActivity
import com.hn.shouliao.ui.activity.DialogActivity
import com.hn.shouliao.ui.jg.JgMainActivity
import com.hn.shouliao.ui.shop.AddressManageActivity
import com.umeng.analytics.MobclickAgent

class UserSettingActivity : AppActivity(){
    /**
     * Looked up lazily on first use, so it must not be read before the content view is set; the
     * next field follows the same rule.
     */
    private val iv_ll_im_msg_mp3 by lazy { findViewById<AppCompatImageView>(R.id.iv_ll_im_msg_mp3) }
    private val iv_ll_tongzhi by lazy { findViewById<AppCompatImageView>(R.id.iv_ll_tongzhi) }
    override fun getLayoutId(): Int {
        return R.layout.activity_user_setting
    }

    /**
     * Registers this activity as the click handler for each listed id; an id with no matching
     * branch in onClick falls through to the empty else.
     */
    override fun initView() {
        setOnClickListener(
            R.id.ll_grzl,
            R.id.ll_tongzhi,
            R.id.ll_im_msg_mp3,
            R.id.ll_zhsz,
            R.id.ll_tzdw,
            R.id.ll_hpgl,
            R.id.ll_yszc,
            R.id.ll_yhxy,
            R.id.ll_dsfsdklb,
            R.id.ll_grxxsj,
            R.id.ll_about,
            R.id.ll_call,
            R.id.ll_qchc,
            R.id.btn_dialog_custom_ok,
            R.id.ll_update_pw,
            R.id.ll_shdz
        )
    }

    override fun initData() {

    }


   /**
    * Repaints both switch icons from current state; any exception is caught and ignored, leaving
    * the icons as they were.
    */
   private fun updateViewData(){
       try {
           if(KeyValueManager.getInstance().isImGetMusicMp3Open()){
              iv_ll_im_msg_mp3?.setImageDrawable(getDrawable(R.mipmap.ic_msg_flag_is_open_on))
           }else{
               iv_ll_im_msg_mp3?.setImageDrawable(getDrawable(R.mipmap.ic_msg_flag_is_open_off))
           }

           // The permission result is read once and used for both the icon and the stored value,
           // so the two cannot disagree within one refresh.
           val hasPermission=checkNotificationPermission()
           if(hasPermission){
               iv_ll_tongzhi?.setImageDrawable(getDrawable(R.mipmap.ic_msg_flag_is_open_on))
           }else{
               iv_ll_tongzhi?.setImageDrawable(getDrawable(R.mipmap.ic_msg_flag_is_open_off))
           }

           // Stores the permission state seen at this refresh, so code reading KeyValueManager
           // gets the value from the last visit to this screen.
           KeyValueManager.getInstance().updateIMNotifications(hasPermission)
       }catch (e:Throwable){

       }
   }

    @SingleClick
        override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_grzl -> {
                // 个人资料
                startActivity(UserInfoActivity::class.java)
            }
            // If permission is granted, or notifications are enabled at the system level, the
            // settings page opens; the permission is requested only when both checks fail. The
            // icon is refreshed here and again in onResume, so a result that arrives after
            // returning to this screen still shows.
            R.id.ll_tongzhi -> {
              // 通知权限
                if(checkNotificationPermission()){
                   openNotificationSettings()
                }else{
                    if (areNotificationsEnabled()) {
                        openNotificationSettings()
                    } else {
                        requestNotificationPermission()
                    }
                }
                updateViewData()
            }

            // Flips the stored flag, for example true becomes false, then repaints so the icon
            // matches the new value.
            R.id.ll_im_msg_mp3->{
                val isOpenState=KeyValueManager.getInstance().isImGetMusicMp3Open()
                KeyValueManager.getInstance().upImGetMusicMp3Open(!isOpenState)
                updateViewData()
            }

            // The dialog lists what account removal causes; returning false from onKey leaves keys
            // such as back to the dialog's default handling.
            R.id.ll_zhsz -> {
                //   账号设置
                val dialog = BaseDialog.Builder<BaseDialog>(this)
                    // 设置 dialog 布局
                    .setContentView(R.layout.my_remove_user_dialog)
                    // 设置动画样式
                    .setAnimStyle(R.style.dialog_)
                    .setText(
                        R.id.tv_subtitle,
                        "1、账号将无法登陆；\n2、已购课程内容无法查看和使用；\n3、个人资料等内容永久失效"
                    )
                    .setOnKeyListener(object : BaseDialog.OnKeyListener {
                        override fun onKey(dialog: BaseDialog?, event: KeyEvent?): Boolean {
                            return false
                        }
                    })
                dialog.show()
                // These buttons are found inside the dialog's own layout and get their own
                // listeners, so taps on them never reach this activity's onClick, even though the
                // ok id is also registered there.
                val ivExit = dialog.contentView!!.findViewById<AppCompatImageView>(R.id.iv_exit)
                val btnExit =
                    dialog.contentView!!.findViewById<AppCompatButton>(R.id.btn_dialog_custom_exit)
                val ok = dialog.contentView!!.findViewById<AppCompatButton>(R.id.btn_dialog_custom_ok)
                ivExit.setOnClickListener {
                    dialog.dismiss()
                }

                btnExit.setOnClickListener {
                    dialog.dismiss()
                }

                // The dialog is dismissed before the request starts; only onSucceed is overridden,
                // so nothing in this branch reacts to a failed request.
                ok.setOnClickListener {
                    dialog.dismiss()
                    loginOff(object : AppActivity.IndexDialogShowListener {
                        override fun onSucceed() {
                            toast("账号注销申请成功")
                            // The token is replaced by an empty string before every activity is
                            // finished, so the phone-code login screen opens without the old
                            // token.
                            KeyValueManager.getInstance().setUserToken("")
                            ActivityManager.getInstance().finishAllActivities();
                            finish()
                            startActivity(Intent(context, LoinByPhoneCodeActivity::class.java))
                        }
                    })
                }

            }
            R.id.ll_tzdw -> {
                //   目标定位
                startActivity(TargetWeightActivity::class.java)
            }
            R.id.ll_hpgl -> {
                startActivity(DialogActivity::class.java)
            }
            R.id.ll_yszc -> {
                // 隐私政策
                MobclickAgent.onEvent(this, Constants.SP_ME_USER_AGREEMENT_CLICK)
                BrowserActivity.start(this, AppApplication.getPrivacyUrl())
            }
            R.id.ll_yhxy -> {
                //   用户协议
                MobclickAgent.onEvent(this, Constants.SP_ME_PRIVACY_POLICY_CLICK)
                BrowserActivity.start(this, Constants.SP_USER_URL)
            }
            R.id.ll_about -> {
                //  关于应用
                AboutActivity.start(this)
            }
            // Both the OK button and the close icon only dismiss this dialog; the analytics event
            // is sent after the dialog is shown.
            R.id.ll_call -> {
               // 联系我们
                val dialog: BaseDialog.Builder<BaseDialog> = BaseDialog.Builder<BaseDialog>(this)
                    // 设置 dialog 布局
                    .setContentView(R.layout.my_contact_us_dialog)
                    // 设置动画样式
                    .setAnimStyle(R.style.dialog_)
                    .setText(R.id.tv_title, "联系我们")
                    .setText(R.id.tv_subtitle, "400-555-0100")
                    .setOnClickListener(
                        R.id.btn_dialog_custom_ok,
                        object : BaseDialog.OnClickListener<Button> {
                            override fun onClick(
                                dialog: BaseDialog?,
                                view: Button
                            ) {
                                dialog?.dismiss()

                            }
                        })
                    .setOnKeyListener(object : BaseDialog.OnKeyListener {
                        override fun onKey(dialog: BaseDialog?, event: KeyEvent?): Boolean {
                            return false
                        }
                    })
                dialog.show()
                val ivExit = dialog.contentView!!.findViewById<View>(R.id.iv_exit) as AppCompatImageView
                ivExit.setOnClickListener {
                    dialog.dismiss()
                }

                MobclickAgent.onEvent(this, Constants.SP_ME_CONTACT_INFORMATION_CLICK)
            }
            // Reached from the button in this activity's layout. Unlike account removal, no toast
            // is shown, and the main screen is started before this activity finishes.
            R.id.btn_dialog_custom_ok -> {
                // 退出登录
                this.outLogin(object :  AppActivity.IndexDialogShowListener {
                    override fun onSucceed() {
                        KeyValueManager.getInstance().setUserToken("")
                        ActivityManager.getInstance().finishAllActivities();
                        startActivity(Intent(context,JgMainActivity::class.java))
                        finish()
                    }
                })
            }

            R.id.ll_update_pw->{
                startActivity(UpdatePassWodActivity::class.java)
            }

            R.id.ll_shdz->{
                AddressManageActivity.start(this)
            }

            else -> {}
        }
    }

    /**
     * Calls updateViewData each time the screen returns to the foreground, which picks up changes
     * made in the system notification settings.
     */
    override fun onResume() {
        super.onResume()
        updateViewData()
    }
}
