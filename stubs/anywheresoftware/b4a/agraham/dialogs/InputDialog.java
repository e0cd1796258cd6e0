// Stand-in for the Dialogs library (outside code): dialogs that ask for a text or a number, shown as
// Android AlertDialogs; the button pressed is raised as dialog_result with a DialogResponse code.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class InputDialog {
    private String input = "";

    public String getInput() {
        return input;
    }

    /** Shows an EditText; returns the object that sends dialog_result, with the text kept for getInput. */
    public Object ShowAsync(String message, String title, String positive, String cancel, String negative, BA ba,
            Bitmap icon, boolean cancelable) {
        EditText edit = new EditText(ba.currentActivity());
        edit.setSingleLine(true);
        edit.setText(input);
        Object[] sender = new Object[1];
        AlertDialog.Builder b = builder(ba, title, icon, edit, positive, cancel, negative,
                (d, which) -> {
                    input = edit.getText().toString();
                    ba.raiseEvent(sender[0], "dialog_result", which);
                });
        b.setMessage(message);
        return sender[0] = Common.showDialog(ba, b, "dialog_result", cancelable);
    }

    /** The buttons' codes are DialogResponse's: positive -1, negative -2, cancel (neutral) -3. */
    static AlertDialog.Builder builder(BA ba, String title, Bitmap icon, EditText edit, String positive,
            String cancel, String negative, DialogInterface.OnClickListener answer) {
        AlertDialog.Builder b = new AlertDialog.Builder(ba.currentActivity()).setTitle(title).setView(edit);
        if (positive.length() > 0) {
            b.setPositiveButton(positive, answer);
        }
        if (cancel.length() > 0) {
            b.setNeutralButton(cancel, answer);
        }
        if (negative.length() > 0) {
            b.setNegativeButton(negative, answer);
        }
        if (icon != null) {
            b.setIcon(new BitmapDrawable(ba.currentActivity().getResources(), icon));
        }
        return b;
    }

    public static class NumberDialog {
        private int digits = 1;
        private boolean showSign;
        private int number;

        public void setDigits(int digits) {
            this.digits = digits;
        }

        public void setShowSign(boolean showSign) {
            this.showSign = showSign;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /** Shows a number field of at most the set digits; the number typed (0 when empty) is kept for getNumber. */
        public Object ShowAsync(String title, String positive, String cancel, String negative, BA ba, Bitmap icon,
                boolean cancelable) {
            // A single numeric text field stands in here for the Dialogs library's NumberDialog,
            // which shows one up-and-down picker per digit. So here the user can also empty the
            // field, which the answer handler reads as 0.
            EditText edit = new EditText(ba.currentActivity());
            edit.setSingleLine(true);
            edit.setInputType(InputType.TYPE_CLASS_NUMBER | (showSign ? InputType.TYPE_NUMBER_FLAG_SIGNED : 0));
            edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(digits + (showSign ? 1 : 0))});
            edit.setText(String.valueOf(number));
            edit.setSelection(edit.getText().length());
            Object[] sender = new Object[1];
            AlertDialog.Builder b = builder(ba, title, icon, edit, positive, cancel, negative, (d, which) -> {
                String text = edit.getText().toString().trim();
                try {
                    number = text.length() == 0 ? 0 : Integer.parseInt(text);
                } catch (NumberFormatException e) {
                    number = 0;
                }
                ba.raiseEvent(sender[0], "dialog_result", which);
            });
            return sender[0] = Common.showDialog(ba, b, "dialog_result", cancelable);
        }
    }
}
