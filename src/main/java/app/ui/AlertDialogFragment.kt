/*
 * Shows a configurable alert dialog: a title bar with two optional icon buttons, a content area
 * holding a custom view, a message or a list, and a bar of up to three buttons. Each setter saves
 * its value in a field and also applies it to the matching view if that view exists. A caller can
 * therefore configure the fragment before showing it, and onCreateView replays the saved values
 * onto the freshly inflated layout. onStart sizes the window, and onResume fires the one-time
 * resume callback and closes the dialog when it has nothing to show or a dismissal is pending.
 * dialogContext must be assigned before showing or before any setter that reads resources.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.braleria.spbook.R
import java.util.ArrayList
import java.util.Collections
import kotlin.math.max
import kotlin.math.min

/**
 * Dialog fragment with an optional title bar, a message, a custom view or item lists, and up to three buttons.
 */
class AlertDialogFragment : DialogFragment() {

    /**
     * When fixedWidth and fixedHeight are both 0, onStart computes the width from the screen.
     * Otherwise both are passed as they are to the window, so a 0 in one of them becomes a 0 size.
     */
    @JvmField var fixedWidth: Int = 0
    @JvmField var fixedHeight: Int = 0
    /**
     * Read only in onCreate, so it has to be set before the fragment is created for the
     * full-screen style to take effect.
     */
    @JvmField var fullScreen = false
    @JvmField var singleChoiceItems: Array<CharSequence>? = null
    /**
     * Index highlighted in the single-choice list. setSingleChoiceItems resets it to 0 when it is
     * not below the item count.
     */
    @JvmField var checkedItem: Int = 0
    @JvmField var multiChoiceItems: Array<CharSequence>? = null
    /**
     * Checked flags for the multi-choice list. The multi-choice adapter is only built when both
     * this and multiChoiceItems are non-null.
     */
    @JvmField var checkedStates: BooleanArray? = null
    @JvmField var defaultTextColor = Color.BLACK
    @JvmField var defaultDialogColor = Color.BLACK
    @JvmField var cancelable = true
    @JvmField var canceledOnTouchOutside = true
    @JvmField var defaultBackgroundColor = Color.WHITE
    @JvmField var defaultDividerColor = 0xFFEEEEEE.toInt()
    @JvmField var defaultContentColor = Color.WHITE
    /**
     * Set by requestDismiss. It makes onResume dismiss again and stops showWithManager from adding
     * the fragment.
     */
    @JvmField var dismissRequested = false
    /**
     * Guards onResumeCallback so it runs on the first resume only, not after the dialog comes back
     * from the background.
     */
    @JvmField var firstResumeDone = false
    /**
     * Marks a dismissal that could not happen at once, either because the fragment was not yet
     * added or because the custom view already had a parent. onResume acts on it.
     */
    @JvmField var dismissPending = false
    @JvmField var titleLeftIconRes: Int = 0
    @JvmField var titleRightIconRes: Int = 0
    @JvmField var titleBackgroundColor = Color.WHITE
    @JvmField var titleTextColor = Color.BLACK
    /**
     * Background color used by styleImageButton for the title icon buttons while they are pressed
     * or selected.
     */
    @JvmField var titleButtonColor = 0x30000000
    @JvmField var messageTextColor = Color.BLACK
    @JvmField var dividerColor = Color.WHITE
    @JvmField var buttonBarColor = Color.WHITE
    @JvmField var positiveTextColor = Color.WHITE
    @JvmField var negativeTextColor = Color.WHITE
    /**
     * Source of resources, strings and screen metrics. Reading it before assignment throws, and
     * showWithManager additionally requires it to be an Activity.
     */
    lateinit var dialogContext: Context
    @JvmField var neutralTextColor = Color.WHITE

    /**
     * Called with this fragment on the first onResume only. This is a place for callers to touch
     * the views once they exist.
     */
    @JvmField var onResumeCallback: ((AlertDialogFragment) -> Unit)? = null
    @JvmField var onCancelCallback: ((AlertDialogFragment) -> Unit)? = null

