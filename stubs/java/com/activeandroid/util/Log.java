// Stand-in for ActiveAndroid's Log: debug logging under the "ActiveAndroid" tag.
package com.activeandroid.util;

public final class Log {
    public static int d(String message) {
        return android.util.Log.d("ActiveAndroid", String.valueOf(message));
    }
}
