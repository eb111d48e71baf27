/*
 * Builds a spannable copy of the text: web addresses are linked in place, and each mention is
 * replaced by its bare name, which links to the page its id names.
 */
package com.dalsaza.lite;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Makes links clickable: a mention {@code [id1|Name]} or {@code [club1|Name]} shows as "Name" linking to the page, a web address to itself. */
public final class LinkParser {
    /**
     * Group 1 is the page id, such as id5 or club5, and group 2 is the shown name, which cannot
     * contain ']'.
     */
    private static final Pattern MENTION = Pattern.compile("\\[((?:id|club|public|event)\\d+)\\|([^\\]]+)]");
    /** The site's address; a page of user 5 is SITE + "id5", of community 5 SITE + "club5". */
    public static final String SITE = "https://vk.com/";

    private LinkParser() {
    }

    public static CharSequence parse(CharSequence text) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text);
        // Linkify drops the URL spans already set, so it runs before the mentions get theirs.
        Linkify.addLinks(sb, Linkify.WEB_URLS);
        // The pattern runs over the unchanged input, so match positions refer to the original text
        // and need the shift to map them into sb.
        Matcher m = MENTION.matcher(text);
        // Replacing shortens the text, so later matches move left by the characters removed.
        int shift = 0;
        while (m.find()) {
            int start = m.start() - shift;
            String name = m.group(2);
            sb.replace(start, m.end() - shift, name);
            sb.setSpan(new URLSpan(SITE + m.group(1)), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // For "Hi [id1|Ann]" the match spans 3 to 12 and Ann is 3 characters long, so shift
            // grows by 9 - 3 = 6.
            shift += m.end() - m.start() - name.length();
        }
        return sb;
    }

    /**
     * Same as parse, for callers that hold a String.
     */
    public static CharSequence parseLinks(String text) {
        return parse(text);
    }
}
