package app.ui;

import com.google.android.material.datepicker.MaterialDatePicker;

/**
 * Cases of MultiClickListener that serve only library/SDK internals on minified names; kept out of the build
 * (java-excludes.txt). Verbatim from the first commit, with the class comment lines that named them:
 * casts it to, or the click throws ClassCastException. Every kind of 12 or above goes to the
 * default branch.
 */
final class MultiClickListenerLibraryRoles {
    void run(Object target, Object payload, Object argument, long targetId, long value, int position, Object name, Object items, android.view.View v) {
        switch (0) {
            // Kinds 9 and up hand the target and the clicked view to a static method of the
            // target's own class.
            case 9:
                MaterialDatePicker.j((MaterialDatePicker) target, v);
                break;
            case 10:
                com.inmobi.media.i9.a((com.inmobi.media.i9) target, v);
                break;
            case 11:
                com.inmobi.media.s4_2.a((com.inmobi.media.s4_2) target, v);
                break;
            default:
                com.inmobi.media.u7_2.a((com.inmobi.media.u7_2) target, v);
                break;
        }
    }
}