    @JvmField var contentFrame: FrameLayout? = null
    @JvmField var buttonLayout: LinearLayout? = null
    @JvmField var titleLeftCallback: ((AlertDialogFragment) -> Unit)? = null
    @JvmField var titleRightCallback: ((AlertDialogFragment) -> Unit)? = null
    @JvmField var titleLayout: LinearLayout? = null
    @JvmField var titleLeftButton: ImageButton? = null
    @JvmField var titleRightButton: ImageButton? = null
    @JvmField var titleText: TextView? = null
    @JvmField var messageText: TextView? = null
    /**
     * When a button callback is set, the callback itself decides whether to dismiss. When it is
     * null, a click on that button just dismisses.
     */
    @JvmField var positiveCallback: ((AlertDialogFragment) -> Unit)? = null
    @JvmField var negativeCallback: ((AlertDialogFragment) -> Unit)? = null
    @JvmField var listView: ListView? = null
    @JvmField var neutralCallback: ((AlertDialogFragment) -> Unit)? = null
    @JvmField var customView: View? = null
    /**
     * Shared by setItems, setSingleChoiceItems and setAdapter, so whichever of them runs last
     * decides the click handler for the list.
     */
    @JvmField var itemClickListener: ((AlertDialogFragment, Int) -> Unit)? = null
    @JvmField var multiChoiceListener: ((AlertDialogFragment, Int, Boolean) -> Unit)? = null
    @JvmField var positiveButton: Button? = null
    @JvmField var negativeButton: Button? = null
    @JvmField var neutralButton: Button? = null
    @JvmField var itemLongClickListener: ((AlertDialogFragment, Int) -> Unit)? = null
    @JvmField var multiChoiceLongListener: ((AlertDialogFragment, Int) -> Unit)? = null
    @JvmField var positiveIcon: Drawable? = null
    @JvmField var negativeIcon: Drawable? = null
    @JvmField var neutralIcon: Drawable? = null
    /**
     * Each list mode keeps its own adapter, but all of them share listView. A later set call
     * replaces the adapter shown there.
     */
    @JvmField var itemsAdapter: RowAdapter? = null
    @JvmField var singleChoiceAdapter: RowAdapter? = null
    @JvmField var multiChoiceAdapter: RowAdapter? = null
    @JvmField var adapter: ListAdapter? = null
    @JvmField var items: Array<CharSequence>? = null
    /**
     * Empty title, message and button texts mean "not shown". The setters hide the matching view
     * and never store null.
     */
    @JvmField var title: CharSequence = ""
    @JvmField var message: CharSequence = ""
    @JvmField var positiveText: CharSequence = ""
    @JvmField var negativeText: CharSequence = ""
    @JvmField var neutralText: CharSequence = ""

