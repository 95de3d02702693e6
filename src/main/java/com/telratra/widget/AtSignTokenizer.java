/*
 * Tokenizer that treats everything from the nearest '@' before the cursor to the end of the text
 * as the token being completed, and inserts a chosen completion without adding any separator.
 */
package com.telratra.widget;

import android.widget.MultiAutoCompleteTextView;

final class AtSignTokenizer implements MultiAutoCompleteTextView.Tokenizer {

    private final CYAutoCompleteTextView view;

    AtSignTokenizer(CYAutoCompleteTextView view) {
        this.view = view;
    }

    @Override
    public final int findTokenEnd(CharSequence text, int cursor) {
        // @符号是触发点，没有结束点
        return text.length();
    }

    @Override
    public final int findTokenStart(CharSequence text, int cursor) {
        // 检测到@符号后就终止
        int i = cursor;
        while (i > 0 && text.charAt(i - 1) != '@') {
            i--;
        }
        // The returned start includes the '@' itself: in "hi @bo" with the cursor at 6, the scan
        // stops at 4 and 3 is returned; with no '@', the scan reaches 0.
        return i > 0 && text.charAt(i - 1) == '@' ? i - 1 : i;
    }

    @Override
    public final CharSequence terminateToken(CharSequence text) {
        return text;
    }
}
