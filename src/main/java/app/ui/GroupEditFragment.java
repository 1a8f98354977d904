/*
 * Screen for listing and editing groups of one kind, where 1 and 2 pick special titles and
 * anything else uses the default. onAttach keeps the host context, which every step casts to
 * ActivitySPBook. onViewCreated locks the menu drawer, sets the title, reads the theme and font
 * size, styles the views and attaches a MultiRowAdapter2 over the shared groups list. It then runs
 * TaskRunner task 11 on a thread and waits for it. showEditDialog copies one entry into
 * editingGroup, shows an input dialog and leaves OK handling to NameValidationAction. reload
 * resets BudgetStore and reruns task 11 the same way.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.data.AmountFormatter;

import androidx.appcompat.app.ActionBar;


import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;
import androidx.preference.PreferenceManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class GroupEditFragment extends Fragment {
    /**
     * Used when the arguments lack GroupEditKind. Kind 0 also sets the last flag passed to
     * formatCategories.
     */
    public static final int DEFAULT_KIND = 0;

    /**
     * Set in onAttach and cast to ActivitySPBook throughout, so the host activity must be that
     * class.
     */
    public Context activity;
    public SharedPreferences preferences;
    public int theme, fontSize;
    public CSVAutoFitTextView messageView;
    public TextView whenNoView;
    public ListView listView;

    public int kind;
    public MultiRowAdapter2 adapter;
    /**
     * Created lazily by getGroups. The adapter holds this same instance, so filling it changes
     * what the list shows.
     */
    public ArrayList groups;
    public ArrayList originals;
    /**
     * Working copy for the open edit dialog. showEditDialog sets it and updateInputView reads it.
     */
    public GroupEntry editingGroup;
    /**
     * Kept from onCreateView so the dialog layout can be inflated with this parent's layout params
     * without being attached to it.
     */
    public ViewGroup container;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        this.container = container;
        View rootView = inflater.inflate(R.layout.fragment_groupedit, container, false);
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The menu is cleared first so no items from a previous screen stay. The help item is then
        // hidden.
        menu.clear();
        ((ActivitySPBook) activity).getMenuInflater().inflate(R.menu.menu_groupedit, menu);
        MenuItem item = menu.findItem(R.id.menu_groupedit_help);
        if (item != null) item.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home pops the back stack, but the super result is still returned, so the event is not
        // reported as consumed here.
        if (id == android.R.id.home) {
            ((ActivitySPBook) activity).getSupportFragmentManager().popBackStack();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        Fragment fragment = ((ActivitySPBook) activity).getSupportFragmentManager().findFragmentByTag("MenuFragment");
        MenuFragment mf = (fragment instanceof MenuFragment ? (MenuFragment) fragment : null);
        // Only locked when a MenuFragment is found under that tag. The listener uses code 0.
        if (mf != null)
            mf.lockDrawer(new ButtonClickListener5(this, 0));

        ActionBar actionBarHelper = ((ActivitySPBook) activity).getSupportActionBar();
        String title;
        // Kind 1 and kind 2 get their own titles. Every other value, including 0, gets the default
        // title.
        switch (kind) {
            case 1:
                title = activity.getString(R.string.prc_git);
                break;
            case 2:
                title = activity.getString(R.string.prp_grt);
                break;
            default:
                title = activity.getString(R.string.prc_get);
        }
        if (actionBarHelper != null) {
            actionBarHelper.setTitle(title);
            actionBarHelper.setDisplayHomeAsUpEnabled(true);
            actionBarHelper.setHomeButtonEnabled(true);
        }

        preferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

        // Stored preference values are strings; anything unreadable keeps the default.
        int themeValue = 1;
        try {
            String value = "1";
            if (preferences != null) {
                try {
                    String stored = preferences.getString("spb_theme", "1");
                    if (stored != null) value = stored;
                } catch (Exception ignore) {}
            }
            // A stored "3" gives theme 3. A stored "x" makes parseInt throw, so theme keeps 1.
            themeValue = Integer.parseInt(value);
        } catch (Exception ignore) {}
        theme = themeValue;

        int fontValue = 0;
        try {
            String value = "0";
            if (preferences != null) {
                try {
                    String stored = preferences.getString("spb_ftsize", "0");
                    if (stored != null) value = stored;
                } catch (Exception ignore) {}
            }
            // Same fallback for font size: a value that is not an integer leaves 0.
            fontValue = Integer.parseInt(value);
        } catch (Exception ignore) {}
        fontSize = fontValue;

        // Views are found through the activity, not rootView, so the IDs are resolved in the
        // activity's whole view hierarchy.
        LinearLayout backLayout = (LinearLayout) ((ActivitySPBook)activity).findViewById(R.id.groupedit_alllayout);
        backLayout.setBackgroundColor(AppUtils.getBaseColor(theme));
        messageView = (CSVAutoFitTextView) ((ActivitySPBook)activity).findViewById(R.id.groupedit_msg);
        AppUtils.setAutoFitTextSize(activity, messageView, R.dimen.font_item, fontSize);
        messageView.setBackgroundColor(AppUtils.getMixedColor(theme));
        messageView.setTextColor(AppUtils.getThemeColor(theme));
        messageView.setText(R.string.lan_lch);

        whenNoView = (TextView) ((ActivitySPBook)activity).findViewById(R.id.groupedit_whenno);
        AppUtils.setTextViewSize(activity, whenNoView, R.dimen.font_item, fontSize);
        whenNoView.setBackgroundColor(AppUtils.getBaseColor(theme));
        whenNoView.setTextColor(AppUtils.getThemeColor(theme));
        whenNoView.setText(R.string.lan_clicktoadd);
        // Hidden at first. Its click listener uses code 1, and the floating button below uses code
        // 2 on the same listener class.
        whenNoView.setVisibility(View.GONE);
        whenNoView.setOnClickListener(new ButtonClickListener5(this, 1));

        FloatingActionButton fab = ((ActivitySPBook)activity).findViewById(R.id.fab_groupedit);
        fab.setOnClickListener(new ButtonClickListener5(this, 2));

        listView = (ListView) ((ActivitySPBook)activity).findViewById(R.id.list_groupedit);
        // The adapter and padding are only set up when the list view exists.
        if (listView != null) {
            listView.setDivider(new ColorDrawable(AppUtils.getThemeColor2(theme)));
            listView.setDividerHeight(1);
            adapter = new MultiRowAdapter2(this, activity, getGroups());
            listView.setAdapter(adapter);
            AppUtils.addListPadding(activity, listView, 20);
        }

        // Task 11 runs on a new thread, but join makes onViewCreated wait until it ends. An
        // interrupt ends the wait early without reporting it.
        Thread dbThread = new Thread(new TaskRunner(this, 11));
        dbThread.start();
        try {
            dbThread.join();
        } catch (InterruptedException ignore) {}
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so onPrepareOptionsMenu is called to build this screen's menu.
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            // A saved kind overrides the value taken from the arguments, so the screen keeps its
            // kind after recreation.
            kind = savedInstanceState.getInt("gre_knn");
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // args is used directly, so passing null throws NullPointerException.
        kind = args.getInt("GroupEditKind", DEFAULT_KIND);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("gre_knn", kind);
        super.onSaveInstanceState(outState);
    }

    /**
     * Marks the store initialized, clears it and reloads income categories before task 11 runs.
     * Like onViewCreated, it blocks until that thread finishes.
     */
    public static void reload(GroupEditFragment fm) {
        BudgetStore.getInstance().initialized = true;
        BudgetStore.getInstance().resetAll();
        BudgetStore.getInstance().loadIncomeCategories(fm.activity);
        Thread dbThread = new Thread(new TaskRunner(fm, 11));
        dbThread.start();
        try {
            dbThread.join();
        } catch (InterruptedException ignore) {}
    }

    /**
     * Offers edit, delete and reorder. DeleteItemAction gets the fragment and position and handles
     * the chosen item. The position must be a valid index into getGroups, or the title lookup
     * throws.
     */
    public static void showItemMenu(GroupEditFragment fm, int position) {
        String[] menuitems = {
                fm.activity.getResources().getString(R.string.bas_edit),
                fm.activity.getResources().getString(R.string.bas_delete),
                fm.activity.getResources().getString(R.string.bas_reorder)
        };
        AlertDialogFragment dlg = AppUtils.createThemeConfig(fm.activity);
        dlg.setTitle(((GroupEntry) fm.getGroups().get(position)).name);
        dlg.setItems(menuitems, new DeleteItemAction(fm, position));
        dlg.setNegativeButtonRes(android.R.string.cancel, null);
        dlg.showWithManager(((ActivitySPBook) fm.activity).getSupportFragmentManager());
    }

    /**
     * Made on first call, so every caller and the adapter share one list instance.
     */
    public final ArrayList getGroups() {
        if (groups == null) {
            groups = new ArrayList<GroupEntry>();
            groups.clear();
        }
        return groups;
    }

    /**
     * pos -1 means a new group. Any other value must be a valid index into the list.
     */
    public final void showEditDialog(int pos) {
        int margin = activity.getResources().getDimensionPixelSize(R.dimen.pad_maj);
        ArrayList clist = getGroups();
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout gril = (LinearLayout) inflater.inflate(R.layout.dialog_groupinput, container, false);

        TextView tit1 = (TextView) gril.findViewById(R.id.dialog_groupinput_name_t);
        TextView tit2 = (TextView) app.util.AppUtils.setColorAndFindView(theme, tit1, gril, R.id.dialog_groupinput_include_t);
        tit2.setTextColor(AppUtils.getThemeColor(theme));
        tit2.setText(kind == 2 ? R.string.gri_icp : R.string.gri_icc);

        EditText editText = (EditText) gril.findViewById(R.id.dialog_groupinput_name);
        AppUtils.setStrokedBackground(activity, editText, theme, margin, 0, margin, 0, true);
        editText.setTextColor(AppUtils.getThemeColor(theme));
        InputFilter[] filters = new InputFilter[1];
        // Limits a group name to 30 characters.
        filters[0] = new InputFilter.LengthFilter(30);
        editText.setFilters(filters);
        editText.setSingleLine(true);
        editText.requestFocus();

        TextView includeButton = (TextView) gril.findViewById(R.id.dialog_groupinput_include);
        AppUtils.setStrokedBackground(activity, includeButton, theme, margin, 0, margin, 0, true);
        includeButton.setTextColor(AppUtils.getThemeColor(theme));
        // Taps on the include field go to ActionClickListener2 with code 4, which gets both the
        // name field and this view.
        includeButton.setOnClickListener(new ActionClickListener2(this, editText, includeButton, 4));

        // A new group starts with id 0, empty name, includes and detail, and order 1001. An
        // existing one is rebuilt field by field into a new GroupEntry, so the list element itself
        // is not the object being edited.
        if (pos == -1)
            editingGroup = new GroupEntry(0L, "", "", "", 1001);
        else
            editingGroup = new GroupEntry(((GroupEntry) clist.get(pos)).id, ((GroupEntry) clist.get(pos)).name,
                    ((GroupEntry) clist.get(pos)).includes, ((GroupEntry) clist.get(pos)).detail,
                    ((GroupEntry) clist.get(pos)).order);
        updateInputView(editText, includeButton);

        AlertDialogFragment dlg = AppUtils.createThemedPicker(activity);
        dlg.setTitleRes((pos == -1 ? R.string.gri_ang: R.string.bas_edit));
        dlg.setCustomView(gril);
        // OK passes the name field, dialog, list and position to NameValidationAction. Cancel uses
        // CancelListener with code 11.
        dlg.setPositiveButtonRes(android.R.string.ok, new NameValidationAction(this, editText, dlg, clist, pos));
        dlg.setNegativeButtonRes(android.R.string.cancel, new CancelListener(11,
                this, editText, dlg));
        dlg.showWithManager(((ActivitySPBook) activity).getSupportFragmentManager());
    }

    /**
     * The name field is filled with the trimmed name only when the name is not blank. A blank name
     * leaves the field as it is.
     */
    public final void updateInputView(EditText edit, TextView view) {
        String text;
        if (editingGroup.name == null || app.util.AppUtils.trimmedLength(editingGroup.name) == 0)
            text = "";
        else {
            text = editingGroup.name.trim();
            edit.setText(text);
            edit.setSelection(edit.length());
        }

        // Blank includes show the placeholder text in a dim colour that depends on the theme.
        // Otherwise a darker colour is used and the chosen items are listed, so theme 3 gives
        // 0xffaa8f90 for the placeholder and 0xff68252a for a filled value.
        if (editingGroup.includes == null || app.util.AppUtils.trimmedLength(editingGroup.includes) == 0) {
            int color;
            switch (theme) {
                case 2:
                    color = 0xff8d8d8d;
                    break;
                case 3:
                    color = 0xffaa8f90;
                    break;
                case 5:
                    color = 0xffa5977f;
                    break;
                default:
                    color = 0xff909090;
            }
            view.setTextColor(color);
            view.setText(R.string.gri_pch);
        }
        else {
            int color;
            switch (theme) {
                case 2:
                    color = 0xffffffff;
                    break;
                case 3:
                    color = 0xff68252a;
                    break;
                case 5:
                    color = 0xff4c3000;
                    break;
                default:
                    color = 0xff202020;
            }
            view.setTextColor(color);

            // Kind 2 lists cards. Every other kind lists categories, passing true as the last
            // argument only when kind is 0. Both parse the same includes string with parseIds.
            if (kind == 2)
                text = AmountFormatter.formatCards(activity, 2,
                        false, "", AmountFormatter.parseIds(editingGroup.includes));
            else
                text = AmountFormatter.formatCategories(activity, 2,
                        false, "", AmountFormatter.parseIds(editingGroup.includes),
                        kind == 0);
            view.setText(text);
        }

    }
}
