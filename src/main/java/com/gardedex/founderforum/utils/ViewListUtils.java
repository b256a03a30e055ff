/*
 * Helpers that count a ViewGroup's children whose visibility is VISIBLE, skipping invisible and
 * gone ones, and that join strings into a readable list.
 */
package com.gardedex.founderforum.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewListUtils {

    public static int countVisibleChildren(ViewGroup group) {
        int number = 0;
        int count = group.getChildCount();

        for( int i=0; i<count; i++ ) {
            if( group.getChildAt(i).getVisibility() == View.VISIBLE ) {
                number++;
            }
        }

        return number;
    }

    public static String joinWithSeparator (List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        String sep = "";
        for(int i=0; i<list.size() ; i++) {
            if (i == list.size()-1) {
                // The last item always gets " & " before it: a, b, c with ", " gives "a, b & c", a
                // single item gives " & a", and an empty list gives an empty string.
                sb.append(" ").append("&").append(" ").append(list.get(i));
            } else {
                sb.append(sep).append(list.get(i));
                sep = separator;
            }
        }
        return sb.toString();
    }

}
