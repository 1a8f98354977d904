/*
 * Writes one setting through StringFormatter.saveSettings, passing the fragment, a numeric code
 * and a Handler on the main looper. kind picks the key array and code: 0 uses hiddenKeys and 6, 1
 * uses dscKeys and 16, 2 uses dslKeys and 17, and any other kind uses lmdKeys and 21. flag picks
 * index 0 when true and 1 when false.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.data.StringFormatter;

public final class ServerRequestRunner implements Runnable {
    public final int kind;
    public final SettingsFragment owner;
    public final boolean flag;
    public final int value;

    public ServerRequestRunner(SettingsFragment owner, boolean flag, int value, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        int value = this.value;
        boolean flag = this.flag;
        // Stays null when the fragment's context3 is null, and saveSettings then receives a null
        // context.
        Context applicationContext = null;
        SettingsFragment owner = this.owner;
        switch (kind) {
            case 0:
                // A Handler bound to the main looper runs whatever is posted to it on the UI
                // thread, even when run executes on a worker thread.
                Handler handler1 = new Handler(Looper.getMainLooper());
                Context context1 = owner.context3;
                if (context1 != null) applicationContext = context1;
                // Kind 0 stores a boolean that is true only when value is 0. The other kinds store
                // value as a decimal string, for example 7 becomes "7".
                StringFormatter.saveSettings(applicationContext, new MapBuilder[]{new MapBuilder(EntryListView.hiddenKeys[!flag ? 1 : 0], value == 0)}, owner, 6, handler1);
                return;
            case 1:
                Handler handler2 = new Handler(Looper.getMainLooper());
                Context context2 = owner.context3;
                if (context2 != null) applicationContext = context2;
                String valStr = String.valueOf(value);
                StringFormatter.saveSettings(applicationContext, new MapBuilder[]{new MapBuilder(EntryListView.dscKeys[!flag ? 1 : 0], valStr)}, owner, 16, handler2);
                return;
            case 2:
                Handler handler3 = new Handler(Looper.getMainLooper());
                Context context3 = owner.context3;
                if (context3 != null) applicationContext = context3;
                String valStr1 = String.valueOf(value);
                StringFormatter.saveSettings(applicationContext, new MapBuilder[]{new MapBuilder(EntryListView.dslKeys[!flag ? 1 : 0], valStr1)}, owner, 17, handler3);
                return;
            default:
                Handler handler4 = new Handler(Looper.getMainLooper());
                Context context4 = owner.context3;
                if (context4 != null) applicationContext = context4;
                String valStr2 = String.valueOf(value);
                StringFormatter.saveSettings(applicationContext, new MapBuilder[]{new MapBuilder(EntryListView.lmdKeys[!flag ? 1 : 0], valStr2)}, owner, 21, handler4);
                return;
        }
    }
}
