/*
 * Limits how many chars an edited text may hold. Each edit is cut to what still fits under mMax.
 * When nothing fits, the user is warned with a short Toast or through the callback, depending on
 * which constructor was used. The method returns null to keep the edit as typed, an empty string
 * to reject it, or a shortened prefix.
 */
package com.torsaria.cmyx.widght;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

public class MyLengthFilter implements InputFilter {
    private Context context = null;
    public OnUserPromptCallback mOnUserPromptCallback = null;
    /**
     * Receives the limit when an edit is rejected because the text is already full.
     */
    public interface OnUserPromptCallback {
        void promptCallback(int max);
    }

    public MyLengthFilter(int max, Context context) {
        mMax = max;
        this.context = context;
    }

    public MyLengthFilter(int max, OnUserPromptCallback onUserPromptCallback) {
        mMax = max;
        mOnUserPromptCallback = onUserPromptCallback;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Room left once the replaced range dest[dstart, dend) is removed; e.g. max 10, an 8-char
        // text and a pure insertion leave 2, so pasting "abcd" yields "ab".
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            if (context != null) {
                Toast.makeText(context,"字数不能超过"+mMax,Toast.LENGTH_SHORT).show();
            }else {
                if (mOnUserPromptCallback != null) {
                    mOnUserPromptCallback.promptCallback(mMax);
                }
            }

            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            keep += start;
            // Avoids splitting a surrogate pair: if the cut ends on a high surrogate, one char
            // fewer is kept, and the edit is rejected if that leaves none.
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }

    public int getMax() {
        return mMax;
    }

    private final int mMax;
}
