/*
 * Caps the length of edited text at mMax chars by trimming or rejecting each insertion, and shows
 * a toast when nothing more fits.
 */
package com.torsaria.cmyx.widght;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.torsaria.cmyx.utils.code.ToastUtils;

public class CmyxLengthFilter implements InputFilter {
    private final int mMax;
    private Context context;

    public CmyxLengthFilter(int max,Context context) {
        mMax = max;
        this.context = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // keep is the room left after removing the span being replaced. For example, with max 10,
        // a length of 8 and 2 chars replaced, it is 10-6=4.
        int keep = mMax - (dest.length() - (dend - dstart));
        if (keep <= 0) {
            ToastUtils.showShort("字数不能超过" + mMax);
            // Returning an empty string drops the whole insertion, while null below accepts it
            // unchanged.
            return "";
        } else if (keep >= end - start) {
            return null; // keep original
        } else {
            // This turns the count into an end index within source.
            keep += start;
            //处理emoji被截断
            if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                --keep;
                if (keep == start) {
                    return "";
                }
            }
            return source.subSequence(start, keep);
        }
    }

    /**
     * @return the maximum length enforced by this input filter
     */
    public int getMax() {
        return mMax;
    }
}
