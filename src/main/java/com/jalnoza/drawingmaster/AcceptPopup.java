/*
 * Shows a modal dialog with a centered, colored title and a message whose links can be tapped,
 * plus one accept button. onCreateDialog builds the dialog and onStart styles its views once they
 * exist. A tap on the accept button reaches onClick, which tells the optional IAcceptPopupListener
 * set through setListener. Without a listener, accepting only closes the dialog.
 */
package com.jalnoza.drawingmaster;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class AcceptPopup extends DialogFragment implements DialogInterface.OnClickListener {

    public static String keyAccept = "accept_terms_of_use_and_privacy_policy_of_jalnoza";
    /**
     * Optional receiver of the accept event; it stays null until setListener is called, and
     * onClick checks for that.
     */
    private IAcceptPopupListener listener;

    public AcceptPopup() {
        super();
    }

    public void setListener(IAcceptPopupListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title is a TextView built in code so its size, color and padding can be set
        // directly; padding is in pixels, setTextSize(25) is in scaled pixels, and 0xff33b5e5 is
        // an opaque ARGB color.
        TextView pTitleTextView = new TextView(this.getActivity());
        pTitleTextView.setText(R.string.title);
        pTitleTextView.setPadding(15, 15, 15, 15);
        pTitleTextView.setGravity(Gravity.CENTER);
        pTitleTextView.setTextColor(0xff33b5e5);
        pTitleTextView.setTextSize(25);

        // Passing this as the positive button's listener routes the tap to onClick below; only a
        // positive button is added.
        return new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
        .setCustomTitle(pTitleTextView)
                .setMessage(R.string.content)
                .setPositiveButton(R.string.accept, this)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Other which values are ignored.
        if(which == DialogInterface.BUTTON_POSITIVE) {
            if(listener != null) {
                listener.onPositiveClick();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Views are looked up after super.onStart because the dialog's layout exists only once it
        // is shown; each lookup is null-checked so a missing id skips that styling.
        TextView pMessage = (TextView)getDialog().findViewById(android.R.id.message);
        if(pMessage != null) {
            // LinkMovementMethod makes any link spans in the message text respond to taps instead
            // of being plain text.
            pMessage.setMovementMethod(LinkMovementMethod.getInstance());
            pMessage.setGravity(Gravity.CENTER);
            pMessage.setPadding(30, 30, 30, 30);
        }

        // android.R.id.button1 is the id AlertDialog gives its positive button.
        Button pButton1 = (Button)getDialog().findViewById(android.R.id.button1);
        if(pButton1 != null) {
            pButton1.setTextSize(20);
            pButton1.setTextColor(Color.WHITE);
            pButton1.setBackgroundColor(0xff33b5e5);
        }

        // The immersive flags exist only from KitKat on.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The flags go on the dialog's own window decor, which is separate from the activity's
            // window and its immersive setting.
            View decorView = getDialog().getWindow().getDecorView();
            if(decorView != null) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    public interface IAcceptPopupListener {
        void onPositiveClick();
    }
}
