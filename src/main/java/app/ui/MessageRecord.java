/*
 * Builds one message record, holding time, sender address and text, from a content-provider cursor
 * row, and the constructor's kind picks how the row is read. Kind 0 reads date, address and body
 * directly, and kind 1 queries the MMS address and part tables for the row's id. Kind 2 keeps only
 * rows of type 1 and turns their body into text by content type, and kind 3 keeps only rows whose
 * momt_mode parses to 1. Rows rejected by kinds 2 or 3 keep Java defaults (timestamp 0, null
 * strings), while an unknown kind sets timestamp -1.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


public final class MessageRecord {
    public long timestamp;
    public String address;
    public String body;

    public MessageRecord(int kind, Context context, Cursor cursor, boolean includeMedia) {
        String text = null;

        if (kind == 0) {
            int col = cursor.getColumnIndex("date");
            // getColumnIndex returns -1 for an unknown column, so a missing column yields 0 or an
            // empty string instead of an error.
            this.timestamp = col >= 0 ? cursor.getLong(col) : 0;
            col = cursor.getColumnIndex("address");
            this.address = col >= 0 ? cursor.getString(col) : "";
            col = cursor.getColumnIndex("body");
            this.body = col >= 0 ? cursor.getString(col) : "";
            return;
        }

        if (kind == 1) {
            int col, i, count;
            String partText = null;

            col = cursor.getColumnIndex("_id");
            long id = col < 0 ? 0 : cursor.getLong(col);
            col = cursor.getColumnIndex("date");
            // Only this kind multiplies the date by 1000, so a stored 1234 becomes 1234000. The
            // other kinds store the date column as read.
            this.timestamp = (col >= 0 ? cursor.getLong(col) : 0) * 1000;

            String sender = null;
            Cursor addressCursor = context.getContentResolver().query(
                    Uri.parse("content://mms/" + id + "/addr"),
                    null, null, null, null
            );
            if (addressCursor != null) {
                count = addressCursor.getCount();
                addressCursor.moveToFirst();
                // The loop runs count times instead of testing moveToNext, so a count of 0 skips
                // the body. Each row of type 137 overwrites sender, so the last such row wins, and
                // with none the address stays null.
                for (i = 0; i < count; i++) {
                    col = addressCursor.getColumnIndex("type");
                    if (col >= 0 && addressCursor.getInt(col) == 137) { // 137 : PDU Addr.(from)
                        col = addressCursor.getColumnIndex("address");
                        sender = col < 0 ? "" : addressCursor.getString(col);
                    }
                    addressCursor.moveToNext();
                }
                addressCursor.close();
            }
            this.address = sender;

            Cursor partCursor = context.getContentResolver().query(
                    Uri.parse("content://mms/" + id + "/part"),
                    null, null, null, null
            );
            if (partCursor != null) {
                count = partCursor.getCount();
                partCursor.moveToFirst();
                // Parts use the same pattern. The last text/plain part wins, and without one the
                // body stays null.
                for (i = 0; i < count; i++) {
                    col = partCursor.getColumnIndex("ct");
                    if (java.util.Objects.equals(col < 0 ? "" : partCursor.getString(col), "text/plain")) {
                        col = partCursor.getColumnIndex("text");
                        partText = col < 0 ? "" : partCursor.getString(col);
                    }
                    partCursor.moveToNext();
                }
                partCursor.close();
            }
            this.body = partText;
            return;
        }

        if (kind == 2) {
            // Only a type column that converts to 1 is read. Any other row returns with all fields
            // unset.
            if (AppUtils.parseIntOrDefault(0, AppUtils.getStringColumn(cursor, "type")) == 1) {
                String contentType = AppUtils.getStringColumn(cursor, "content_type");
                String rawBody = AppUtils.getStringColumn(cursor, "body");

                this.timestamp = AppUtils.getLongColumn(cursor, "date");
                this.address = AppUtils.getStringColumn(cursor, "address");

                // Plain text is used as is, and openrichcard content is reduced to its layout
                // text. With includeMedia, a blank result falls back to the content type, two
                // newlines and the raw body. Other types get that fallback only with includeMedia,
                // and otherwise the body stays null.
                if (contentType.contains("text/plain")) {
                    text = rawBody;
                } else if (contentType.contains("openrichcard")) {
                    if (includeMedia) {
                        text = extractLayoutText(rawBody);
                        if (AppUtils.isBlank(text)) {
                            text = contentType + "\n\n" + rawBody;
                        }
                    } else {
                        text = extractLayoutText(rawBody);
                    }
                } else if (includeMedia) {
                    text = contentType + "\n\n" + rawBody;
                }
                this.body = text;
            }
            return;
        }

        if (kind != 3) {
            this.timestamp = -1;
            this.address = null;
            this.body = null;
            return;
        }

        int col = cursor.getColumnIndex("momt_mode");
        String mode = col < 0 ? "" : cursor.getString(col);
        try {
            // A missing momt_mode becomes an empty string, and that or any non-integer makes
            // parseInt throw. The catch then returns, leaving the record empty, the same as any
            // mode other than 1.
            if (Integer.parseInt(mode) != 1) return;
        } catch (Exception ex) {
            return;
        }

        col = cursor.getColumnIndex("date");
        this.timestamp = col >= 0 ? cursor.getLong(col) : 0;
        col = cursor.getColumnIndex("address");
        this.address = col < 0 ? "" : cursor.getString(col);
        col = cursor.getColumnIndex("body");
        this.body = col >= 0 ? cursor.getString(col) : "";
    }

    // Collects the text of the visible TextView widgets of a rich card layout.
    public static String extractLayoutText(String json) {
        StringBuilder sb = new StringBuilder();
        // Any parse failure, including a missing layout object, is swallowed. Text appended before
        // the failure is kept, and an unparsable body yields an empty string.
        try {
            JSONObject root = new JSONObject(json);
            JSONObject layout = root.getJSONObject("layout");
            appendTextViews(layout, sb);
        } catch (Exception ex) {
        }
        // Trimming drops the newline that follows the last text.
        return StringsKt.trim(sb.toString()).toString();
    }

    /**
     * Depth-first walk. A TextView appends its non-empty text and a newline, and a LinearLayout
     * recurses into its children in order unless its visibility is gone. Other widgets are
     * ignored. For example, children TextView "A", gone layout with "B", then TextView "C" give
     * "A\nC". A node missing its widget key throws, which ends the remaining siblings in the
     * parent's loop.
     */
    public static void appendTextViews(JSONObject node, StringBuilder out) throws JSONException {
        String type = node.getString("widget");
        if (java.util.Objects.equals(type, "TextView")) {
            String text = "";
            try {
                text = node.getString("text");
            } catch (Exception ex) { }

            if (text.length() > 0) {
                out.append(text);
                out.append("\n");
            }
        } else if (java.util.Objects.equals(type, "LinearLayout")) {
            try {
                String visibility = node.getString("visibility");
                if (java.util.Objects.equals(visibility, "gone")) return;
            } catch (Exception ex) { }

            try {
                JSONArray children = node.getJSONArray("children");
                int count = children.length();
                for (int i = 0; i < count; i++) {
                    JSONObject child = children.getJSONObject(i);
                    appendTextViews(child, out);
                }
            } catch (Exception ex) { }
        }
    }
}