    override fun onCancel(dialog: DialogInterface) {
        // The callback runs before the base class handles the cancel, so it still sees the dialog
        // in its cancelled-but-not-yet-torn-down state.
        onCancelCallback?.invoke(this)
        super.onCancel(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (fullScreen) {
            // Swaps in a frameless translucent full-screen theme. setStyle only works before the
            // dialog is created, which is why it lives here and not in onStart.
            setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Views are looked up once here and kept in fields. Setters called before this point only
        // store values, and the calls below push those values onto the new views.
        val rootView = inflater.inflate(R.layout.cvadialog_layout, container, false)

        // Drops the window's own title because the layout supplies its own title bar.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        titleLayout = rootView.findViewById(R.id.cvadialog_layout_title)
        setTitleBackgroundColor(titleBackgroundColor)
        titleText = rootView.findViewById(R.id.cvadialog_layout_title_text)
        // Keeps long titles on one line, truncated with an ellipsis at the end instead of wrapping
        // or scrolling.
        titleText.apply {
            this?.setSingleLine(true)
            this?.ellipsize = TextUtils.TruncateAt.END
            this?.setHorizontallyScrolling(false)
        }
        setTitle(title)
        setTitleTextColor(titleTextColor)
        titleLeftButton = rootView.findViewById(R.id.cvadialog_layout_title_btn_a)
        // Both icon buttons start hidden. setTitleLeftIcon and setTitleRightIcon only make a
        // button visible when it has a non-zero icon resource.
        titleLeftButton?.visibility = View.GONE
        setTitleLeftIcon(titleLeftIconRes, titleLeftCallback)
        titleRightButton = rootView.findViewById(R.id.cvadialog_layout_title_btn_b)
        titleRightButton?.visibility = View.GONE
        setTitleRightIcon(titleRightIconRes, titleRightCallback)

        contentFrame = rootView.findViewById(R.id.cvadialog_layout_content)
        // Every content view starts hidden, and each setter below reveals only what it has data
        // for. With several list kinds configured, the later calls win, so a plain adapter set
        // here replaces any item array.
        contentFrame?.visibility = View.GONE

        listView = rootView.findViewById(R.id.cvadialog_layout_items)
        listView?.visibility = View.GONE
        messageText = rootView.findViewById(R.id.cvadialog_layout_message)
        messageText?.visibility = View.GONE

        setCustomView(customView)
        setItems(items, itemClickListener, itemLongClickListener)
        setSingleChoiceItems(singleChoiceItems, checkedItem, itemClickListener, itemLongClickListener)
        setMultiChoiceItems(multiChoiceItems, checkedStates, multiChoiceListener, multiChoiceLongListener)
        setAdapter(adapter, itemClickListener, itemLongClickListener)
        setMessage(message)
        // Applied after the content setters because it needs to know whether a custom view or a
        // visible message exists.
        setContentColor(defaultBackgroundColor)
        messageTextColorApply()

        buttonLayout = rootView.findViewById(R.id.cvadialog_layout_button)
        setButtonBarColor(buttonBarColor)
        // Each button is wired and then styled. The style step relies on the text set just before
        // it, because it skips buttons with empty text.
        positiveButton = rootView.findViewById(R.id.cvadialog_layout_button_posi)
        setPositiveButton(positiveText, positiveCallback)
        setPositiveButtonStyle(positiveIcon, positiveTextColor)
        neutralButton = rootView.findViewById(R.id.cvadialog_layout_button_neut)
        setNeutralButton(neutralText, neutralCallback)
        setNeutralButtonStyle(neutralIcon, neutralTextColor)
        negativeButton = rootView.findViewById(R.id.cvadialog_layout_button_nega)
        setNegativeButton(negativeText, negativeCallback)
        setNegativeButtonStyle(negativeIcon, negativeTextColor)

        return rootView
    }

    private fun messageTextColorApply() {
        // Colors the message only when it is actually shown, meaning there is no custom view and
        // the text is non-empty.
        if (customView == null && messageText != null && message.isNotEmpty()) {
            messageText?.setTextColor(messageTextColor)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!firstResumeDone) {
            firstResumeDone = true
            onResumeCallback?.invoke(this)
        }
        // Closes the dialog once it is visible if it has no title, no message and no custom view,
        // or if a dismissal was requested or deferred earlier. A dialog holding only a list and
        // buttons is closed by this rule as well.
        if ((title.isEmpty() && message.isEmpty() && customView == null) || dismissPending || dismissRequested) {
            requestDismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        if (dialog != null) {
            // Automatic sizing only happens when no fixed size was given. It sets the width and
            // leaves the height to wrap the content.
            if (fixedWidth == 0 && fixedHeight == 0) {
                val localContext = dialogContext
                if (localContext is Activity) {
                    val metrics = AppUtils.getScreenMetrics(localContext)
                    val screenWidth = metrics.first
                    val screenHeight = metrics.second
                    val screenDensity = metrics.third
                    // This takes the shorter screen side in pixels. Dividing it by density gives
                    // its size in dp, and that size picks the width rule.
                    val dpWidth = min(screenWidth, screenHeight)
                    val minWidthDp = (dpWidth / screenDensity).toInt()
                    val minWidth = dialogContext.resources.getDimensionPixelSize(R.dimen.cvd_minw)
                    // Example with a 1080x2340 screen at density 3: 1080/3 = 360, so the first
                    // branch uses the larger of minWidth and 1080 minus toPixels(8). Example with
                    // a 1200-pixel side at density 2.75: this gives about 436, so the width is the
                    // largest of 352, minWidth and 1056.
                    val w: Int = when {
                        minWidthDp <= 360 -> max(
                                minWidth,
                                dpWidth - AppUtils.toPixels(dialogContext, 8.0f).toInt()
                        )
                        minWidthDp <= 480 -> max(
                                352,
                                max(
                                        minWidth,
                                        (screenWidth * 0.88f).toInt()
                                )
                        )
                        else -> max(
                                423,
                                min(
                                        minWidth,
                                        (screenWidth * 0.8f).toInt()
                                )
                        )
                    }
                    window?.setLayout(w, ViewGroup.LayoutParams.WRAP_CONTENT)
                } else {
                    // Without an Activity there are no screen metrics to read, so the dialog spans
                    // the full width.
                    window?.setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                     )
                }
            } else {
                window?.setLayout(fixedWidth, fixedHeight)
            }
            // Applied here as well as in setCancelableOptions, because options set before the
            // dialog existed could not reach it then.
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        }
    }

    // Dismiss
    fun requestDismiss() {
        // An added fragment is dismissed at once, allowing state loss so this also works after the
        // host saved its state. A fragment not yet added is only marked, and onResume finishes the
        // job later.
        dismissRequested = true
        if (isAdded) dismissAllowingStateLoss()
        else dismissPending = true
    }

    private fun onClickPositive() {
        // A null callback means the button only closes the dialog. With a callback, the dialog
        // stays open unless the callback dismisses it.
        positiveCallback?.invoke(this)
        if (positiveCallback == null) requestDismiss()
    }

    private fun onClickNegative() {
        negativeCallback?.invoke(this)
        if (negativeCallback == null) requestDismiss()
    }

    private fun onClickNeutral() {
        neutralCallback?.invoke(this)
        if (neutralCallback == null) requestDismiss()
    }

    private fun onClickTitleLeft() {
        titleLeftCallback?.invoke(this)
    }

    private fun onClickTitleRight() {
        titleRightCallback?.invoke(this)
    }

    private fun onItemClick(position: Int) {
        itemClickListener?.invoke(this, position)
    }

    private fun onItemLongClick(position: Int): Boolean {
        // Returns true to consume the long press, so no normal click follows it.
        itemLongClickListener?.invoke(this, position)
        return true
    }

    fun clearTitleLeftIcon() {
        // Clears the stored icon and callback as well, so a later onCreateView does not bring the
        // button back.
        titleLeftIconRes = 0
        titleLeftCallback = null
        titleLeftButton?.visibility = View.GONE
    }

    fun setAdapter(adapter: ListAdapter?, itemClickListener: ((AlertDialogFragment, Int) -> Unit)?, itemLongClickListener: ((AlertDialogFragment, Int) -> Unit)?) {
        this.adapter = adapter
        this.itemClickListener = itemClickListener
        this.itemLongClickListener = itemLongClickListener
        // The values are always stored. The list is only updated when the view exists and an
        // adapter is given, so passing null leaves the current list as it is.
        if (listView != null && adapter != null) {
            listView?.visibility = View.VISIBLE
            listView?.adapter = this.adapter
            listView?.divider = ColorDrawable(dividerColor)
            // Divider height is at least one pixel, even when the converted dimension truncates to
            // 0.
            listView?.dividerHeight = max(AppUtils.applyDimension(dialogContext, 1, 0.75f).toInt(), 1)
            // Click handlers are attached only for non-null listeners. A null listener leaves any
            // handler already on the list in place.
            if (this.itemClickListener != null) listView?.setOnItemClickListener { _, _, position, _ -> onItemClick(position) }
            if (this.itemLongClickListener != null) listView?.setOnItemLongClickListener { _, _, position, _ -> onItemLongClick(position) }
        }
    }

    fun setButtonBarColor(color: Int) {
        this.buttonBarColor = color
        buttonLayout?.setBackgroundColor(buttonBarColor)
    }

    /**
     * Stores the flags so onStart can apply them, and also applies them to a dialog that already
     * exists.
     */
    fun setCancelableOptions(cancel: Boolean, canceledOnTouchOutside: Boolean) {
        this.cancelable = cancel
        this.canceledOnTouchOutside = canceledOnTouchOutside
        dialog?.setCancelable(this.cancelable)
        dialog?.setCanceledOnTouchOutside(this.canceledOnTouchOutside)
    }

    fun setContentColor(color: Int) {
        this.defaultBackgroundColor = color
        // A custom view gets the color on its frame. Otherwise the color goes to the message, when
        // shown, and to the list.
        contentFrame?.let {
            if (customView != null) contentFrame?.setBackgroundColor(defaultBackgroundColor)
        }
        if (customView == null) {
            if (messageText != null && message.isNotEmpty()) messageText?.setBackgroundColor(defaultBackgroundColor)
            listView?.setBackgroundColor(defaultBackgroundColor)
        }
    }

    fun setCustomView(view: View?) {
        this.customView = view
        // Nothing happens on screen until both the frame and a view exist. Passing null clears the
        // field but leaves the frame as it was.
        contentFrame?.let { b ->
            this.customView?.let { j ->
                b.visibility = View.VISIBLE
                // The frame holds only one view, so earlier contents are removed first.
                b.removeAllViews()
                // A view that already has a parent cannot be added again. In that case the dialog
                // is marked to close on resume instead of showing without its content.
                if (this.customView?.parent == null) {
                    b.addView(this.customView)
                    // On Android O and later, this marks the custom view as important for
                    // autofill.
                    if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) j.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES)
                } else dismissPending = true
            }
        }
    }

