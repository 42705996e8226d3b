/*
 * A Swing document filter that pairs nest characters. Every insert or replace passes the typed
 * text through filter along with the document text before the edit. When a single typed character
 * counts as a nest character by IxeList.nest_int and the caret is not inside an open nest, the
 * character is doubled so that an opening and closing pair is inserted.
 */
package ixbetix;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import pkg_ixe.IxeList;

public class ContentFilter extends DocumentFilter {

    @Override
    public void insertString(FilterBypass fb, int offs, String str, AttributeSet a) throws BadLocationException {
        super.insertString(
             fb
            ,offs
            ,filter(
                fb.getDocument().getText(0, fb.getDocument().getLength())
                ,offs
                ,str
            )
            ,a
        );
    }

    @Override
    public void replace(FilterBypass fb, int offs, int length, String str, AttributeSet a) throws BadLocationException {
        // For a replace, the replaced range starts at offs, so it lies outside the scan, which
        // stops before offs.
        super.replace(
             fb
            ,offs
            ,length
            ,filter(
                fb.getDocument().getText(0, fb.getDocument().getLength())
                ,offs
                ,str
            )
            ,a
        );
    }

    /**
     * Returns input unchanged for pasted text of more than one character and for characters that
     * are not nest characters.
     */
    private String filter(final String text, final int caret, String input) {
        if (input.length() == 1 && IxeList.nest_int(input.charAt(0)) != -1) { // the input we're editing is a nest character
            int nest = -1;
            // Walks the text left of the caret: the first nest character opens a nest, and only
            // one of the same kind closes it; other kinds inside an open nest are ignored.
            // Example: if X and Y both map to kind 1, the text "aX" with caret 2 leaves the nest
            // open, so a typed Y is inserted once, while "aXbY" with caret 4 is closed, so a typed
            // X becomes XX.
            for (int i = 0; i < caret; i++) {
                char c = i < text.length() ? text.charAt(i) : 0x20;
                int n = IxeList.nest_int(c);
                if (n != -1) {
                    if (nest == -1)
                        nest = n;
                    else if (nest == n)
                        nest = -1;
                }
            }
            // outside any open nest: insert the character twice to open and close it
            if (nest == -1) input += input;
        }
        return input;
    }
}
