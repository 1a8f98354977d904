package app.ui;

import java.util.ArrayList;

import app.text.CharUtil;
import app.util.CurrencyMatcher;

import kotlin.text.StringsKt;

/**
 * Search entry whose pattern is built from its three parts plus any alternative words.
 */
public final class SearchKeyword {
    public final String prefix;
    public final String suffix;
    public String pattern;
    public boolean active;
    public final boolean exact;

    public SearchKeyword(String p, String s, String t, String alt, boolean a, boolean e) {
        ArrayList<String> altList = AppUtils.splitString(' ', alt, false);

        StringBuilder sb = new StringBuilder();
        prefix = p;
        suffix = s;
        // A t equal to "X" adds nothing to the pattern.
        String ts = CurrencyMatcher.areEqual(t, "X") ? "" : t;
        active = a;
        exact = e;

        CharUtil.appendAll(sb, p, " ", s, " ");
        sb.append(ts);
        // Trimming drops separators left by empty parts. For example, p "ab" with empty s and t
        // gives "ab".
        pattern = StringsKt.trim(sb.toString()).toString();
        for(int i=0, size=altList.size(); i<size; ++i) {
            if(StringsKt.d(pattern, altList.get(i))) {
                continue;
            }
            pattern += " " + altList.get(i);
        }
        pattern = StringsKt.trim(
                StringsKt.q(pattern, ".", ""))
                .toString();
    }
}
