/*
 * Row click listener shared by several screens, where kind decides how target and index are read.
 * Kind 0 opens a help detail screen, kind 1 passes a preference key to its fragment, and kind 2
 * either starts a DispatchRunnable or shows a clear dialog. Kind 3 builds a batch category dialog
 * for a plan item, and any other kind opens the keyword edit dialog. Each branch casts target
 * directly, so the target must be the type that its kind expects.
 */
package app.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braleria.spbook.ActivityHelp;
import com.braleria.spbook.ActivityHelpDetail;
import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.R;

import java.util.ArrayList;

import app.data.StringFormatter;
import app.report2.DispatchRunnable;
import app.view.ThemedViews;

public final class ListClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final int index;

    public ListClickListener(Object target, int index, int kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                int active = ActivityHelp.DEFAULT_STATE;
                ActivityHelp helpActivity = (ActivityHelp) target;
                int position = index;
                Intent intent = new Intent(helpActivity, ActivityHelpDetail.class);
                intent.addFlags(536870912);

                // A null filtered list or an out-of-range position makes the click do nothing.
                if (helpActivity.filteredItems != null && position < helpActivity.filteredItems.size()) {
                    HelpItem item = (HelpItem) helpActivity.filteredItems.get(position);
                    intent.putExtra("HelpTitle", item.title);
                    intent.putExtra("HelpText", item.text);
                    intent.putExtra("HelpSearchWord", item.searchWord);
                    intent.putExtra("HelpURL", item.url);
                    intent.putExtra("HighlightedWord", helpActivity.searchText);

                    // Premium users go straight to the detail screen. Other users go there
                    // directly only when an ad is ready.
                    if (PremiumManager.INSTANCE.isPremium) {
                        helpActivity.startActivity(intent);
                    } else {
                        // Ready means an ad view exists, slot 1 holds a non-empty list, and the
                        // activity timestamp is under 120000 ms old. For example, a timestamp
                        // taken 150 s ago fails the check.
                        boolean adReady = NativeAdCache.getAdView() != null
                                && NativeAdCache.adViews.get(1) != null
                                && ((ArrayList) NativeAdCache.adViews.get(1)).size() > 0
                                && 120000L + helpActivity.timestamp > System.currentTimeMillis();

                        if (adReady) {
                            helpActivity.startActivity(intent);
                        } else {
                            // Otherwise a wait message is shown, and the progress view, activity
                            // and intent are bundled into an IntentHolder. Slot 1 ads are cleared,
                            // and a NativeAdLoader holding that bundle is registered on the shared
                            // initializer.
                            ProgressView progress = new ProgressView(helpActivity, 0);
                            progress.setMessage(helpActivity.getString(R.string.lan_wait), false);
                            progress.show(helpActivity.getSupportFragmentManager());

                            IntentHolder holder = new IntentHolder(progress, helpActivity, intent);
                            NativeAdCache.clearAds(1);

                            // The shared AdsInitializer is created once, with an empty callback
                            // list, and later clicks reuse it.
                            if (AppUtils.defaultDialog == null) {
                                AdsInitializer initializer = new AdsInitializer();
                                (initializer.callbacks = new ArrayList<>()).clear();
                                AppUtils.defaultDialog = initializer;
                            }

                            AppUtils.defaultDialog.whenReady(helpActivity, new NativeAdLoader(helpActivity, holder));
                        }
                    }
                }
                break;
            }
            case 1: {
                AbstractPrefFragment prefFragment = (AbstractPrefFragment) target;
                int position = index;

                // The size is checked before the read, so a stale index is ignored.
                if (prefFragment.filteredItems != null && prefFragment.filteredItems.size() > position) {
                    prefFragment.onItemClicked(((PrefItem) prefFragment.filteredItems.get(position)).key);
                }
                break;
            }
            case 2: {
                BeforePushFragment fragment = (BeforePushFragment) target;
                int position = index;

                // position must be inside items, because it is read without a bounds check. The
                // item's active flag chooses between a new thread running DispatchRunnable code 1
                // and the clear dialog.
                if (((ListItem) fragment.items.get(position)).active) {
                    new Thread(new DispatchRunnable(fragment, position, 1)).start();
                } else {
                    fragment.showClearDialog();
                }
                break;
            }
            case 3: {
                CategoryBatchFragment batchFragment = (CategoryBatchFragment) target;
                int position = index;

                // Nothing is shown when the fragment has no context.
                if (batchFragment.context != null) {
                    LinearLayout layout = (LinearLayout) ((LayoutInflater)
                            batchFragment.context.getSystemService("layout_inflater"))
                            .inflate(R.layout.dialog_cate_batch, batchFragment.container, false);

                    AlertDialogFragment dialog = AppUtils.createThemedPicker(batchFragment.context);
                    // A fresh record holds this dialog's parent and child picks. Both labels start
                    // from its initial firstId and lastId.
                    StatsRecord2 record = new StatsRecord2();

                    // batchMode chooses which BudgetStore tree supplies the names and the choices.
                    com.google.android.gms.internal.measurement.CategoryTree categoryTree =
                            batchFragment.batchMode
                                    ? BudgetStore.getInstance().primaryClient
                                    : BudgetStore.getInstance().secondaryClient;

                    TextView countText = layout.findViewById(R.id.cate_batch_desc_count);
                    countText.setTextColor(AppUtils.getThemeColor(batchFragment.theme));

                    String countMessage = null;
                    if (batchFragment.context != null) {
                        String template = batchFragment.context.getString(R.string.cbf_ccr);
                        if (template != null) {
                            // The count replaces the %d marker by plain text replacement. For
                            // example, a template "%d items" with count 4 gives "4 items", and a
                            // null template leaves the text null.
                            countMessage = template.replace("%d",
                                    String.valueOf(((PlanItem) batchFragment.items.get(position)).count)
                            );
                        }
                    }
                    countText.setText(countMessage);

                    TextView priceText = layout.findViewById(R.id.cate_batch_desc_price);
                    priceText.setTextColor(AppUtils.getThemeColor(batchFragment.theme));
                    priceText.setText(BudgetStore.getInstance().currency
                            .formatValue(((PlanItem) batchFragment.items.get(position)).amount));

                    TextView categoryParent = (TextView) ThemedViews.tintAndFind(
                            batchFragment.theme,
                            (TextView) layout.findViewById(R.id.cate_batch_cate_t),
                            layout,
                            R.id.cate_batch_cate_parent
                    );

                    AppUtils.setStrokedBackground(batchFragment.context, categoryParent,
                            batchFragment.theme, 0, 0, 0, 0, true);
                    categoryParent.setTextColor(AppUtils.getThemeColor(batchFragment.theme));
                    categoryParent.setText(categoryTree.nameOf(record.firstId));

                    TextView categoryChild = layout.findViewById(R.id.cate_batch_cate_child);
                    AppUtils.setStrokedBackground(batchFragment.context, categoryChild,
                            batchFragment.theme, 0, 0, 0, 0, true);
                    categoryChild.setTextColor(AppUtils.getThemeColor(batchFragment.theme));
                    categoryChild.setText(categoryTree.nameOf(record.lastId));

                    // The parent and child labels get separate listeners that share the record,
                    // and the parent listener is also given the child label.
                    categoryParent.setOnClickListener(
                            new DialogClickListener3(categoryTree, batchFragment, record, categoryParent, categoryChild)
                    );
                    categoryChild.setOnClickListener(
                            new OptionsClickListener(record, categoryTree, batchFragment, categoryChild)
                    );

                    dialog.setTitle(((PlanItem) batchFragment.items.get(position)).title);
                    // The left title icon triggers ListItemHandler code 1 for this position. OK
                    // hands the record, position, tree and dialog to DialogAction.
                    dialog.setTitleLeftIcon(R.drawable.ic_menu_delete_n, new ListItemHandler(batchFragment, position, dialog, 1));
                    dialog.setCustomView(layout);
                    dialog.setPositiveButtonRes(android.R.string.ok,
                            new DialogAction(record, batchFragment, position, categoryTree, dialog));
                    dialog.setNegativeButtonRes(android.R.string.cancel, null);
                    dialog.showWithManager(((ActivitySPBook) batchFragment.context).getSupportFragmentManager());
                }
                break;
            }
            default:
                // Every kind from 4 up opens the keyword edit dialog for this index.
                AutoCateKeywordFragment.showEditDialog((AutoCateKeywordFragment) target, index);
                break;
        }
    }
}
