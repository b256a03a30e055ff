package com.kelltontech.utils;

import android.util.Patterns;

public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        // Whitespace counts as text here, unlike in isEmpty.
        return text == null || text.length() == 0;
    }

    /**
     * Also treats "null" and blank text as empty, as servers send them for missing values.
     */
    public static boolean isEmpty(CharSequence text) {
        // For example "   " and " NULL " are empty, but "nil" is not.
        return text == null || text.toString().trim().length() == 0 || "null".equalsIgnoreCase(text.toString().trim());
    }

    /**
     * Checks the address against the e-mail pattern; an empty one passes only when allowEmpty.
     */
    public static boolean isValidEmail(CharSequence email, boolean allowEmpty) {
        // The address is not trimmed, so a leading or trailing space fails the pattern.
        return isNullOrEmpty(email) ? allowEmpty : Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
