/*
 * Fragment that lists categories for editing, showing one of two sets depending on the isSpending
 * flag. setArguments reads that flag, and saved instance state keeps it across recreation.
 * onViewCreated reads the theme and font size from preferences and styles the message view, empty
 * view and list. It then binds a MultiRowAdapter2 over the shared entries list and calls
 * reloadCategories, which runs SwitchTask code 8 on a new thread and waits for it.
 * refreshCategories resets the BudgetStore singleton before reloading. showRenameDialog and
 * showItemMenu build themed dialogs that hand their actions to GuardedAction and
 * ItemActionHandler.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

import androidx.appcompat.app.ActionBar;

public class CategoryEditFragment extends Fragment {
   public MultiRowAdapter2 adapter;
   public ArrayList entries;
   public int fontSize;
   public ViewGroup container;
   public ListView listView;
   /**
    * This thread runs the latest load. reloadCategories replaces it, and onDestroy joins it before
    * the fragment is destroyed.
    */
   public Thread loadThread;
   public TextView emptyView;
   public CSVAutoFitTextView messageView;
   public Context context;
   public SharedPreferences preferences;
   public int theme;
   public boolean isSpending;
   public com.google.android.gms.internal.measurement.CategoryTree categoryTree;
   /**
    * onViewCreated resets this to 0. While it is 0, showItemMenu offers a four-item menu instead
    * of three items.
    */
   public long categoryId;
   public static final int NONE = 0;

   @Override
   public final void onDestroy() {
      if (this.loadThread != null) {
         try {
            this.loadThread.join();
         } catch (InterruptedException ignored) {
         }
      }

      super.onDestroy();
   }

   /**
    * Creates the list on first use so that the adapter and the loader share one instance. Later
    * calls return that same list.
    */
   public final ArrayList getEntries() {
      if (this.entries == null) {
         this.entries = new ArrayList();
         this.entries.clear();
      }

      return this.entries;
   }

   /**
    * Interrupts a load that is still running, starts a new one, and blocks the caller until it
    * ends. An interrupt while waiting is ignored, so the method can return before the load
    * finishes.
    */
   public final void reloadCategories() {
      if (this.loadThread != null && this.loadThread.isAlive()) {
         this.loadThread.interrupt();
      }

      this.loadThread = new Thread(new SwitchTask(this, 8));
      this.loadThread.start();

      try {
         this.loadThread.join();
      } catch (InterruptedException ignored) {
      }

   }

   @Override
   public final void onAttach(Context context) {
      super.onAttach(context);
      this.context = context;
   }

   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setHasOptionsMenu(true);
      // When saved state exists, the stored flag replaces the current value of isSpending.
      if (savedInstanceState != null) {
         this.isSpending = savedInstanceState.getBoolean("sst_isc");
      }

   }

   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.container = container;
      return inflater.inflate(R.layout.fragment_categoryedit, container, false);
   }

   public final boolean onOptionsItemSelected(MenuItem item) {
      // The up button pops the back stack, and the item is still passed on to the superclass
      // afterward.
      if (item.getItemId() == android.R.id.home) {
         ((ActivitySPBook)this.context).getSupportFragmentManager().popBackStack();
      }

      return super.onOptionsItemSelected(item);
   }

   public final void onSaveInstanceState(Bundle outState) {
      outState.putBoolean("sst_isc", this.isSpending);
      super.onSaveInstanceState(outState);
   }

   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      this.categoryId = 0L;
      Fragment f = ((ActivitySPBook)this.context).getSupportFragmentManager().findFragmentByTag("MenuFragment");
      MenuFragment mf = (MenuFragment)(f instanceof MenuFragment ? (MenuFragment)f : null);
      if (mf != null) {
         // The drawer is locked only when a MenuFragment is found under that tag, and
         // MenuClickListener code 0 is passed to it.
         mf.lockDrawer(new MenuClickListener(this, 0));
      }

      ActionBar ab = ((ActivitySPBook)this.context).getSupportActionBar();
      if (ab != null) {
         // The title string depends on isSpending.
         ab.setTitle(this.isSpending ? R.string.prc_ykw : R.string.prc_ykr);
         ab.setDisplayHomeAsUpEnabled(true);
         ab.setHomeButtonEnabled(true);
      }

      this.preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this.context.getApplicationContext());

      try {
         // The theme is stored as a string preference. A missing value gives "1", and any read or
         // parse failure also ends at 1; for example, "abc" gives theme 1.
         String themeText = "1";
         if (this.preferences != null) {
            try {
               String stored = this.preferences.getString("spb_theme", "1");
               if (stored != null) {
                  themeText = stored;
               }
            } catch (Exception ignored) {
            }
         }
         this.theme = Integer.parseInt(themeText);
      } catch (Exception ignored) {
         this.theme = 1;
      }

      try {
         // The font size follows the same pattern with a default of 0, so an unparsable value
         // gives size 0.
         String sizeText = "0";
         if (this.preferences != null) {
            try {
               String stored = this.preferences.getString("spb_ftsize", "0");
               if (stored != null) {
                  sizeText = stored;
               }
            } catch (Exception ignored) {
            }
         }
         this.fontSize = Integer.parseInt(sizeText);
      } catch (Exception ignored) {
         this.fontSize = 0;
      }

      LinearLayout alllayout = ((ActivitySPBook)this.context).findViewById(R.id.categoryedit_alllayout);
      alllayout.setBackgroundColor(AppUtils.getBaseColor(this.theme));
      this.messageView = (CSVAutoFitTextView) ((ActivitySPBook)this.context).findViewById(R.id.categoryedit_msg);
      AppUtils.setAutoFitTextSize(this.context, this.messageView, R.dimen.font_item, this.fontSize);
      this.messageView.setBackgroundColor(AppUtils.getMixedColor(this.theme));
      this.messageView.setTextColor(AppUtils.getThemeColor(this.theme));
      this.messageView.setText(this.context.getString(R.string.lan_lch));
      this.emptyView = (TextView) ((ActivitySPBook)this.context).findViewById(R.id.cateedit_whenno);
      AppUtils.setTextViewSize(this.context, this.emptyView, R.dimen.font_item, this.fontSize);
      this.emptyView.setBackgroundColor(AppUtils.getBaseColor(this.theme));
      this.emptyView.setTextColor(AppUtils.getThemeColor(this.theme));
      this.emptyView.setText(R.string.lan_clicktoadd);
      // The empty view starts hidden. It and the floating button get MenuClickListener codes 1 and
      // 2.
      this.emptyView.setVisibility(View.GONE);
      this.emptyView.setOnClickListener(new MenuClickListener(this, 1));
      ((FloatingActionButton) ((ActivitySPBook)this.context).findViewById(R.id.fab_cateedit)).setOnClickListener(new MenuClickListener(this, 2));
      this.listView = (ListView) ((ActivitySPBook)this.context).findViewById(R.id.list_cateedit);
      // The adapter is bound only when the list view is found, and it wraps the same list that
      // getEntries returns.
      if (this.listView != null) {
         Drawable divider = new ColorDrawable(AppUtils.getThemeColor2(this.theme));
         this.listView.setDivider(divider);
         this.listView.setDividerHeight(1);
         this.adapter = new MultiRowAdapter2(this, this.context, this.getEntries());
         this.listView.setAdapter(this.adapter);
         AppUtils.addListPadding(this.context, this.listView, 20);
      }

      // The load runs after the adapter is bound and blocks this callback until the load thread
      // ends.
      this.reloadCategories();
   }

   public final void setArguments(Bundle args) {
      super.setArguments(args);
      // The flag defaults to true when the key is absent. args is read without a null check.
      this.isSpending = args.getBoolean("isSpendingCate", true);
   }

   /**
    * Marks BudgetStore initialized and resets all its data. It then calls initSyncClient when
    * isSpending is true and initSyncClientB otherwise. Tag sums are refreshed with 1 ^ flag, which
    * gives 0 for spending (1 ^ 1) and 1 otherwise (1 ^ 0), and the list is reloaded last.
    */
   public static void refreshCategories(CategoryEditFragment frag) {
      BudgetStore.getInstance().initialized = true;
      BudgetStore.getInstance().resetAll();
      if (frag.isSpending) {
         BudgetStore.getInstance().initSyncClient(frag.context);
      } else {
         BudgetStore.getInstance().initSyncClientB(frag.context);
      }

      BudgetStore.getInstance().tagList.refreshSums(frag.context, 1 ^ (frag.isSpending ? 1 : 0));
      frag.reloadCategories();
   }

   /**
    * Builds a single-line text dialog that accepts at most 30 characters. OK passes the category
    * id, the field and the dialog to GuardedAction, and cancel has no handler.
    */
   public static void showRenameDialog(CategoryEditFragment frag, long categoryId) {
      int size = frag.context.getResources().getDimensionPixelSize(R.dimen.pad_maj);
      LinearLayout layout = (LinearLayout)((LayoutInflater)frag.context.getSystemService("layout_inflater")).inflate(R.layout.dialog_gettext, frag.container, false);
      final EditText editText = (EditText)layout.findViewById(R.id.gettext_edit);
      AppUtils.setStrokedBackground(frag.context, editText, frag.theme, size, 0, size, 0, true);
      editText.setTextColor(AppUtils.getThemeColor(frag.theme));
      editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
      editText.setSingleLine(true);
      final AlertDialogFragment alertDialog = AppUtils.createThemedPicker(frag.context);
      alertDialog.setTitleRes(R.string.cef_nah);
      alertDialog.setCustomView(layout);
      alertDialog.setPositiveButtonRes(android.R.string.ok, new GuardedAction(categoryId, editText, alertDialog, frag));
      alertDialog.setNegativeButtonRes(android.R.string.cancel, null);
      alertDialog.showWithManager(((ActivitySPBook)frag.context).getSupportFragmentManager());
   }

   /**
    * The four-item menu has one extra leading entry, so the same action sits at a different index
    * in the two menus. For example, edit is index 1 in the four-item list and index 0 in the
    * three-item list.
    */
   public static void showItemMenu(int position, long categoryId, CategoryEditFragment ctx) {
      String[] category_all_items = new String[]{
              ctx.context.getResources().getString(R.string.cef_sbc),
              ctx.context.getResources().getString(R.string.bas_edit),
              ctx.context.getResources().getString(R.string.bas_delete),
              ctx.context.getResources().getString(R.string.bas_reorder)
      };
      String[] category_items = new String[]{
              ctx.context.getResources().getString(R.string.bas_edit),
              ctx.context.getResources().getString(R.string.bas_delete),
              ctx.context.getResources().getString(R.string.bas_reorder)
      };
      AlertDialogFragment dialog = AppUtils.createThemeConfig(ctx.context);
      // categoryTree must already be set, because the title is its name for categoryId.
      dialog.setTitle(ctx.categoryTree.nameOf(categoryId));
      dialog.setItems(ctx.categoryId != 0L ? category_items : category_all_items, new ItemActionHandler(position, categoryId, ctx));
      dialog.setNegativeButtonRes(android.R.string.cancel, null);
      dialog.showWithManager(((ActivitySPBook)ctx.context).getSupportFragmentManager());
   }
}
