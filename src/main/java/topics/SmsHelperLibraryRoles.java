/*
 * Holds three callback roles (Function, Processor, EventListener) whose behaviour is picked by the
 * mode field that the constructors set. The Processor wraps its input's context, name, settings
 * and flag into a TopicsCall. The class also writes View visibility bits through reflection, and
 * caches the field lookup in two static fields that all instances share.
 */
package topics;

import android.content.Context;
import android.view.View;
import java.lang.reflect.Field;
import calls.TopicsCall;
import events.EventListener;
import functions.Function;
import models.ModelSettings;
import processing.Input;
import processing.Output;
import processing.Processor;

/**
 * Cases of SmsHelper that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt). Moved verbatim from topics/SmsHelper.java.
 */
public class SmsHelperLibraryRoles implements EventListener, Processor, Function {


    /**
     * Read only by onEvent; the no-argument constructor sets 9.
     */
    public int mode;

    public SmsHelperLibraryRoles(int mode) {
        this.mode = mode;
    }

    /**
     * Stays null when View has no mViewFlags field, and then setVisibilityBits changes nothing.
     */
    static public Field viewFlagsField;

    /**
     * Set after the first lookup whether or not it succeeds, so a failed lookup is not retried.
     */
    static public boolean viewFlagsFound = false;

    // Writes the visibility bits straight into the view's private mViewFlags field.
    public void setVisibilityBits(int flags, View view) {
        int flags2 = flags;
        if (!viewFlagsFound) {
            try {
                viewFlagsField = View.class.getDeclaredField("mViewFlags");
                viewFlagsField.setAccessible(true);
            } catch (NoSuchFieldException e) { }
            viewFlagsFound = true;
        }

        if (viewFlagsField != null) {
            try {
                flags2 = viewFlagsField.getInt(view);
                // Clears the bits of mask 0xc and ORs in flags. For example, a stored 0x5 with
                // flags 0x8 gives 0x1 | 0x8 = 0x9. Bits of flags outside 0xc are added too.
                viewFlagsField.setInt(view, (flags2 & ~0xc) | flags);
            } catch (IllegalAccessException e) { }
        }
    }

    @Override
    public final Object apply(Object o) {
        return null;
    }

    @Override
    public final Output process(Input input) {
        // The casts are unchecked, so input fields of other types throw ClassCastException.
        return new TopicsCall((Context) input.context, (String) input.name, (ModelSettings) input.callback, input.flag);
    }

    @Override
    public final void onEvent(int code, Object value) {
        // Mode 1 ignores every event. Other modes cast value to Throwable only for codes 6, 7 and
        // 8.
        switch (mode) {
            case 1:
                break;
            default:
                {
                    if (code != 6 && code != 7 && code != 8) {
                        break;
                    }
                    Throwable e = (Throwable) value;
                    break;
                }
        }
    }

    // Only the modes listed here are kept; any other value falls back to 0.
    public SmsHelperLibraryRoles(int mode, int ignored) {
        // The second argument is never read. For example, (7, anything) gives mode 0.
        switch (mode) {
            case 4:
            case 5:
            case 6:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
                this.mode = mode;
                break;
            default:
                this.mode = 0;
                break;
        }
    }

    public SmsHelperLibraryRoles() {
        mode = 9;
    }
}
