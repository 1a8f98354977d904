/*
 * Card management screen: it lists the user's cards, opens dialogs to add, edit or delete one, and
 * lets the user pick the card type from a searchable catalogue. onAttach keeps the hosting
 * activity as context, onCreateView keeps the parent container, and onViewCreated reads theme and
 * font size from preferences, styles the views, wires the listeners and binds the list to
 * getCards() before loading data on a worker thread it waits for. showEditDialog assigns
 * editingCard and the dialog's field views, and updateEditFields and refreshList then read those
 * shared fields, so they only work after that dialog has been built. Card rows are EventContext
 * objects whose uptimeMs serves as the card id and whose transportName is the displayed name.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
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

import androidx.appcompat.app.ActionBar;


import com.braleria.spbook.ActivitySPBook;
import com.braleria.spbook.CSVAutoFitTextView;
import com.braleria.spbook.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

public class CardEditFragment extends Fragment {
	/**
	 * Set in onAttach; every dialog and view lookup casts it to ActivitySPBook, so the fragment
	 * must be attached to that activity.
	 */
	public Context context = null;
	/**
	 * Kept from onCreateView and used as the layout parent when inflating dialog layouts with
	 * attachToRoot false.
	 */
	public ViewGroup container = null;

	/**
	 * Parsed from the "spb_theme" preference in onViewCreated, defaulting to 1; the colour
	 * switches treat 2, 3 and 5 specially and every other value with the default branch.
	 */
	public int theme;
	public int fontSize = 0;

	public static final int DEFAULT_MODE = 0x0;

	public SharedPreferences preferences = null;

	public CSVAutoFitTextView messageView = null;
	public TextView whenNoView = null;

	/**
	 * Created lazily by getCards; holds EventContext entries that the list adapter, menus and
	 * dialogs index by position.
	 */
	public ArrayList cards = null;
	public ArrayList cardBuffer;
	/**
	 * Catalogue of StringPair (code, name) entries built once by refreshList and kept sorted by
	 * name; filteredItems is the subset matching filterText.
	 */
	public ArrayList allItems = null;
	public ArrayList filteredItems;

	public ListView cardList = null;
	public ListView selectList = null;

	public MultiRowAdapter2 cardAdapter;
	public ListRowAdapter searchAdapter;

	public String filterText;

	public TextView codeView = null;
	public TextView labelView = null;
	public TextView noView = null;
	public EditText nameInput = null;
	public EditText valueInput = null;
	public EditText extraInput = null;
	/**
	 * The card being edited in the open dialog; updateEditFields may clear its code when the code
	 * has no known name.
	 */
	public EventContext editingCard = null;

	public AlertDialogFragment dialogBuilder;

	/**
	 * Resets and reloads the shared BudgetStore data, then runs SwitchTask kind 4 on a separate
	 * thread and joins it, so the caller blocks until that task ends; if the wait is interrupted
	 * the method returns without further waiting.
	 */
	public static void reloadCards(CardEditFragment thisObj) {
		BudgetStore.getInstance().initialized = true;
		BudgetStore.getInstance().resetAll();
		BudgetStore.getInstance().loadExpenseCategories(thisObj.context);
		BudgetStore.getInstance().tagList.refreshSums(thisObj.context, 2);

		Thread bThread = new Thread(new SwitchTask(thisObj, 4));
		bThread.start();
		try {
			bThread.join();
		} catch (InterruptedException e) {
			// Nothing
		}
	}

	// -2 shows the "select" prompt, -1 the "delete all" choice, 0 cash, anything else a card id
	public final void setCardLabel(TextView clBtn, long cardId, boolean defaultMode) {
		// The text colour depends on the theme; the -2 prompt uses its own palette while the other
		// three cases share a second one.
		int theCr;
		if (cardId == -2L) {
			switch (theme) {
				case 2:
					theCr = (int) 4287466893L;
					break;
				case 3:
					theCr = (int) 4289367952L;
					break;
				case 5:
					theCr = (int) 4289042303L;
					break;
				default:
					theCr = (int) 4287664272L;
					break;
			}
			clBtn.setTextColor(theCr);

			clBtn.setText(R.string.bas_select);
		} else if (cardId == -1L) {
			switch (theme) {
				case 2:
					theCr = (int) 4294967295L;
					break;
				case 3:
					theCr = (int) 4285015338L;
					break;
				case 5:
					theCr = (int) 4283183104L;
					break;
				default:
					theCr = (int) 4280295456L;
					break;
			}
			clBtn.setTextColor(theCr);
			clBtn.setText(R.string.bas_deleteall);
		} else if (cardId != 0) {
			ArrayList cards = getCards();

			switch (theme) {
				case 2:
					theCr = (int) 4294967295L;
					break;
				case 3:
					theCr = (int) 4285015338L;
					break;
				case 5:
					theCr = (int) 4283183104L;
					break;
				default:
					theCr = (int) 4280295456L;
					break;
			}
			clBtn.setTextColor(theCr);

			for (int c = 0; c < cards.size(); c++) {
				if (((EventContext)cards.get(c)).uptimeMs == cardId) {
					// In default mode the name is inserted into the cdi_cis string by replacing
					// "%s"; otherwise the bare name is shown.
					clBtn.setText(defaultMode ? context.getString(R.string.cdi_cis).replace("%s", ((EventContext)cards.get(c)).transportName) : ((EventContext)cards.get(c)).transportName);
					break;
				}
			}
		} else {
			switch (theme) {
				case 2:
					theCr = (int) 4294967295L;
					break;
				case 3:
					theCr = (int) 4285015338L;
					break;
				case 5:
					theCr = (int) 4283183104L;
					break;
				default:
					theCr = (int) 4280295456L;
					break;
			}
			clBtn.setTextColor(theCr);
			clBtn.setText(defaultMode ? context.getString(R.string.cdi_cis).replace("%s", context.getString(R.string.lan_cash)) : context.getString(R.string.lan_cash));
		}
	}

	/**
	 * Runs the save on a worker thread and joins it, so this call returns only after the
	 * DatabaseCopyTask has finished or the wait is interrupted.
	 */
	public final void saveCard(String _code, String _str, long _val, long _row) {
		Thread bThread = new Thread(new DatabaseCopyTask(_row, _val, this, _code, _str));
		bThread.start();
		try {
			bThread.join();
		} catch (InterruptedException e) {
			// Nothing
		}
	}

	public final void showEditDialog(int position) {
		EventContext card;

		int thePad = context.getResources().getDimensionPixelSize(R.dimen.pad_maj);

		ArrayList cards = getCards();
		// Position -1 means a new card built from fixed defaults; any other position builds a new
		// EventContext from the list entry at that index.
		if (position == -1) {
			card = new EventContext(0L, "", "", "", false, 10001);
		} else {
			card = new EventContext((EventContext)cards.get(position));
		}

		AlertDialogFragment actDialog = AppUtils.createThemedPicker(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout dialogLayout = (LinearLayout) inflater.inflate(R.layout.dialog_cardinput, container, false);

		TextView word = dialogLayout.findViewById(R.id.dialog_cardinput_aicode_t);
		word = (TextView) app.util.AppUtils.setColorAndFindView(theme, word, dialogLayout, R.id.dialog_cardinput_name_t);
		labelView = (TextView) app.util.AppUtils.setColorAndFindView(theme, word, dialogLayout, R.id.dialog_cardinput_aistr_t);

		codeView = (TextView) app.util.AppUtils.setColorAndFindView(theme, labelView, dialogLayout, R.id.dialog_cardinput_aicode);
		AppUtils.setStrokedBackground(context, codeView, theme, 0, 0, 0, 0, true);
		codeView.setTextColor(AppUtils.getThemeColor(theme));
		codeView.setOnClickListener(new SearchDialogClickListener2(this, actDialog, 0));

		noView = dialogLayout.findViewById(R.id.dialog_cardinput_aistr_no);
		AppUtils.setStrokedBackground(context, noView, theme, 0, 0, 0, 0, true);
		noView.setTextColor(AppUtils.getThemeSubColor(theme));
		noView.setText("-");
		noView.setOnClickListener(new ButtonClickListener2(this, 0));

		valueInput = dialogLayout.findViewById(R.id.dialog_cardinput_aistr);
		AppUtils.setStrokedBackground(context, valueInput, theme, 0, 0, 0, 0, true);
		valueInput.setTextColor(AppUtils.getThemeColor(theme));
		TextView valueText = valueInput;
		// Value input is limited to 15 characters and the name input to 30, both single line.
		InputFilter[] valueFilters = {new InputFilter.LengthFilter(15)};
		if (valueText != null) {
			valueText.setFilters(valueFilters);
		}
		if (valueText != null) {
			valueText.setSingleLine(true);
		}
		valueInput.setSingleLine(true);

		nameInput = dialogLayout.findViewById(R.id.dialog_cardinput_name);
		AppUtils.setStrokedBackground(context, nameInput, theme, thePad, 0, thePad, 0, true);
		nameInput.setTextColor(AppUtils.getThemeColor(theme));
		TextView nameText = nameInput;
		InputFilter[] nameFilters = {new InputFilter.LengthFilter(30)};
		if (nameText != null) {
			nameText.setFilters(nameFilters);
		}
		if (nameText != null) {
			nameText.setSingleLine(true);
		}
		nameInput.requestFocus();

		// editingCard and the field views must be assigned before updateEditFields, which reads
		// all of them to decide what the dialog shows.
		editingCard = card;
		updateEditFields(actDialog);

		actDialog.setTitleRes(R.string.pre_crt);
		actDialog.setCustomView(dialogLayout);
		// The save action receives the list and position, so -1 reaches it for a new card.
		actDialog.setPositiveButtonRes(android.R.string.ok, new SaveEntryAction(this, actDialog, cards, position, 0));
		actDialog.setNegativeButtonRes(android.R.string.cancel, new HideKeyboardCallback(this, actDialog, 0));

		actDialog.showWithManager(((ActivitySPBook)context).getSupportFragmentManager());
	}

	/**
	 * The deletion dialog lets the user choose where the card's data should go; trcd is the id of
	 * the card being deleted.
	 */
	public final void showDeleteDialog(int position) {
		ArrayList cards = getCards();
		long trcd = ((EventContext)cards.get(position)).uptimeMs;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_delete_change, container, false);

		StatsRecord2 kw = new StatsRecord2();
		// Starting at -2 makes setCardLabel show the "select" prompt until the user picks a
		// target, which ClickHandler2 records in kw for SelectAction to read.
		kw.recordId = -2L;

		TextView word = layout.findViewById(R.id.delete_change_text);
		word.setTextColor(AppUtils.getThemeColor(theme));
		word.setText(R.string.cdi_kjs);
		word = layout.findViewById(R.id.delete_change_input);
		AppUtils.setStrokedBackground(context, word, theme, 0, 0, 0, 0, true);
		word.setTextColor(AppUtils.getThemeColor(theme));
		setCardLabel(word, kw.recordId, false);
		word.setOnClickListener(new ClickHandler2(this, cards, trcd, kw, word));

		AlertDialogFragment builder = AppUtils.createThemedPicker(context);
		builder.setTitle(((EventContext)cards.get(position)).transportName);

		builder.setCustomView(layout);
		builder.setPositiveButtonRes(android.R.string.ok, new SelectAction(this, kw, trcd, cards, position, builder, 0));
		builder.setNegativeButtonRes(android.R.string.cancel, null);
		builder.showWithManager(((ActivitySPBook)context).getSupportFragmentManager());
	}

	public final void refreshList(boolean best, AlertDialogFragment useDlg) {
		// The catalogue is built only when allItems is null or empty; later calls just refilter
		// it.
		if (allItems == null || allItems.size() == 0) {
			String about = AppUtils.detectCountry(context);

			String[] oneList = context.getResources().getStringArray(R.array.spb_card_uni);
			String[] thatList = context.getResources().getStringArray(R.array.spb_card_loc);

			Collator myCollator = Collator.getInstance(Locale.getDefault());

			allItems = new ArrayList();

			// Insertion sort by name: each entry goes after every existing entry whose name
			// compares less or equal, so equal names keep arrival order; e.g. adding B, A, C
			// yields [B], then [A, B], then [A, B, C].
			for (String item : oneList) {
				String[] part = AppUtils.splitToArray(item, '|', 2, false);
				int ins = 0;
				while (ins < allItems.size() && myCollator.compare(part[1], ((StringPair) allItems.get(ins)).second) >= 0) ins++;
				allItems.add(ins, new StringPair(part[0], part[1]));
			}
			for (String item : thatList) {
				String[] part = AppUtils.splitToArray(item, '|', 2, false);
				String[] thufr = AppUtils.splitToArray(part[0], '/', 3, false);
				// Local entries join only when the first '/'-separated field of their code equals
				// the detected country in upper case.
				if (about.toUpperCase().equals(thufr[0])) {
					int ins = 0;
					while (ins < allItems.size() && myCollator.compare(part[1], ((StringPair) allItems.get(ins)).second) >= 0) ins++;
					allItems.add(ins, new StringPair(part[0], part[1]));
				}
			}
		}

		// Refilled in place from allItems in order, so filtered results stay sorted by name.
		filteredItems.clear();
		for (int i = 0; i < allItems.size(); i++) {
			boolean include = AppUtils.matchesAnyKeyword(filterText, true, ((StringPair) allItems.get(i)).second);
			if (include) {
				filteredItems.add((StringPair) allItems.get(i));
			}
		}

		// best creates a fresh adapter and scrolls to the entry whose code equals
		// editingCard.code; false only notifies the existing searchAdapter, so a call with best
		// true must have come first.
		if (best) {
			searchAdapter = new ListRowAdapter(this, context, filteredItems, useDlg);
			selectList.setAdapter(searchAdapter);

			for (int o = 0; o < filteredItems.size(); o++) {
				if (((StringPair) filteredItems.get(o)).first.equals(editingCard.code)) {
					selectList.setSelectionFromTop(o, context.getResources().getDimensionPixelSize(R.dimen.pad_min));
					break;
				}
			}
		} else {
			searchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Never returns null; the list is created empty on first use and the same instance is returned
	 * afterwards.
	 */
	public final ArrayList getCards() {
		if (cards == null) {
			cards = new ArrayList();
			cards.clear();
		}
		return cards;
	}

	/** Help for the identifying-text field of the card dialog. */
	public final void applyChoice() {
		AlertDialogFragment dialog = AppUtils.buildThemedSettings(context);
		dialog.setTitleRes(R.string.cdi_inl);
		dialog.setMessageRes(R.string.cdi_inh);
		dialog.setPositiveButtonRes(android.R.string.ok, null);
		dialog.showWithManager(((ActivitySPBook)context).getSupportFragmentManager());
	}

	public final void showInfoDialog() {
		AlertDialogFragment dialog = AppUtils.buildThemedSettings(context);
		dialog.setTitleRes(R.string.cdi_aus);
		dialog.setMessageRes(R.string.cdi_auy);
		dialog.setPositiveButtonRes(android.R.string.ok, null);

		dialog.showWithManager(((ActivitySPBook)context).getSupportFragmentManager());
	}

	/**
	 * Inline cards get the four-item menu without reorder and others the five-item one, so the
	 * same index means different actions: index 2 is reorder in the long menu but cdi_kjf in the
	 * short one.
	 */
	public static void showCardMenu(CardEditFragment thisObj, int which) {
		String[] itemsLg = new String[] {
				thisObj.context.getResources().getString(R.string.bas_edit),
				thisObj.context.getResources().getString(R.string.bas_delete),
				thisObj.context.getResources().getString(R.string.bas_reorder),
				thisObj.context.getResources().getString(R.string.cdi_kjf),
				thisObj.context.getResources().getString(R.string.cdi_ina)
		};
		String[] itemsNr = new String[] {
				thisObj.context.getResources().getString(R.string.bas_edit),
				thisObj.context.getResources().getString(R.string.bas_delete),
				thisObj.context.getResources().getString(R.string.cdi_kjf),
				thisObj.context.getResources().getString(R.string.cdi_acv)
		};

		AlertDialogFragment dialog = AppUtils.createThemeConfig(thisObj.context);
		ArrayList cards = thisObj.getCards();
		dialog.setTitle(((EventContext)cards.get(which)).transportName);
		dialog.setItems(((EventContext)cards.get(which)).inline ? itemsNr : itemsLg, new DeleteActionHandler(thisObj, which, cards));
		dialog.setNegativeButtonRes(android.R.string.cancel, null);
		dialog.showWithManager(((ActivitySPBook)thisObj.context).getSupportFragmentManager());
	}

	/**
	 * Derives which rows of the card dialog are visible from editingCard.code, its payload and
	 * whether a stored card with the same code has no value.
	 */
	public final void updateEditFields(AlertDialogFragment thisDlg) {
		CardRegistry bput = BudgetStore.getInstance().expenseCategories;
		long cardId = 0;
		String code = editingCard.code;

		// Look for a stored card with the same code that has no value of its own
		if (bput.entries != null && code != null && app.util.AppUtils.trimmedLength(code) != 0) {
			for (int w = 0; w < bput.entries.size(); w++) {
				if (((EventContext)bput.entries.get(w)).code.trim().equals(code.trim()) && (((EventContext)bput.entries.get(w)).payload.trim() == null || app.util.AppUtils.trimmedLength(((EventContext)bput.entries.get(w)).payload.trim()) == 0)) {
					cardId = ((EventContext)bput.entries.get(w)).uptimeMs;
					break;
				}
			}
		}

		// A code with no known card name is treated as unset: it is cleared and the "choose" text
		// is shown instead.
		if (!AppUtils.isBlank(editingCard.code) && !AppUtils.isBlank(CardRegistry.getCardNameForCode(context, editingCard.code))) {
			codeView.setText(CardRegistry.getCardNameForCode(context, editingCard.code));
		} else {
			editingCard.code = "";
			codeView.setText(R.string.cdi_aub);
		}

		if (AppUtils.isBlank(editingCard.code)) {
			labelView.setVisibility(View.GONE);
			valueInput.setVisibility(View.GONE);
			noView.setVisibility(View.GONE);
			thisDlg.clearTitleLeftIcon();
		} else {
			// The value field shows when another card already owns this code with no value, or
			// when this card has a value; e.g. editing card 5 with code X while card 7 has code X
			// and a blank payload gives cardId 7, so the value field appears with the help icon.
			if ((cardId != 0 && cardId != editingCard.uptimeMs) || !AppUtils.isBlank(editingCard.payload)) {
				labelView.setVisibility(View.VISIBLE);
				valueInput.setVisibility(View.VISIBLE);
				noView.setVisibility(View.GONE);
				int theCr;
				switch (theme) {
					case 2:
						theCr = (int) 4294967295L;
						break;
					case 3:
						theCr = (int) 4285015338L;
						break;
					case 5:
						theCr = (int) 4283183104L;
						break;
					default:
						theCr = (int) 4280295456L;
						break;
				}
				valueInput.setTextColor(theCr);
				valueInput.setText(editingCard.payload);
				thisDlg.setTitleLeftIcon(R.drawable.ic_title_help_n, new CallbackDispatcher2(this, 2));
			} else {
				labelView.setVisibility(View.VISIBLE);
				valueInput.setVisibility(View.GONE);
				noView.setVisibility(View.VISIBLE);
				nameInput.requestFocus();
				thisDlg.clearTitleLeftIcon();
			}
		}

		// Trims the value text and places both cursors at the end of their text.
		valueInput.setText(valueInput.getText().toString().trim());
		valueInput.setSelection(valueInput.length());
		nameInput.setText(editingCard.transportName);
		nameInput.setSelection(nameInput.length());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.container = container;
		return inflater.inflate(R.layout.fragment_cardedit, container, false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home pops the back stack but still falls through to the superclass result.
		if (item.getItemId() == android.R.id.home) {
			((ActivitySPBook)context).getSupportFragmentManager().popBackStack();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Locks the drawer only when a MenuFragment is registered under that tag.
		Fragment menuCandidate = ((ActivitySPBook)context).getSupportFragmentManager().findFragmentByTag("MenuFragment");
		MenuFragment mFrag;
		if (menuCandidate instanceof MenuFragment) {
			mFrag = (MenuFragment) menuCandidate;
		} else {
			mFrag = null;
		}
		if (mFrag != null)
			mFrag.lockDrawer(new ButtonClickListener2(this, 1));

		ActionBar actionBar = ((ActivitySPBook)context).getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.pre_crt);
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}

		preferences = androidx.preference.PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// A missing, null or non-numeric "spb_theme" leaves theme at 1; e.g. "abc" makes parseInt
		// throw and the default is kept.
		int themeValue = 1;
		try {
			String themeText = "1";
			if (preferences != null) {
				try {
					String stored = preferences.getString("spb_theme", "1");
					if (stored != null) {
						themeText = stored;
					}
				} catch (Exception e) {
					// Nothing
				}
			}
			themeValue = Integer.parseInt(themeText);
		} catch (Exception e) {
			// Nothing
		}
		theme = themeValue;
		SharedPreferences prefs = preferences;
		// Same parsing for "spb_ftsize", with 0 as the fallback.
		int fontValue = 0;
		try {
			String fontText = "0";
			if (prefs != null) {
				try {
					String stored = prefs.getString("spb_ftsize", "0");
					if (stored != null) {
						fontText = stored;
					}
				} catch (Exception e) {
					// Nothing
				}
			}
			fontValue = Integer.parseInt(fontText);
		} catch (Exception e) {
			// Nothing
		}
		fontSize = fontValue;

		LinearLayout mainLayout = ((ActivitySPBook)context).findViewById(R.id.cardedit_alllayout);
		mainLayout.setBackgroundColor(AppUtils.getBaseColor(theme));

		messageView = ((ActivitySPBook)context).findViewById(R.id.cardedit_msg);
		AppUtils.setAutoFitTextSize(context, messageView, R.dimen.font_item, fontSize);
		messageView.setBackgroundColor(AppUtils.getMixedColor(theme));
		messageView.setTextColor(AppUtils.getThemeColor(theme));
		messageView.setText(R.string.lan_lch);

		whenNoView = ((ActivitySPBook)context).findViewById(R.id.cardedit_whenno);
		AppUtils.setTextViewSize(context, whenNoView, R.dimen.font_item, fontSize);
		whenNoView.setBackgroundColor(AppUtils.getBaseColor(theme));
		whenNoView.setTextColor(AppUtils.getThemeColor(theme));
		whenNoView.setText(R.string.lan_clicktoadd);
		whenNoView.setVisibility(View.GONE);
		whenNoView.setOnClickListener(new ButtonClickListener2(this, 2));

		FloatingActionButton fp = (FloatingActionButton)((ActivitySPBook)context).findViewById(R.id.fab_cardedit);

		fp.setOnClickListener(new ButtonClickListener2(this, 3));

		cardList = (ListView)((ActivitySPBook)context).findViewById(R.id.list_cardedit);

		// The adapter is bound to the same list object getCards returns, so filling that list and
		// notifying the adapter updates the screen.
		if (cardList != null) {
			cardList.setDivider(new ColorDrawable(AppUtils.getThemeColor2(theme)));
			cardList.setDividerHeight(1);
			cardAdapter = new MultiRowAdapter2(this, context, getCards());
			cardList.setAdapter(cardAdapter);
			AppUtils.addListPadding(context, cardList, 20);

		}

		// Loads the data through SwitchTask kind 4 on a worker thread and joins it, so view
		// creation waits for the load to finish.
		Thread bThread = new Thread(new SwitchTask(this, 4));
		bThread.start();
		try {
			bThread.join();
		} catch (InterruptedException e) {
			// Nothing
		}
	}
}