    fun setDividerColor(color: Int) {
        this.dividerColor = color
        listView?.divider = ColorDrawable(dividerColor)
        listView?.dividerHeight = max(AppUtils.applyDimension(dialogContext, 1, 0.75f).toInt(), 1)
    }

    fun setItems(items: Array<CharSequence>?, itemClickListener: ((AlertDialogFragment, Int) -> Unit)?, itemLongClickListener: ((AlertDialogFragment, Int) -> Unit)?) {
        this.items = items
        this.itemClickListener = itemClickListener
        this.itemLongClickListener = itemLongClickListener
        // With null items, any adapter built earlier is kept and still shown below.
        if (this.items != null) {
            val list = ArrayList<CharSequence>()
            // Copies the array into a list for RowAdapter. Mode 0 is what this plain-items path
            // passes, 1 is used for multi-choice and 2 for single-choice.
            Collections.addAll<CharSequence>(list, *this.items!!)
            itemsAdapter = RowAdapter(this, dialogContext, list, 0)
        }
        if (listView != null && itemsAdapter != null) {
            listView?.visibility = View.VISIBLE
            listView?.adapter = itemsAdapter
            listView?.divider = ColorDrawable(dividerColor)
            listView?.dividerHeight = max(AppUtils.applyDimension(dialogContext, 1, 0.75f).toInt(), 1)
        }
    }

