package com.brabeza.ui;

import java.util.Vector;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

/**
 * Finds the links of a result page in its document: each link's label is looked for after the one
 * before it (after the link's target where that stands in the text), and where it is found it is made an anchor of the page, so that a click on it reaches
 * the page's hyperlink listener. A link with an empty label is still reached with the keyboard.
 */
public class LinkCollector {
    private LinkCollector() {
    }

    public static Vector<NavEntry> collect(HTMLDocument document, Vector<NavEntry> links) {
        String text;
        try {
            text = document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            return links;
        }
        int from = 0;
        for (NavEntry link : links) {
            String label = link.getLabel() == null ? "" : link.getLabel().trim();
            // with the page's markup empty, a link's target stands in the text just before its label
            String target = link.getTarget() == null ? "" : link.getTarget();
            int at = label.isEmpty() ? -1 : text.indexOf(target + label, from);
            if (at >= 0) {
                at += target.length();
            } else if (!label.isEmpty()) {
                at = text.indexOf(label, from);
            }
            if (at < 0) {
                link.setBounds(-1, -1);
                continue;
            }
            link.setBounds(at, at + label.length());
            from = at + label.length();
            SimpleAttributeSet anchor = new SimpleAttributeSet();
            anchor.addAttribute(HTML.Attribute.HREF, link.getTarget());
            SimpleAttributeSet attributes = new SimpleAttributeSet();
            attributes.addAttribute(HTML.Tag.A, anchor);
            document.setCharacterAttributes(at, label.length(), attributes, false);
        }
        return links;
    }
}
