// Stand-in for AutoAddTextWatcher: while the user types, puts a separator after given counts of characters.
package tw.henrychuang.lib;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class AutoAddTextWatcher implements TextWatcher {
    private final EditText editText;
    private final String separator;
    private final int[] positions;
    private boolean formatting;
    private int deletedSeparatorAt = -1;

    /** positions are counts of non-separator characters, e.g. {2, 6} turns 0112345678 into 01-1234-5678. */
    public AutoAddTextWatcher(EditText editText, String separator, int[] positions) {
        this.editText = editText;
        this.separator = separator;
        this.positions = positions.clone();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (!formatting) {
            deletedSeparatorAt = count == 1 && after == 0 && isSeparator(s.charAt(start)) ? start : -1;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        StringBuilder text = new StringBuilder(s);
        int cursor = editText.getSelectionEnd();
        if (cursor < 0 || cursor > text.length()) {
            cursor = text.length();
        }
        if (deletedSeparatorAt > 0) {
            // Deleting a separator alone would be undone by reformatting, so the character before it goes too.
            int before = deletedSeparatorAt - 1;
            while (before >= 0 && isSeparator(text.charAt(before))) {
                before--;
            }
            if (before >= 0) {
                text.deleteCharAt(before);
                cursor = before;
            }
        }
        deletedSeparatorAt = -1;
        StringBuilder formatted = new StringBuilder();
        int newCursor = 0;
        int kept = 0;
        for (int i = 0; i < text.length(); i++) {
            if (!isSeparator(text.charAt(i))) {
                if (kept > 0 && isPosition(kept)) {
                    formatted.append(separator);
                }
                formatted.append(text.charAt(i));
                kept++;
            }
            if (i + 1 == cursor) {
                newCursor = formatted.length();
            }
        }
        if (!formatted.toString().equals(s.toString())) {
            formatting = true;
            try {
                s.replace(0, s.length(), formatted);
            } finally {
                formatting = false;
            }
        }
        editText.setSelection(Math.min(newCursor, s.length()));
    }

    private boolean isSeparator(char c) {
        return separator.indexOf(c) >= 0;
    }

    private boolean isPosition(int count) {
        for (int position : positions) {
            if (position == count) {
                return true;
            }
        }
        return false;
    }
}
