package app.ui;

import java.util.ArrayList;

import kotlin.text.StringsKt;

/**
 * Currency row of the currency choosers: name and code, the search text built from name, code,
 * symbol and extra search words, and the chosen/exact flags.
 */
public final class SearchKeyword {
    public final String name;
    public final String code;
    public String searchText;
    public boolean selected;
    public final boolean exact;

    public SearchKeyword(String p, String s, String t, String alt, boolean a, boolean e) {
        ArrayList<String> altList = AppUtils.splitString(' ', alt, false);

        StringBuilder sb = new StringBuilder();
        name = p;
        code = s;
        // A t equal to "X" adds nothing to the searchText.
        String ts = "X".equals(t) ? "" : t;
        selected = a;
        exact = e;

        sb.append(p).append(" ").append(s).append(" ");
        sb.append(ts);
        // Trimming drops separators left by empty parts. For example, p "ab" with empty s and t
        // gives "ab".
        searchText = StringsKt.trim(sb.toString()).toString();
        for(int i=0, size=altList.size(); i<size; ++i) {
            if(searchText.contains(altList.get(i))) {
                continue;
            }
            searchText += " " + altList.get(i);
        }
        searchText = StringsKt.trim(searchText.replace(".", "")).toString();
    }
}