    fun setItems(items: Array<String>?, itemClickListener: ((AlertDialogFragment, Int) -> Unit)?) {
        // This overload passes a null long-click listener, which replaces any earlier one.
        setItems(items?.toCharSequences(), itemClickListener, null)
    }

    fun setMessage(text: CharSequence?) {
        this.message = text ?: ""
        // The message is suppressed whenever a custom view is set, because the two share the
        // content area.
        if (customView == null && messageText != null && message.isNotEmpty()) {
            messageText?.visibility = View.VISIBLE
            messageText?.text = message
            // Lets long messages scroll inside the text view instead of growing the dialog past
            // the screen.
            messageText?.movementMethod = ScrollingMovementMethod()
        }
    }

    fun setMessageRes(resId: Int) {
        setMessage(dialogContext.getString(resId))
    }

    fun setMultiChoiceItems(items: Array<CharSequence>?, checkedItems: BooleanArray?, multiChoiceListener: ((AlertDialogFragment, Int, Boolean) -> Unit)?, multiChoiceLongListener: ((AlertDialogFragment, Int) -> Unit)?) {
        this.multiChoiceItems = items
        this.checkedStates = checkedItems
        this.multiChoiceListener = multiChoiceListener
        this.multiChoiceLongListener = multiChoiceLongListener
        // Both the items and the checked flags are needed. If either is null, no new adapter is
        // built.
        if (multiChoiceItems != null && checkedStates != null) {
            val list = ArrayList<CharSequence>()
            Collections.addAll<CharSequence>(list, *multiChoiceItems!!)
            multiChoiceAdapter = RowAdapter(this, dialogContext, list, 1)
        }
        if (listView != null && multiChoiceAdapter != null) {
            listView?.visibility = View.VISIBLE
            listView?.adapter = multiChoiceAdapter
            listView?.divider = ColorDrawable(dividerColor)
            listView?.dividerHeight = max(AppUtils.applyDimension(dialogContext, 1, 0.75f).toInt(), 1)
        }
    }

