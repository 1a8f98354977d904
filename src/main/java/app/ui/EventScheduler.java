/*
 * Reconciles parsed message items (MessageDraft) against existing ledger events (ReminderEvent),
 * and separately keeps a list of counted, sortable card rows. processEvent and queueEvent take one
 * item at a time. An item that matches an event in events, or an item already pending, is dropped.
 * Any other item gets the first category suggestion from AppUtils.suggestCategories and is
 * appended to pendingItems. Matching compares amounts, time windows of 61 s or 721 s picked by the
 * "/C/", "/B/" or "/P/" marker in a card code, and on some paths the formatted date and HH:mm
 * text. excludedIds records events already claimed by an item, so one event is never claimed
 * twice, and clearAll resets the per-run lists.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import app.db.LedgerDatabase;


import kotlin.text.StringsKt;

public final class EventScheduler {
    /**
     * Rows counted by addEntry, reordered by sortEntries and read by collectSelectedIds; it is
     * final, so sortEntries rebuilds it in place rather than replacing it.
     */
    public final ArrayList entries;
    /**
     * Existing events compared against each item by processEvent and queueEvent; each scan stops
     * at the first qualifying event lying more than 721 s before the item, so entries after it go
     * unchecked.
     */
    public final ArrayList events;
    /**
     * Ids of events already claimed by an item; isExcluded consults it so one event absorbs at
     * most one item, and clearAll leaves it untouched.
     */
    public final ArrayList excludedIds;
    public final Context context;
    public final int theme;
    /**
     * Items kept for adding; processEvent also searches it for a near-identical item to drop or to
     * merge into.
     */
    public final ArrayList pendingItems;
    public ArrayList results;
    public final ArrayList skippedItems;
    public String currency;
    public final SharedPreferences preferences;
    public int lastIndex;
    public static final String[] messageUris = {"content://sms/inbox", "content://mms/inbox", "content://im/chat", "content://com.lge.ims.rcsim.database.provider.message"};
    public MultiRowAdapter calendarState;
    public int startYear;
    public int startMonth;
    public int startDay;
    public int endYear;
    public int endMonth;
    public int endDay;
    public final int[] colors;
    public boolean repeatable;

    /**
     * The date-range fields and repeatable end up holding the arguments; theme comes from the
     * default shared preferences and colors from RateFetcher.colorsFor.
     */
    public EventScheduler(Context context, boolean repeatable, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {

        this.startYear = 2010;
        this.startMonth = 1;
        this.startDay = 1;
        this.endYear = 2050;
        this.endMonth = 12;
        this.endDay = 31;
        this.currency = "USD";
        this.repeatable = true;
        this.entries = new ArrayList();
        this.excludedIds = new ArrayList();
        this.pendingItems = new ArrayList();
        this.skippedItems = new ArrayList();
        this.events = new ArrayList();
        this.context = context;
        SharedPreferences preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        this.preferences = preferences;

        // The theme is stored as a string preference; anything unreadable falls back to 1.
        int theme = 1;
        try {
            String value = "1";
            if(preferences != null) {
                try {
                    String stored = preferences.getString("spb_theme", "1");
                    if(stored != null) {
                        value = stored;
                    }
                }
                catch(Exception ignored) {
                }
            }

            // A stored "3" yields theme 3; a value like "dark" makes parseInt throw, and the outer
            // catch leaves 1.
            theme = Integer.parseInt(value);
        }
        catch(Exception ignored) {
        }

        this.theme = theme;
        this.colors = RateFetcher.colorsFor(context);
        this.repeatable = repeatable;
        this.startYear = startYear;
        this.startMonth = startMonth;
        this.startDay = startDay;
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.endDay = endDay;
    }

    /**
     * Returns a new list of the ids of selected rows, in the rows' current order; an empty entries
     * list gives an empty result.
     */
    public static final ArrayList collectSelectedIds(EventScheduler scheduler) {
        ArrayList selectedIds = new ArrayList();
        selectedIds.clear();
        ArrayList entries = scheduler.entries;
        int count = entries.size();
        int i;
        for(i = 0; i < count; ++i) {
            if(((CardRow)entries.get(i)).selected) {
                selectedIds.add(Long.valueOf(((CardRow)entries.get(i)).id));
            }
        }

        return selectedIds;
    }

    /**
     * Counts occurrences per id: every row already holding this id has its count raised, so pinned
     * only matters when a new row is created. With rows for ids 7 and 9, addEntry(7, true) raises
     * row 7's count and leaves its pinned flag as it was, while addEntry(8, false) appends a new
     * unpinned row.
     */
    public final void addEntry(long id, boolean pinned) {
        int count = this.entries.size();
        boolean found = false;
        int i;
        for(i = 0; i < count; ++i) {
            if(((CardRow)this.entries.get(i)).id == id) {
                ++((CardRow)this.entries.get(i)).count;
                found = true;
            }
        }

        if(!found) {
            this.entries.add(new CardRow(0, id, 1, pinned));
        }
    }

    /**
     * Linear scan of excludedIds; null elements are skipped rather than compared.
     */
    public final boolean isExcluded(long id) {
        int count = this.excludedIds.size();
        int i = 0;
        while(i < count) {
            Long excludedId = (Long)this.excludedIds.get(i);
            if(excludedId == null || excludedId.longValue() != id) {
                ++i;
                continue;
            }

            return true;
        }

        return false;
    }

    // Pinned entries come first; each group is kept in descending priority,
    // with equal priorities keeping their original order.
    public final void sortEntries() {
        ArrayList pinned = new ArrayList();
        ArrayList others = new ArrayList();
        pinned.clear();
        others.clear();
        ArrayList entries = this.entries;
        int count = entries.size();
        int i;
        for(i = 0; i < count; ++i) {
            int position = 0;
            if(!((CardRow)entries.get(i)).pinned) {
                int size = others.size();
                // Walks past every row whose priority is at least this one's, so the new row lands
                // after its equals; inserting priorities 5, 3, 5 gives [5], then [5, 3], then [5,
                // 5, 3].
                for(int j = 0; j < size && ((CardRow)entries.get(i)).priority <= ((CardRow)others.get(j)).priority; ++j) {
                    ++position;
                }

                others.add(position, ((CardRow)entries.get(i)));
            }
            else {
                int size = pinned.size();
                for(int j = 0; j < size && ((CardRow)entries.get(i)).priority <= ((CardRow)pinned.get(j)).priority; ++j) {
                    ++position;
                }

                pinned.add(position, ((CardRow)entries.get(i)));
            }
        }

        entries.clear();
        count = pinned.size();
        for(i = 0; i < count; ++i) {
            entries.add(pinned.get(i));
        }

        count = others.size();
        for(i = 0; i < count; ++i) {
            entries.add(others.get(i));
        }
    }

    /**
     * Decides what happens to one parsed item; pendingItem may be changed in place (categories and
     * memo) before being queued, and contactMap only goes to AppUtils.suggestCategories. Card
     * items ("/C/") and other items use opposite windows: a card item accepts /C/ events within 61
     * s and /B/ or /P/ events within 721 s, while other items accept /C/ and /P/ events within 721
     * s and /B/ events within 61 s.
     */
    public final void processEvent(LedgerDatabase appDatabase, MessageDraft pendingItem, java.util.HashMap contactMap) {
        Calendar target = Calendar.getInstance();
        if(pendingItem.active) {
            boolean cardItem = pendingItem.cardCode.contains("/C/");
            ArrayList events = this.events;
            ArrayList pendingItems = this.pendingItems;
            if(cardItem) {
                // Calendar months are zero-based, hence month - 1.
                target.set(pendingItem.year, pendingItem.month - 1, pendingItem.day, pendingItem.hour, pendingItem.minute, 0);
                int eventCount = events.size();
                boolean matched = false;
                for(int i = 0; i < eventCount; i++) {
                    ReminderEvent event = (ReminderEvent)events.get(i);
                    // 721000 ms is 12 min 1 s; events later than that after the item are skipped
                    // without ending the walk.
                    long limit = target.getTimeInMillis() + 721000L;
                    long time = event.time;
                    if(time <= limit) {
                        // A card item also accepts an event whose amount differs, provided the
                        // event's account name equals the item's place.
                        if(event.amount != pendingItem.price) {
                            if(!java.util.Objects.equals(event.accountName, pendingItem.place)) {
                                continue;
                            }
                        }
                        String cardCode = appDatabase.getCardCode(event.cardId);
                        // An item at 10:00 and a /C/ event at 10:00:30 differ by 30 s, under 61 s,
                        // so they match; a /B/ event at 10:08 differs by 480 s, under 721 s, and
                        // matches too.
                        if(cardCode.contains("/C/") ? Math.abs(time - target.getTimeInMillis()) < 61000L
                                : cardCode.contains("/B/") ? Math.abs(time - target.getTimeInMillis()) < 721000L
                                : cardCode.contains("/P/") && Math.abs(time - target.getTimeInMillis()) < 721000L) {
                            matched = true;
                        }
                        // Events are walked until a match or until they lie too far before the item.
                        if(matched || time + 721000L < target.getTimeInMillis()) {
                            break;
                        }
                    }
                }
                // With no event matched, the item is compared with pending items: same price and
                // either a pending /C/ item within 61 s or a pending /B/ item within 721 s. The
                // first such item is merged into; otherwise index ends as -1.
                if(!matched) {
                    Calendar itemTime = Calendar.getInstance();
                    Calendar otherTime = Calendar.getInstance();
                    itemTime.set(pendingItem.year, pendingItem.month - 1, pendingItem.day, pendingItem.hour, pendingItem.minute, 0);
                    int pendingCount = pendingItems.size();
                    int index = 0;
                    while(true) {
                        if(index >= pendingCount) {
                            index = -1;
                            break;
                        }
                        MessageDraft other = (MessageDraft)pendingItems.get(index);
                        if(other.price == pendingItem.price) {
                            otherTime.set(other.year, other.month - 1, other.day, other.hour, other.minute, 0);
                            if(other.cardCode.contains("/C/") && Math.abs(otherTime.getTimeInMillis() - itemTime.getTimeInMillis()) < 61000L
                                    || other.cardCode.contains("/B/") && Math.abs(otherTime.getTimeInMillis() - itemTime.getTimeInMillis()) < 721000L) {
                                break;
                            }
                        }
                        index++;
                    }
                    if(index == -1) {
                        // The first suggestion supplies category and subcategory from its start
                        // and end and appends its label to the memo on a new line; trim drops
                        // surrounding whitespace, so memo "Lunch" and label "Food" become "Lunch",
                        // a newline, "Food". With no suggestions the item is queued unchanged.
                        ArrayList suggestions = AppUtils.suggestCategories(this.context, appDatabase, pendingItem.place, pendingItem.price, true, 1, contactMap);
                        if(suggestions.size() >= 1) {
                            pendingItem.categoryId = ((TimedRecord)suggestions.get(0)).start;
                            pendingItem.subcategoryId = ((TimedRecord)suggestions.get(0)).end;
                            pendingItem.memo = StringsKt.trim(pendingItem.memo + "\n" + ((TimedRecord)suggestions.get(0)).label).toString();
                        }
                        pendingItems.add(pendingItem);
                        return;
                    }
                    // Merge: the earlier pending item takes this item's time, months, cardCode and
                    // place. Its price is already equal, and its memo and categories are kept.
                    MessageDraft existing = (MessageDraft)pendingItems.get(index);
                    int year = pendingItem.year;
                    int month = pendingItem.month;
                    int day = pendingItem.day;
                    int hour = pendingItem.hour;
                    int minute = pendingItem.minute;
                    existing.year = year;
                    existing.month = month;
                    existing.day = day;
                    existing.hour = hour;
                    existing.minute = minute;
                    ((MessageDraft)pendingItems.get(index)).months = pendingItem.months;
                    ((MessageDraft)pendingItems.get(index)).cardCode = pendingItem.cardCode;
                    ((MessageDraft)pendingItems.get(index)).place = pendingItem.place;
                    return;
                }
                // A card item matched by an event is dropped without being recorded anywhere.
                return;
            }
            Calendar itemTime = Calendar.getInstance();
            Calendar otherTime = Calendar.getInstance();
            itemTime.set(pendingItem.year, pendingItem.month - 1, pendingItem.day, pendingItem.hour, pendingItem.minute, 0);
            int pendingCount = pendingItems.size();
            for(int i = 0; i < pendingCount; i++) {
                MessageDraft other = (MessageDraft)pendingItems.get(i);
                otherTime.set(other.year, other.month - 1, other.day, other.hour, other.minute, 0);
                // The item is dropped as a duplicate when a pending item with the same price is a
                // /C/ item within 721 s or a /B/ item within 61 s; these windows are the reverse
                // of the card-item ones above.
                if(other.price == pendingItem.price && (other.cardCode.contains("/C/")
                        && Math.abs(otherTime.getTimeInMillis() - itemTime.getTimeInMillis()) < 721000L
                        || other.cardCode.contains("/B/")
                        && Math.abs(otherTime.getTimeInMillis() - itemTime.getTimeInMillis()) < 61000L)) {
                    return;
                }
            }
            target.set(pendingItem.year, pendingItem.month - 1, pendingItem.day, pendingItem.hour, pendingItem.minute, 0);
            int eventCount = events.size();
            boolean matched = false;
            for(int i = 0; i < eventCount; i++) {
                ReminderEvent event = (ReminderEvent)events.get(i);
                long limit = target.getTimeInMillis() + 721000L;
                long time = event.time;
                if(time <= limit) {
                    // Only an exactly equal amount qualifies here; a differing amount is skipped
                    // without ending the walk.
                    if(event.amount == pendingItem.price) {
                        String cardCode = appDatabase.getCardCode(event.cardId);
                        if(cardCode.contains("/C/") ? Math.abs(time - target.getTimeInMillis()) < 721000L
                                : cardCode.contains("/B/") ? Math.abs(time - target.getTimeInMillis()) < 61000L
                                : cardCode.contains("/P/") && Math.abs(time - target.getTimeInMillis()) < 721000L) {
                            matched = true;
                        }
                        if(matched || time + 721000L < target.getTimeInMillis()) {
                            break;
                        }
                    }
                }
            }
            // No event fell within a window, so a second pass looks for an event with the same
            // amount, formatted date and HH:mm text whose card is not /C/, and claims it.
            if(!matched) {
                String dateText = AppUtils.formatDate(pendingItem.year, pendingItem.month, pendingItem.day);
                // Locale.US keeps the digits ASCII for comparison with event.timeText; 9:05
                // becomes "09:05".
                String timeText = String.format(Locale.US, "%02d:%02d", Integer.valueOf(pendingItem.hour), Integer.valueOf(pendingItem.minute));
                target.set(pendingItem.year, pendingItem.month - 1, pendingItem.day, pendingItem.hour, pendingItem.minute, 0);
                long matchedId = -1L;
                for(int i = 0; i < eventCount; i++) {
                    ReminderEvent event = (ReminderEvent)events.get(i);
                    long limit = target.getTimeInMillis() + 721000L;
                    long time = event.time;
                    if(time <= limit) {
                        if(event.amount == pendingItem.price && java.util.Objects.equals(event.date, dateText) && java.util.Objects.equals(event.timeText, timeText)) {
                            if(!appDatabase.getCardCode(event.cardId).contains("/C/")) {
                                long id = event.id;
                                if(!this.isExcluded(id)) {
                                    // Recording the id makes a later item with the same amount and
                                    // time claim a different event, or none.
                                    this.excludedIds.add(Long.valueOf(id));
                                    matchedId = id;
                                }
                            }
                            // A /C/ event or an already claimed one leaves matchedId at -1, so the
                            // walk goes on.
                            if(matchedId != -1L || time + 721000L < target.getTimeInMillis()) {
                                break;
                            }
                        }
                    }
                }
                // The item is queued only when no event was claimed; a claimed event absorbs it.
                if(matchedId == -1L) {
                    ArrayList suggestions = AppUtils.suggestCategories(this.context, appDatabase, pendingItem.place, pendingItem.price, true, 1, contactMap);
                    if(suggestions.size() >= 1) {
                        pendingItem.categoryId = ((TimedRecord)suggestions.get(0)).start;
                        pendingItem.subcategoryId = ((TimedRecord)suggestions.get(0)).end;
                        pendingItem.memo = StringsKt.trim(pendingItem.memo + "\n" + ((TimedRecord)suggestions.get(0)).label).toString();
                    }
                    pendingItems.add(pendingItem);
                }
                return;
            }
            return;
        }
        this.skippedItems.add(pendingItem);
    }

    /**
     * Resets the per-run lists; entries and excludedIds keep their contents, so earlier claims
     * still block the same events afterwards.
     */
    public final void clearAll() {
        this.pendingItems.clear();
        this.skippedItems.clear();
        this.events.clear();
    }

    /**
     * A lighter path than processEvent: inactive and /C/ items are ignored entirely, and there is
     * no pending-duplicate check. An item that claims an event is dropped; any other item gets a
     * suggestion and is queued.
     */
    public final void queueEvent(LedgerDatabase appDatabase, MessageDraft pendingItem, java.util.HashMap contactMap) {
        Calendar target = Calendar.getInstance();
        if(pendingItem.active) {
            if(pendingItem.cardCode.contains("/C/")) {
                return;
            }

            String dateText = AppUtils.formatDate(pendingItem.year, pendingItem.month, pendingItem.day);
            String timeText = String.format(Locale.US, "%02d:%02d", Integer.valueOf(pendingItem.hour), Integer.valueOf(pendingItem.minute));
            target.set(pendingItem.year, pendingItem.month - 1, pendingItem.day, pendingItem.hour, pendingItem.minute, 0);
            long matchedId = -1;
            int eventCount = this.events.size();
            int i;
            for(i = 0; i < eventCount; ++i) {
                ReminderEvent event = (ReminderEvent)this.events.get(i);
                // Amount, date text and time text must all equal the item's; the time test only
                // discards events more than 721 s after the item.
                if(event.time <= target.getTimeInMillis() + 721000 && (event.amount == pendingItem.price && java.util.Objects.equals(event.date, dateText)) && java.util.Objects.equals(event.timeText, timeText)) {
                    if(!appDatabase.getCardCode(event.cardId).contains("/C/") && !this.isExcluded(event.id)) {
                        matchedId = event.id;
                        this.excludedIds.add(Long.valueOf(matchedId));
                    }

                    // Only events that passed the full test can end the walk, whether by a claim
                    // or by lying more than 721 s before the item.
                    if(matchedId != -1) {
                        break;
                    }

                    if(event.time + 721000 < target.getTimeInMillis()) {
                        break;
                    }
                }
            }

            if(matchedId != -1) {
                return;
            }

            // Same category suggestion as in processEvent, except that the boolean argument is
            // false here.
            ArrayList suggestions = AppUtils.suggestCategories(this.context, appDatabase, pendingItem.place, pendingItem.price, false, 1, contactMap);
            if(suggestions.size() >= 1) {
                pendingItem.categoryId = ((TimedRecord)suggestions.get(0)).start;
                pendingItem.subcategoryId = ((TimedRecord)suggestions.get(0)).end;
                pendingItem.memo = StringsKt.trim(pendingItem.memo + "\n" + ((TimedRecord)suggestions.get(0)).label).toString();
            }

            this.pendingItems.add(pendingItem);
            return;
        }
    }
}
