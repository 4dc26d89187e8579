/*
 * A one-shot message dialog whose texts, animation and button actions live only in fields set by
 * chained calls before show(). show() works only on an instance made by init, because only init
 * stores the FragmentManager. onCreateDialog applies the cancel flag and window animation.
 * onCreateView fills the views and hands each button to bindButton. A recreated instance closes
 * itself in onCreate, because its fields are empty.
 */
package com.hn.shouliao.ui.device.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.hn.shouliao.R

/**
 * A message dialog with a title, a message and up to two buttons, built with
 * MsgDialog.init(fragmentManager).setTitle(..)…show(). Each button runs its action and closes the
 * dialog; a button without a text stays hidden.
 */
class MsgDialog : DialogFragment() {

    /**
     * Set only by init; with the plain constructor it stays null, and show() then does nothing.
     */
    private var fragmentManagerToShow: FragmentManager? = null
    private var title: String? = null
    private var message: String? = null
    /**
     * 0 means no animation; onCreateDialog applies only a non-zero style.
     */
    private var animStyle: Int = 0
    private var negativeText: String? = null
    private var positiveText: String? = null
    private var negativeAction: (() -> Unit)? = null
    private var positiveAction: (() -> Unit)? = null

    companion object {
        fun init(fragmentManager: FragmentManager): MsgDialog {
            val dialog = MsgDialog()
            dialog.fragmentManagerToShow = fragmentManager
            return dialog
        }
    }

    fun setTitle(title: String): MsgDialog {
        this.title = title
        return this
    }

    fun setMessage(message: String): MsgDialog {
        this.message = message
        return this
    }

    fun setAnimStyle(animStyle: Int): MsgDialog {
        this.animStyle = animStyle
        return this
    }

    /**
     * Whether the back key and a touch outside close the dialog.
     */
    fun setCancelableAll(cancelable: Boolean): MsgDialog {
        // onCreateDialog reads this same flag again for touches outside, so it has to be set
        // before the dialog is created.
        isCancelable = cancelable
        return this
    }

    fun setNegativeButton(text: String, action: () -> Unit): MsgDialog {
        negativeText = text
        negativeAction = action
        return this
    }

    fun setPositiveButton(text: String, action: () -> Unit): MsgDialog {
        positiveText = text
        positiveAction = action
        return this
    }

    fun show(): MsgDialog {
        fragmentManagerToShow?.let {
            show(it, "MsgDialog")
        }
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Texts and actions are held only in memory; a recreated instance has none, so close it.
        if (savedInstanceState != null) {
            // showsDialog is turned off first, so the fragment builds no window for the empty
            // instance while it is being removed.
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Ties touches outside to the cancel flag, so setCancelableAll(false) blocks both the back
        // key and outside touches.
        dialog.setCanceledOnTouchOutside(isCancelable)
        if (animStyle != 0) {
            dialog.window?.setWindowAnimations(animStyle)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.msg_dialog, container, false)
        view.findViewById<TextView>(R.id.tv_msg_dialog_title).apply {
            text = title
            // A null or empty title hides its view rather than leaving a blank line; the message
            // below follows the same rule.
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.tv_msg_dialog_message).apply {
            text = message
            visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        bindButton(view.findViewById(R.id.tv_msg_dialog_negative), negativeText, negativeAction)
        bindButton(view.findViewById(R.id.tv_msg_dialog_positive), positiveText, positiveAction)
        return view
    }

    private fun bindButton(button: TextView, text: String?, action: (() -> Unit)?) {
        if (text.isNullOrEmpty()) {
            button.visibility = View.GONE
            return
        }
        button.text = text
        button.setOnClickListener {
            // The dialog is dismissed before the action runs, and a button with a null action
            // still closes it.
            dismissAllowingStateLoss()
            action?.invoke()
        }
    }
}