    fun setMultiChoiceItems(items: Array<String>?, checkedItems: BooleanArray?, multiChoiceListener: ((AlertDialogFragment, Int, Boolean) -> Unit)?) {
        setMultiChoiceItems(items?.toCharSequences(), checkedItems, multiChoiceListener, null)
    }

    fun setNegativeButton(text: CharSequence?, listener: ((AlertDialogFragment) -> Unit)?) {
        this.negativeText = text ?: ""
        this.negativeCallback = listener
        // Hides the whole bar once all three texts are empty. None of the button setters shows the
        // bar again.
        if (positiveText.isEmpty() && neutralText.isEmpty() && negativeText.isEmpty()) buttonLayout?.visibility = View.GONE
        // Empty text hides this button. Non-empty text shows it and routes clicks through
        // onClickNegative, which applies the dismiss-by-default rule.
        if (negativeButton == null || negativeText.isEmpty()) negativeButton?.visibility = View.GONE
        else {
            negativeButton?.visibility = View.VISIBLE
            negativeButton?.text = negativeText
            negativeButton?.setOnClickListener { onClickNegative() }
        }
    }

    fun setNegativeButtonRes(resId: Int, listener: ((AlertDialogFragment) -> Unit)?) {
        setNegativeButton(dialogContext.getText(resId), listener)
    }

    fun setNegativeButtonStyle(icon: Drawable?, textColor: Int) {
        this.negativeIcon = icon
        this.negativeTextColor = textColor
        // Styling is skipped without an icon or with empty text. With an icon, the icon replaces
        // the button background and the same dimension is used as padding and margin on every
        // side.
        if (negativeButton != null && negativeText.isNotEmpty() && negativeIcon != null) {
            val marginPadding = dialogContext.resources.getDimensionPixelSize(R.dimen.cvd_bmr)
            negativeButton?.background = negativeIcon
            negativeButton?.setPaddingRelative(marginPadding, marginPadding, marginPadding, marginPadding)
            negativeButton?.setTextColor(negativeTextColor)
            // The cast assumes the button sits directly in a LinearLayout and throws if its layout
            // params are of another type.
            val params = negativeButton?.layoutParams as LinearLayout.LayoutParams
            params.marginStart = marginPadding
            params.topMargin = marginPadding
            params.marginEnd = marginPadding
            params.bottomMargin = marginPadding
            negativeButton?.layoutParams = params
        }
    }

    fun setNeutralButton(text: CharSequence?, listener: ((AlertDialogFragment) -> Unit)?) {
        this.neutralText = text ?: ""
        this.neutralCallback = listener
        if (positiveText.isEmpty() && neutralText.isEmpty() && negativeText.isEmpty()) buttonLayout?.visibility = View.GONE
        if (neutralButton == null || neutralText.isEmpty()) neutralButton?.visibility = View.GONE
        else {
            neutralButton?.visibility = View.VISIBLE
            neutralButton?.text = neutralText
            neutralButton?.setOnClickListener { onClickNeutral() }
        }
    }

    fun setNeutralButtonRes(resId: Int, listener: ((AlertDialogFragment) -> Unit)?) {
        setNeutralButton(dialogContext.getText(resId), listener)
    }

    fun setNeutralButtonStyle(icon: Drawable?, textColor: Int) {
        this.neutralIcon = icon
        this.neutralTextColor = textColor
        // Same rules as the negative style: the icon becomes the background, and the cvd_bmr
        // dimension is used for padding and margins on all sides.
        if (neutralButton != null && neutralText.isNotEmpty() && neutralIcon != null) {
            val marginPadding = dialogContext.resources.getDimensionPixelSize(R.dimen.cvd_bmr)
            neutralButton?.background = neutralIcon
            neutralButton?.setPaddingRelative(marginPadding, marginPadding, marginPadding, marginPadding)
            neutralButton?.setTextColor(neutralTextColor)
            val params = neutralButton?.layoutParams as LinearLayout.LayoutParams
            params.marginStart = marginPadding
            params.topMargin = marginPadding
            params.marginEnd = marginPadding
            params.bottomMargin = marginPadding
            neutralButton?.layoutParams = params
        }
    }

