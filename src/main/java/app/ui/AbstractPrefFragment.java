package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Base of the settings screens: a keyed list of PrefItem rows shown in one ListView through
 * MultiRowAdapter. Rows carry the key of the sub-screen they belong to; openScreen shows one
 * sub-screen and goBack returns to its parent screen, then leaves the fragment.
 */
public abstract class AbstractPrefFragment extends Fragment {
    public static final int DEFAULT_MODE = 0;
    public Context context;
    public final ArrayList prefItems = new ArrayList();
    public final ArrayList filteredItems = new ArrayList();
    public boolean itemsChanged;
    public String currentScreen = "";
    public CharSequence rootTitle = "";
    public ListView prefList;
    public MultiRowAdapter prefAdapter;
    public String[] optionLabels = {"", ""};
    public int switchColor;
    public int titleColor;
    public int summaryColor;
    public int headerTitleColor;
    public int headerBackgroundColor;
    public int pressedColor;
    public int normalColor;
    public int backgroundColor;

    /** A row was tapped. */
    public abstract void onItemClicked(String key);

    /** A row was long-pressed; true consumes the press. */
    public boolean onItemLongClicked(String key) {
        return false;
    }

    /** Shows the title of the current screen in the action bar. */
    public void setTitle(CharSequence title) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        prefList = new ListView(inflater.getContext());
        prefList.setDivider(null);
        prefAdapter = new MultiRowAdapter(this, inflater.getContext(), filteredItems);
        prefList.setAdapter(prefAdapter);
        Bundle args = getArguments();
        if (args != null && args.getString("PrefKey") != null) {
            currentScreen = args.getString("PrefKey");
        }
        return prefList;
    }

    public void initScreen(int titleRes) {
        setTitleRes(titleRes);
    }

    public void setTitleRes(int titleRes) {
        rootTitle = context != null ? context.getString(titleRes) : "";
    }

    public void setOptionLabels(String on, String off) {
        optionLabels = new String[]{on, off};
    }

    public String[] getOptionLabels() {
        return optionLabels;
    }

    /** Colours: check image, item title, item summary, header title, header background, pressed and normal row, list background. */
    public void applyStyle(int switchColor, int titleColor, int summaryColor, int headerTitleColor, int headerBackgroundColor, int pressedColor, int normalColor, int backgroundColor) {
        this.switchColor = switchColor;
        this.titleColor = titleColor;
        this.summaryColor = summaryColor;
        this.headerTitleColor = headerTitleColor;
        this.headerBackgroundColor = headerBackgroundColor;
        this.pressedColor = pressedColor;
        this.normalColor = normalColor;
        this.backgroundColor = backgroundColor;
        if (prefList != null) prefList.setBackgroundColor(backgroundColor);
    }

    public void addItemFromResources(String key, String screen, boolean isHeader, boolean enabled, int titleRes, int summaryRes, boolean hasSwitch) {
        addItem(key, screen, isHeader, enabled, titleRes != 0 && context != null ? context.getString(titleRes) : "", summaryRes != 0 && context != null ? context.getString(summaryRes) : "", hasSwitch);
    }

    public void addItem(String key, String screen, boolean isHeader, boolean enabled, CharSequence title, CharSequence summary, boolean hasSwitch) {
        prefItems.add(new PrefItem(key, screen, isHeader, enabled, title != null ? title : "", summary != null ? summary : "", hasSwitch));
        itemsChanged = true;
        refreshScreen();
    }

    public PrefItem findItem(String key) {
        for (Object item : prefItems) {
            if (((PrefItem) item).key.equals(key)) return (PrefItem) item;
        }
        return null;
    }

    public void setSummary(String key, CharSequence summary) {
        PrefItem item = findItem(key);
        if (item != null) {
            item.summary = summary != null ? summary : "";
            refreshScreen();
        }
    }

    /** Sets the on/off state of the row's switch (its check image); the row stays shown. */
    public void setHidden(String key, boolean on) {
        PrefItem item = findItem(key);
        if (item != null) {
            item.checked = on;
            refreshScreen();
        }
    }

    public void setEnabled(String key, boolean enabled) {
        PrefItem item = findItem(key);
        if (item != null) {
            item.enabled = enabled;
            refreshScreen();
        }
    }

    /** Whether the row acts (a row that doesn't is shown dimmed). */
    public void setChecked(String key, boolean checked) {
        PrefItem item = findItem(key);
        if (item != null) {
            item.enabled = checked;
            refreshScreen();
        }
    }

    public boolean isChecked(String key) {
        PrefItem item = findItem(key);
        return item != null && item.enabled;
    }

    /** Shows the rows of the sub-screen key ("" for the top screen). */
    public void openScreen(String key) {
        currentScreen = key;
        refreshScreen();
        if (prefList != null) prefList.setSelection(0);
    }

    /** Back from a sub-screen to its parent screen; from the top screen the fragment is left. */
    public void goBack() {
        if (currentScreen.length() > 0) {
            PrefItem item = findItem(currentScreen);
            openScreen(item != null ? item.screen : "");
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) activity.getSupportFragmentManager().popBackStack();
    }

    public void refreshScreen() {
        filteredItems.clear();
        for (Object o : prefItems) {
            PrefItem item = (PrefItem) o;
            if (item.screen.equals(currentScreen)) filteredItems.add(item);
        }
        PrefItem screen = findItem(currentScreen);
        setTitle(currentScreen.length() > 0 && screen != null ? screen.title : rootTitle);
        if (prefAdapter != null) prefAdapter.notifyDataSetChanged();
    }
}
