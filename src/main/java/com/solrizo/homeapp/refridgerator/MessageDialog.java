/*
 * Builder collects a title and a message as string resource ids, plus a label and a listener for
 * each button; create() inflates the layout for the saved theme and binds them. The setters may
 * run in any order before create(), and each create() makes a new dialog. A button press does not
 * dismiss the dialog by itself: the listener receives the dialog and decides.
 */
package com.solrizo.homeapp.refridgerator;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Dialog with a title, a message and two buttons, made through its Builder. A button calls its
 * listener with the dialog.
 */
public class MessageDialog extends Dialog {

	public MessageDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		/**
		 * Resource ids handed to TextView.setText(int), so they must name string resources.
		 */
		private int ridTitle;
		private int ridMessage;
		private String negativeText, positiveText;
		private DialogInterface.OnClickListener negativeListener, positiveListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(int ridTitle) {
			this.ridTitle = ridTitle;
			return this;
		}

		public Builder setMessage(int ridMessage) {
			this.ridMessage = ridMessage;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public MessageDialog create() {
			// All three themes share the BackDimDialog style; only the content layout differs by
			// theme.
			final MessageDialog dialog = new MessageDialog(context, R.style.BackDimDialog);
			int themer = PreferenceManager.getDefaultSharedPreferences(context).getInt(PreferencesKey.THEME_TYPE, ThemeType.Blue_Type);
			if(themer == ThemeType.Green_Type) {
				dialog.setContentView(R.layout.m_message_dialog);
			} else if(themer == ThemeType.Pink_Type) {
				dialog.setContentView(R.layout.p_message_dialog);
			} else {
				dialog.setContentView(R.layout.message_dialog);
			}

			((TextView) dialog.findViewById(R.id.dialog_title)).setText(ridTitle);
			((TextView) dialog.findViewById(R.id.dialog_message)).setText(ridMessage);
			// ButtonCancel carries the negative button and ButtonOK the positive one, and each
			// reports the matching DialogInterface constant as which.
			setButton((Button) dialog.findViewById(R.id.ButtonCancel), negativeText, negativeListener,
					dialog, DialogInterface.BUTTON_NEGATIVE);
			setButton((Button) dialog.findViewById(R.id.ButtonOK), positiveText, positiveListener,
					dialog, DialogInterface.BUTTON_POSITIVE);
			return dialog;
		}

		/**
		 * The click handler calls the listener without a check, so both buttons need a listener
		 * set before create().
		 */
		private void setButton(Button button, String text, final DialogInterface.OnClickListener listener,
				final MessageDialog dialog, final int which) {
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
