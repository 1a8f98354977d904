/*
 * Builds the licences screen. onCreateView wraps a padded TextView holding the licence string in a
 * ScrollView so long text can scroll. onViewCreated then locks the drawer of a MenuFragment found
 * by tag, and sets the action bar title with an up button.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.braleria.spbook.R;

/**
 * Licences screen (code 900, tag "OSLFragment"), opened from the app info screen: the open source
 * libraries the app uses and their licences.
 */
public final class ContextHolder extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ScrollView scroll = new ScrollView(context);
        TextView text = new TextView(context);
        // The value 16 goes through AppUtils.toPixels and is truncated to an int, then used as
        // equal padding on all four sides.
        int pad = (int) AppUtils.toPixels(context, 16);
        text.setPadding(pad, pad, pad, pad);
        text.setText(R.string.sps_licences);
        scroll.addView(text);
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // With no activity, no lookup is made; the instanceof test below also skips a missing tag
        // or another fragment type.
        Fragment menu = activity != null ? activity.getSupportFragmentManager().findFragmentByTag("MenuFragment") : null;
        if (menu instanceof MenuFragment) {
            ((MenuFragment) menu).lockDrawer(new MultiClickListener(this, 4));
        }
        // A host that is not an AppCompatActivity, or has no support action bar, leaves the title
        // unchanged.
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (bar != null) {
            bar.setTitle(R.string.pre_osl);
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeButtonEnabled(true);
        }
    }
}
