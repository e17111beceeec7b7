/*
 * The Builder only stores texts and listeners in its fields, and create reads them once to build a
 * new dialog, so Builder calls made after create do not change a dialog already built. Titles,
 * messages and button labels given as resource ids are turned into strings at once through the
 * Builder's context.
 */
package com.xiao.globteam.app.myapplication.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.xiao.globteam.app.myapplication.R;

/**
 * The app's own confirm dialog (layout dialog_alert): a title, a message, and either a
 * cancel/confirm pair or a single update button. A tapped button calls its listener with the
 * dialog and BUTTON_NEGATIVE or BUTTON_POSITIVE (the update button reports BUTTON_POSITIVE), then
 * dismisses the dialog.
 */
public class AlertDialog extends Dialog {

    public AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private CharSequence title;
        private CharSequence message;
        /**
         * Defaults to true, so a dialog closes on back and outside taps unless setCanceled(false)
         * is called before create.
         */
        private boolean canceled = true;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence updateText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener updateListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resolved right away with context.getString, so a later change of language does not alter
         * a Builder already filled.
         */
        public Builder setTitle(int titleId) {
            this.title = context.getString(titleId);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageId) {
            this.message = context.getString(messageId);
            return this;
        }

        /**
         * false: back and taps outside do not close the dialog.
         */
        public Builder setCanceled(boolean canceled) {
            this.canceled = canceled;
            return this;
        }

        /**
         * Calling this again replaces both the earlier label and the earlier listener.
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            this.positiveText = context.getString(textId);
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            this.negativeText = context.getString(textId);
            this.negativeListener = listener;
            return this;
        }

        /**
         * The single full-width button of the update dialog.
         */
        public Builder setUpdateButton(int textId, DialogInterface.OnClickListener listener) {
            this.updateText = context.getString(textId);
            this.updateListener = listener;
            return this;
        }

        /**
         * Each call builds a fresh dialog from the current fields, so one Builder can produce
         * several dialogs.
         */
        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(context);
            // Must come before setContentView, because the platform only accepts window features
            // before content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_alert);
            // A transparent window background leaves only the dialog_alert layout's own drawing
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Both back-press cancelling and outside-tap cancelling follow the one flag.
            dialog.setCancelable(canceled);
            dialog.setCanceledOnTouchOutside(canceled);

            TextView tvTitle = dialog.findViewById(R.id.dialog_title);
            TextView tvMessage = dialog.findViewById(R.id.dialog_message);
            View llButtons = dialog.findViewById(R.id.dialog_buttons);
            TextView btnNegative = dialog.findViewById(R.id.dialog_negative);
            TextView btnPositive = dialog.findViewById(R.id.dialog_positive);
            TextView btnUpdate = dialog.findViewById(R.id.dialog_update);

            // A null or empty title hides the title view, so a message-only dialog has no blank
            // gap on top.
            if (TextUtils.isEmpty(title)) {
                tvTitle.setVisibility(View.GONE);
            } else {
                tvTitle.setText(title);
            }
            if (TextUtils.isEmpty(message)) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setText(message);
            }

            // The row is hidden only when neither button of the pair was set. For example, a
            // dialog built with setUpdateButton alone has both pair texts null, so the row goes.
            if (positiveText == null && negativeText == null) {
                llButtons.setVisibility(View.GONE);
            }
            setButton(dialog, btnPositive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            setButton(dialog, btnNegative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            setButton(dialog, btnUpdate, updateText, updateListener, DialogInterface.BUTTON_POSITIVE);
            return dialog;
        }

        private void setButton(final AlertDialog dialog, TextView button, CharSequence text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // Only null counts as unset. An empty label still shows a clickable button.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it still sees the dialog as showing.
                    listener.onClick(dialog, which);
                    dialog.dismiss();
                }
            });
        }
    }
}
