/*
 * Launches the launcher activity through Robolectric's full lifecycle and checks that the toolbar,
 * the drawer's menu fragment and some content are present. It then prints every visible non-empty
 * text on the first screen. collectTexts walks the view tree depth-first from the window's decor
 * view, so the texts print in layout order.
 */
package com.braleria.spbook;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the launcher activity as the program does and prints what its first screen shows
 * (README: the start command). It is also the launch job's test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void launchShowsToolbarDrawerAndTabs() {
        ActivityController<ActivitySPBook> controller = Robolectric.buildActivity(ActivitySPBook.class).setup();
        // Runs the tasks posted during startup, such as queued fragment work, before any view is
        // inspected.
        ShadowLooper.idleMainLooper();
        ActivitySPBook activity = controller.get();
        Toolbar toolbar = activity.findViewById(R.id.ToolbarLayout);
        assertNotNull(toolbar);
        Fragment menu = activity.getSupportFragmentManager().findFragmentByTag("MenuFragment");
        assertNotNull("drawer menu", menu);
        ViewGroup content = activity.findViewById(R.id.ContentLayout);
        assertTrue("content shown", content.getChildCount() > 0);
        StringBuilder shown = new StringBuilder();
        collectTexts(activity.getWindow().getDecorView(), shown);
        System.out.println("First screen of " + activity.getClass().getSimpleName() + ": " + shown);
    }

    private static void collectTexts(View view, StringBuilder out) {
        // Skipping a hidden view also skips its whole subtree, so texts inside a GONE or INVISIBLE
        // group are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons are TextViews too, so their labels are collected as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
