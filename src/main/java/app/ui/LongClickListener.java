/*
 * Handles long presses for three kinds of target. Keypads and trackers receive the view's tag with
 * "_long" appended as a key name. Calendar grids parse the tag and then either select a day or
 * open a preference screen.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import com.braleria.spbook.ActivitySPBook;

/**
 * 长按监听器封装类
 */
public final class LongClickListener implements View.OnLongClickListener {
    public final int kind;
    public final Object target;

    public LongClickListener(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Keypad and tracker return true and consume the press; the grid branch always returns
        // false, so Android may still deliver a normal click afterwards.
        switch (this.kind) {
            case 0: {
                CalcKeypad keypad = (CalcKeypad) this.target;
                CalcKeypad.handleKey(keypad, v.getTag().toString() + "_long");
                return true;
            }
            case 1: {
                CalendarGrid grid = (CalendarGrid) this.target;
                // Without a listener the grid ignores the press.
                if (grid.listener != null) {
                    // The tag is split on commas into two fields: item type first, then day index.
                    String[] fields = AppUtils.splitToArray((String) v.getTag(), ',', 2, false);
                    int itemType = AppUtils.parseIntOrDefault(0, fields[0]);
                    int xy = AppUtils.parseIntOrDefault(0, fields[1]);
                    // Type 0 is a day cell: an enabled day is selected and reported to the
                    // listener as toggled on, and a disabled day opens the calendar preference
                    // screen. Type 3 opens the same screen, and other types do nothing.
                    if (itemType == 0) {
                        DayItem item = (DayItem) grid.getDayList().get(xy);
                        if (item.enabled) {
                            CalendarGrid.selectDay(grid, xy);
                            ItemToggleListener listener = grid.listener;
                            listener.onToggle(xy, true);
                        } else {
                            Context context = grid.context;
                            String action = "DEI_CO_Calendar";
                            AppUtils.openPrefScreen((ActivitySPBook) context, action);
                        }
                    } else if (itemType == 3) {
                        Context context = grid.context;
                        String action = "DEI_CO_Calendar";
                        AppUtils.openPrefScreen((ActivitySPBook) context, action);
                    }
                }
                return false;
            }
            default: {
                Tracker controller = (Tracker) this.target;
                Tracker.pressKey(controller, v.getTag().toString() + "_long");
                return true;
            }
        }
    }
}