    fun setPositiveButton(text: CharSequence?, listener: ((AlertDialogFragment) -> Unit)?) {
        this.positiveText = text ?: ""
        this.positiveCallback = listener
        if (positiveText.isEmpty() && neutralText.isEmpty() && negativeText.isEmpty()) buttonLayout?.visibility = View.GONE
        // Empty text hides this button. Non-empty text shows it and routes clicks through
        // onClickPositive, which applies the dismiss-by-default rule.
        if (positiveButton == null || positiveText.isEmpty()) positiveButton?.visibility = View.GONE
        else {
            positiveButton?.visibility = View.VISIBLE
            positiveButton?.text = positiveText
            positiveButton?.setOnClickListener { onClickPositive() }
        }
    }

    fun setPositiveButtonRes(resId: Int, listener: ((AlertDialogFragment) -> Unit)?) {
        setPositiveButton(dialogContext.getText(resId), listener)
    }

    fun setPositiveButtonStyle(icon: Drawable?, textColor: Int) {
        this.positiveIcon = icon
        this.positiveTextColor = textColor
        // Same rules as the negative style: the icon becomes the background, and the cvd_bmr
        // dimension is used for padding and margins on all sides.
        if (positiveButton != null && positiveText.isNotEmpty() && positiveIcon != null) {
            val marginPadding = dialogContext.resources.getDimensionPixelSize(R.dimen.cvd_bmr)
            positiveButton?.background = positiveIcon
            positiveButton?.setPaddingRelative(marginPadding, marginPadding, marginPadding, marginPadding)
            positiveButton?.setTextColor(positiveTextColor)
            val params = positiveButton?.layoutParams as LinearLayout.LayoutParams
            params.marginStart = marginPadding
            params.topMargin = marginPadding
            params.marginEnd = marginPadding
            params.bottomMargin = marginPadding
            positiveButton?.layoutParams = params
        }
    }

    /**
     * Redraws all three built-in list adapters after their backing data or checked state changed.
     * An adapter passed to setAdapter is not refreshed here.
     */
    fun refreshAdapters() {
        itemsAdapter?.notifyDataSetChanged()
        singleChoiceAdapter?.notifyDataSetChanged()
        multiChoiceAdapter?.notifyDataSetChanged()
    }

    fun setSingleChoiceItems(items: Array<String>?, checkedItem: Int, itemClickListener: ((AlertDialogFragment, Int) -> Unit)?) {
        setSingleChoiceItems(items?.toCharSequences(), checkedItem, itemClickListener, null)
    }

    fun setSingleChoiceItems(items: Array<CharSequence>?, checkedItem: Int, itemClickListener: ((AlertDialogFragment, Int) -> Unit)?, itemLongClickListener: ((AlertDialogFragment, Int) -> Unit)?) {
        this.singleChoiceItems = items
        this.checkedItem = checkedItem
        this.itemClickListener = itemClickListener
        this.itemLongClickListener = itemLongClickListener
        if (singleChoiceItems != null) {
            val list = ArrayList<CharSequence>()
            Collections.addAll<CharSequence>(list, *singleChoiceItems!!)
            singleChoiceAdapter = RowAdapter(this, dialogContext, list, 2)
            // Clamps an index that is out of range at the top. For example, with 3 items and
            // checkedItem 5, the index becomes 0.
            if (this.checkedItem >= singleChoiceItems!!.size) this.checkedItem = 0
        }
        if (listView != null && singleChoiceAdapter != null) {
            listView?.visibility = View.VISIBLE
            listView?.adapter = singleChoiceAdapter
            listView?.divider = ColorDrawable(dividerColor)
            listView?.dividerHeight = max(AppUtils.applyDimension(dialogContext, 1, 0.75f).toInt(), 1)
            // Scrolls the list so the checked row is in view when the dialog opens.
            listView?.setSelection(this.checkedItem)
        }
    }

