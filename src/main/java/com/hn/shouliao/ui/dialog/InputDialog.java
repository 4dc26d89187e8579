/*
 * A single-field input dialog. The builder sets the text, hint, input type and an optional
 * per-edit pattern on one EditText. The confirm button goes through confirm(), which validates the
 * trimmed text, shows a toast and keeps the dialog open on refusal, and otherwise dismisses it and
 * calls the listener. The number check reads the field's input type at confirm time, so it follows
 * whatever setInputType set.
 */
package com.hn.shouliao.ui.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;
import android.widget.Toast;

import com.hjq.base.BaseDialog;
import com.hn.shouliao.R;

import java.util.regex.Pattern;

/**
 * A dialog with a title and one text field. Confirm hands the trimmed text to the listener; it is
 * refused (with a hint) when empty, and for a number field when it is not a whole number from 1
 * up to the largest int. An input rule (setInputRegex) keeps any edit that would make the text
 * stop matching it from happening.
 */
public final class InputDialog {

    public interface OnListener {
        void onConfirm(BaseDialog dialog, String content);

        void onCancel(BaseDialog dialog);
    }

    public static final class Builder extends BaseDialog.Builder<Builder> {

        private final EditText mInputView;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.input_dialog);
            mInputView = findViewById(R.id.et_input_message);
            // On a refused text the dialog stays open and the listener is not called.
            setOnClickListener(R.id.tv_input_confirm, (dialog, view) -> confirm(dialog));
            setOnClickListener(R.id.tv_input_cancel, (dialog, view) -> {
                dialog.dismiss();
                if (mListener != null) {
                    mListener.onCancel(dialog);
                }
            });
        }

        public Builder setTitle(CharSequence title) {
            setText(R.id.tv_input_title, title);
            return this;
        }

        public Builder setContent(CharSequence content) {
            mInputView.setText(content);
            if (content != null) {
                // Puts the cursor after the preset text.
                mInputView.setSelection(mInputView.getText().length());
            }
            return this;
        }

        public Builder setHint(CharSequence hint) {
            mInputView.setHint(hint);
            return this;
        }

        public Builder setInputType(int type) {
            mInputView.setInputType(type);
            return this;
        }

        /**
         * The whole text must match the expression after every edit, e.g. "\\d*" allows digits
         * only.
         */
        public Builder setInputRegex(String regex) {
            // Replaces every filter already on the field. An invalid expression makes
            // Pattern.compile throw here.
            Pattern pattern = Pattern.compile(regex);
            mInputView.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
                // Builds the text as it would be after the edit: the part before dstart, the
                // inserted source, and the part after dend. Example: with "\\d*" and "12" shown,
                // typing "a" gives "12a", which fails, so "" cancels the edit; null keeps it.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                return pattern.matcher(result).matches() ? null : "";
            }});
            return this;
        }

        public Builder setConfirm(CharSequence text) {
            setText(R.id.tv_input_confirm, text);
            return this;
        }

        public Builder setCancel(CharSequence text) {
            setText(R.id.tv_input_cancel, text);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        private void confirm(BaseDialog dialog) {
            // Trimmed, so a field of only spaces counts as empty.
            String content = mInputView.getText().toString().trim();
            if (content.isEmpty()) {
                CharSequence hint = mInputView.getHint();
                // The field's hint doubles as the refusal message when it has one; otherwise the
                // string resource is used.
                toast(hint != null && hint.length() > 0 ? hint : getContext().getString(R.string.input_dialog_empty));
                return;
            }
            // Only the class bits are compared, so a number field with a decimal flag still gets
            // the whole-number check, and "1.5" is refused.
            if ((mInputView.getInputType() & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_NUMBER && !isPositiveInt(content)) {
                toast(getContext().getString(R.string.input_dialog_number));
                return;
            }
            // Dismisses before the listener runs, so the listener sees a closed dialog.
            dialog.dismiss();
            if (mListener != null) {
                mListener.onConfirm(dialog, content);
            }
        }

        private static boolean isPositiveInt(String text) {
            try {
                // "0", negatives and values past 2147483647 are refused; "007" passes as 7, though
                // the listener gets the text "007".
                return Integer.parseInt(text) > 0;
            } catch (NumberFormatException e) {
                return false;
            }
        }

        private void toast(CharSequence text) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    private InputDialog() {
    }
}
