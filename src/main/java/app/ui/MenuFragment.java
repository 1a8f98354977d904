package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.braleria.spbook.R;

import java.util.ArrayList;

/**
 * The drawer menu (tag "MenuFragment" in R.id.MenuLayout). Rows are built by MenuLoader on a
 * thread; a click sets pendingAction and closes the drawer, and DrawerToggle runs the action once
 * the drawer has closed. Sub-screens lock the drawer and take the toolbar's navigation click.
 */
public final class MenuFragment extends Fragment {
    /** Top inset of the last menu build, reused when no window insets are available. */
    public static Integer cachedInsetTop;
    public static Integer cachedValue;

    public Context context;
    public int theme = 1;
    public int themeIndex = 1;
    public int fontSize;
    public int mode;
    public ArrayList menuRows;
    public ArrayList displayRows = new ArrayList();
    public MultiRowAdapter adapter;
    public boolean loading;
    public boolean pendingRefresh;
    public int pendingAction;
    public DrawerLayout drawerLayout;
    public View navigationView;
    public DrawerToggle drawerToggle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(context);
        list.setDivider(null);
        adapter = new MultiRowAdapter(this, context, displayRows);
        list.setAdapter(adapter);
        return list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences prefs = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        theme = readInt(prefs, "spb_theme", 1);
        themeIndex = theme;
        fontSize = readInt(prefs, "spb_ftsize", 0);
        view.setBackgroundColor(theme == 2 ? -15000805 : -1);
        Activity activity = (Activity) context;
        drawerLayout = activity.findViewById(R.id.DrawerLayout);
        navigationView = activity.findViewById(R.id.MenuLayout);
        drawerToggle = new DrawerToggle(this, drawerLayout, (Toolbar) activity.findViewById(R.id.ToolbarLayout));
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        rebuildMenu(false);
    }

    @Override
    public void onDestroyView() {
        if (drawerLayout != null && drawerToggle != null) drawerLayout.removeDrawerListener(drawerToggle);
        super.onDestroyView();
    }

    private static int readInt(SharedPreferences prefs, String key, int def) {
        try {
            String v = prefs.getString(key, String.valueOf(def));
            return v == null ? def : Integer.parseInt(v);
        } catch (Exception e) {
            return def;
        }
    }

    /** Builds the rows on a thread (MenuLoader 0). A call during a build asks for one more build. */
    public void rebuildMenu(boolean force) {
        if (loading && !force) {
            pendingRefresh = true;
            return;
        }
        loading = true;
        new Thread(new MenuLoader(this, 0)).start();
    }

    /** Back on the main screen: the drawer is unlocked, the toggle shows again, rows are rebuilt. */
    public void refreshMenu() {
        clearSelectMode();
        rebuildMenu(false);
    }

    public void closeMenu() {
        if (drawerLayout != null && navigationView != null) drawerLayout.closeDrawer(navigationView);
    }

    /** Runs row id once the drawer has closed; row 4 first asks for backup/restore (actions 5-8). */
    public void openRow(int id) {
        if (id == 4) {
            AlertDialogFragment dialog = AppUtils.buildThemedSettings((FragmentActivity) context);
            dialog.setTitleRes(R.string.lan_bacres);
            dialog.setItems(new String[]{getString(R.string.menu_drive_backup), getString(R.string.menu_drive_restore),
                    getString(R.string.menu_drive_files), getString(R.string.menu_data_manage)}, (d, which) -> {
                d.requestDismiss();
                openRow(5 + which);
                return kotlin.Unit.INSTANCE;
            });
            dialog.showWithManager(getParentFragmentManager());
            return;
        }
        pendingAction = id;
        closeMenu();
    }

    /** A sub-screen: drawer locked shut, back arrow in the toolbar, its click goes to listener. */
    public void lockDrawer(View.OnClickListener listener) {
        if (drawerLayout == null || drawerToggle == null) return;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setToolbarNavigationClickListener(listener);
    }

    /** Multi-select on a list: the drawer is locked like a sub-screen. */
    public void setSelectMode(View.OnClickListener listener) {
        lockDrawer(listener);
    }

    public void clearSelectMode() {
        if (drawerLayout == null || drawerToggle == null) return;
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        drawerToggle.setToolbarNavigationClickListener(null);
        drawerToggle.setDrawerIndicatorEnabled(true);
        drawerToggle.syncState();
    }
}
