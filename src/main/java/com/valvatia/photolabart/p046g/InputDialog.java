/*
 * Full-screen translucent dialog for editing one TextView's text under a 33-unit limit. A
 * TextWatcher keeps a remaining-count label current, and both the Done button and the keyboard's
 * done action route to confirmInput, which reads that label back to decide whether to accept.
 * bindTarget sets the view handed back to the listener along with the new string; without it that
 * view is null.
 */
package com.valvatia.photolabart.p046g;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvatia.photolabart.EditorData;
import com.valvatia.photolabart.R;

public class InputDialog extends Dialog {
    public InputDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.context = context;
        // Kept so bindTarget can tell a target that still shows the placeholder from text the user
        // typed.
        this.hintString = context.getString(R.string.double_click_input_text);
        initView();
    }

    private Context context;
    private TextView tvDone;
    private EditText etContent;
    private TextView tvShowNum;
    private TextView bindedTextView;
    private OnInputConfirmListener listener;
    private final String hintString;

    private void initView() {
        this.setContentView(R.layout.view_input_dialog);
        tvDone = (TextView) this.findViewById(R.id.tv_action_done);
        etContent = (EditText) this.findViewById(R.id.et_bubble_input);
        tvShowNum = (TextView) this.findViewById(R.id.tv_show_count);
        etContent.addTextChangedListener(new TextLimitWatcher(this));
        etContent.setOnEditorActionListener(new EditorActionHandler(this));
        tvDone.setOnClickListener(new DoneClickListener(this));
    }

    class TextLimitWatcher implements TextWatcher {
        TextLimitWatcher(final InputDialog dialog) {
            this.dialog = dialog;
        }

        private final InputDialog dialog;

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            // Counter example: a length of 30 shows "3" in grey, 33 shows "0" and is still
            // accepted, 35 shows "-2" in red.
            long length = EditorData.calculateLength(s);
            dialog.tvShowNum.setText(String.valueOf(33L - length));
            if (length > 33L) {
                dialog.tvShowNum.setTextColor(dialog.context.getResources().getColor(R.color.red_e73a3d));
            } else {
                dialog.tvShowNum.setTextColor(dialog.context.getResources().getColor(R.color.grey_8b8b8b));
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {

        }
    }


    class EditorActionHandler implements TextView.OnEditorActionListener {
        EditorActionHandler(final InputDialog dialog) {
            this.dialog = dialog;
        }

        final InputDialog dialog;

        @Override
        public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
            switch (actionId) {
                // Only the done action is consumed; returning false for other actions lets the
                // EditText handle them as usual.
                case EditorInfo.IME_ACTION_DONE:
                    dialog.confirmInput();
                    return true;
                default:
                    return false;
            }
        }
    }

    class DoneClickListener implements View.OnClickListener {
        InputDialog dialog;

        DoneClickListener(final InputDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(final View v) {
            dialog.confirmInput();
        }
    }

    private void confirmInput() {
        // The limit check reads back the label the watcher last wrote, so that label's text must
        // be a whole number; a count of -1 or below blocks confirming.
        int quotaLeft = Integer.valueOf(tvShowNum.getText().toString());
        if (quotaLeft >= 0) {
            // The dialog closes before the listener runs, and an empty field is passed on as an
            // empty string rather than null.
            this.dismiss();
            if (null != listener) {
                listener.onInputConfirmed(bindedTextView, TextUtils.isEmpty(etContent.getText()) ? "" : etContent.getText().toString());
            }
        } else {
            Toast.makeText(context, context.getString(R.string.over_text_limit), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Bind this dialog to a specific TextView to show the user what text he
     * originally inputed.
     *
     * @param textView bind a textView to the InputDialog
     */
    public void bindTarget(TextView textView) {
        bindedTextView = textView;
        // A target still showing the placeholder starts the editor empty; otherwise its text is
        // copied and the cursor put at the end. Either setText fires the watcher, so the counter
        // matches the new content.
        if (hintString.equals(textView.getText())) {
            etContent.setText("");
        } else {
            etContent.setText(textView.getText());
            etContent.setSelection(textView.getText().length());
        }
    }

    /**
     * Set a listener on the dialog.
     *
     * @param listener to confirm user's input
     */
    public void setInputListener(OnInputConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnInputConfirmListener {
        public void onInputConfirmed(View bindedView, String inputText);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        InputMethodManager imm = (InputMethodManager) etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard that show brought up, using the edit field's window token.
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    @Override
    public void show() {
        super.show();
        // The keyboard is requested half a second later on a Handler bound to the calling thread's
        // looper, so the request runs after the dialog is shown.
        new Handler().postDelayed(new ShowKeyboardTask(this), 500);
    }

    class ShowKeyboardTask implements Runnable {
        final InputDialog dialog;

        ShowKeyboardTask(final InputDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            InputMethodManager inputMethodManager = (InputMethodManager) dialog.etContent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput shows the keyboard if it is hidden; if it is already open, this call
            // hides it instead.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
