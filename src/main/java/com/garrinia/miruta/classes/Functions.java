package com.garrinia.miruta.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garrinia.miruta.utils.StringUtils;

public class Functions {

    /**
     * Tells the user that the action needs internet; Aceptar only closes the dialog.
     */
    public static void NoInternetDialog(Context context, String title, String message) {
        AlertDialog.Builder dialog = getDialog(context, title, message);
        dialog.setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * A dialog with the given title and message; callers add the buttons.
     */
    public static AlertDialog.Builder getDialog(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message);
    }

    public static void closeKeyboard(Activity activity) {
        if (activity == null) return;
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Pixels for the given density-independent pixels.
     */
    public static int getDP(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * {width, height, orientation} of the screen in pixels, orientation as in Configuration.
     */
    public static int[] getScreenSizeAndOrientation(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels, activity.getResources().getConfiguration().orientation};
    }

    /**
     * National ID as the field formats it: two digits, four digits, four digits, e.g. 01-1234-5678.
     */
    public static boolean validID(Context context, EditText field) {
        return valid(field, field.getText().toString().matches("\\d{2}-\\d{4}-\\d{4}"), "Ingrese su cédula con el formato 01-1234-5678");
    }

    /**
     * Foreign ID (DIMEX or passport): 6 to 20 letters or digits.
     */
    public static boolean validID2(Context context, EditText field) {
        return valid(field, field.getText().toString().matches("[A-Za-z0-9]{6,20}"), "Ingrese un número de identificación válido");
    }

    public static boolean validEditText(Context context, EditText field) {
        return valid(field, field.getText().toString().trim().length() > 0, "Este campo es requerido");
    }

    public static boolean validEmail(Context context, EditText field) {
        return valid(field, StringUtils.isValidEmailAddress(field.getText().toString().trim()), "Ingrese un correo electrónico válido");
    }

    private static boolean valid(EditText field, boolean isValid, String error) {
        field.setError(isValid ? null : error);
        return isValid;
    }
}