    fun setTitle(text: CharSequence?) {
        this.title = text ?: ""
        // An empty title hides the whole title bar, icon buttons included. A non-empty title does
        // not re-show the bar here.
        if (title.isEmpty()) titleLayout?.visibility = View.GONE
        titleText?.text = title
    }

    fun setTitleRes(resId: Int) {
        setTitle(dialogContext.getString(resId))
    }

    fun setTitleBackgroundColor(color: Int) {
        this.titleBackgroundColor = color
        titleLayout?.setBackgroundColor(titleBackgroundColor)
    }

    fun setTitleLeftIcon(resId: Int, listener: ((AlertDialogFragment) -> Unit)?) {
        this.titleLeftIconRes = resId
        this.titleLeftCallback = listener
        if (titleLeftIconRes != 0 && titleLeftButton != null) {
            titleLeftButton?.visibility = View.VISIBLE
            // Multiplies the icon by the title text color so the icon matches the title. A color
            // set later with setTitleTextColor does not re-tint icons already set.
            titleLeftButton?.setColorFilter(titleTextColor, PorterDuff.Mode.MULTIPLY)
            titleLeftButton?.setImageResource(titleLeftIconRes)
            // The non-null assertion holds because the button was checked just above.
            styleImageButton(titleButtonColor, titleLeftButton!!)
            titleLeftButton?.setOnClickListener { onClickTitleLeft() }
        }
    }

    fun setTitleRightIcon(resId: Int, listener: ((AlertDialogFragment) -> Unit)?) {
        this.titleRightIconRes = resId
        this.titleRightCallback = listener
        if (titleRightIconRes != 0 && titleRightButton != null) {
            titleRightButton?.visibility = View.VISIBLE
            titleRightButton?.setColorFilter(titleTextColor, PorterDuff.Mode.MULTIPLY)
            titleRightButton?.setImageResource(titleRightIconRes)
            styleImageButton(titleButtonColor, titleRightButton!!)
            titleRightButton?.setOnClickListener { onClickTitleRight() }
        }
    }

    fun setTitleTextColor(color: Int) {
        this.titleTextColor = color
        titleText?.setTextColor(titleTextColor)
    }

    fun showInContext(context: Context?) {
        // Does nothing when the context cannot supply a support fragment manager.
        if (context !is FragmentActivity) return
        showWithManager(context.supportFragmentManager)
    }

    fun showWithManager(manager: FragmentManager) {
        // Skips showing when the host is finishing or a dismissal is already requested. The cast
        // throws if dialogContext is not an Activity.
        if ((dialogContext as Activity).isFinishing || dismissRequested) return
        val transaction = manager.beginTransaction()
        // Container id 0 adds the fragment without placing it in a layout, so it appears only as
        // its dialog. The commit allows state loss so a late show does not throw.
        transaction.add(0, this, null)
        transaction.commitAllowingStateLoss()
    }

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * Gives an image button a flat background: the color shows while the button is pressed or
         * selected, and it is transparent otherwise. Padding is cleared so the icon fills the
         * button.
         */
        @JvmStatic fun styleImageButton(@ColorInt color: Int, button: ImageButton) {
            val drawableDown = ColorDrawable(color)
            val drawableUp = ColorDrawable(Color.TRANSPARENT)
            val dr = StateListDrawable()
            dr.addState(intArrayOf(android.R.attr.state_pressed), drawableDown)
            dr.addState(intArrayOf(android.R.attr.state_selected), drawableDown)
            // The empty state set matches everything, so it must come last. StateListDrawable uses
            // the first match, and placed earlier it would hide the pressed and selected states.
            dr.addState(intArrayOf(), drawableUp)
            button.background = dr
            button.setPaddingRelative(0, 0, 0, 0)
        }

        /**
         * Copies a String array into a new CharSequence array of the same size, and returns null
         * for a null array.
         */
        fun Array<String>?.toCharSequences(): Array<CharSequence>? = this?.let { data ->
            Array<CharSequence>(data.size){ _ -> "" }.apply {
                for (index in data.indices) this[index] = data[index]
            }
        }
    }
}
