package app.data;

import org.json.JSONArray;

import app.ui.ListItem;

/**
 * Reads back one stored push (a push_wa_* slot written by AIPush): post time, package, title,
 * text, big text, sub text, summary and ticker.
 */
public final class DialogFactory {
    public static ListItem parsePushItem(String stored) {
        String[] f = {"0", "", "", "", "", "", "", ""};
        try {
            JSONArray item = new JSONArray(stored);
            for (int i = 0; i < f.length && i < item.length(); i++) {
                f[i] = item.optString(i, "");
            }
        } catch (Exception ignored) {
        }
        long postTime = 0L;
        try {
            postTime = Long.parseLong(f[0]);
        } catch (Exception ignored) {
        }
        return new ListItem(postTime, f[1], f[2], f[3], f[4], f[5], f[6], f[7], true);
    }
}
