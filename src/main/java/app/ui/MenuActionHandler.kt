/*
 * Builds and answers the dialogs and menu choices of a settings screen. Some branches open new
 * dialogs whose buttons are further MenuActionHandler or UiActionLambda instances. Branches 0 and
 * 2 ask for a number or a short text, and 1, 3 and 4 dismiss and start fragment work. Branch 5 and
 * the default open a screen or a create-document picker. Branches 6 and 7 pass string keys to the
 * String overload, which opens screens, checks permissions, or starts mail and social pages.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.InputFilter
import android.text.InputType
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import app.dialog.UiActionLambda
import com.braleria.spbook.ActivitySPBook
import com.braleria.spbook.R

/**
 * Dispatches SettingsFragment dialog and menu callbacks. actionType picks the branch, and every
 * branch except 6 and 7 expects p0 to be the AlertDialogFragment that fired.
 */
class MenuActionHandler(val fragment: SettingsFragment, val actionType: Int) : (Any?) -> Unit {

    /**
     * p0 is cast separately in each branch, so a value of the wrong type for the chosen actionType
     * throws ClassCastException.
     */
    override fun invoke(p0: Any?) {
        when (actionType) {
            0 -> {
                val dialog = p0 as AlertDialogFragment
                dialog.requestDismiss()
                val layout = fragment.context3!!.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
                ) as LayoutInflater
                val editLayout = layout.inflate(
                    R.layout.dialog_gettext, fragment.container,
                    false
                ) as LinearLayout
                val editBox = editLayout
                    .findViewById<EditText>(R.id.gettext_edit)
                val dlg_group = AppUtils.createThemedPicker(fragment.context3!!)
                // Input is limited to digits, entered on a number keyboard, with at most 11
                // characters on one line.
                editBox.inputType = InputType.TYPE_CLASS_NUMBER
                editBox.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(11)
                )
                editBox.isSingleLine = true
                // defPad falls back to 30 when resources is null, and it is passed twice with 0
                // between.
                val defPad = fragment.context3!!.resources
                    ?.getDimensionPixelSize(R.dimen.pad_maj) ?: 30
                AppUtils.setStrokedBackground(
                    fragment.context3!!, editBox, fragment.theme,
                    defPad, 0, defPad, 0, true
                )
                editBox.setTextColor(AppUtils.getThemeColor(fragment.theme))
                dlg_group.setTitleRes(R.string.prn_zjy)
                dlg_group.setCustomView(editLayout)
                // The positive button stores the number from the text box.
                dlg_group.setPositiveButtonRes(
                    R.string.bas_add,
                    { d ->
                        // Same as the words dialog (UiActionLambda 5), stored as a number
                        // (ResultNotifier 0); empty input leaves the dialog open.
                        val number = editBox.text.toString().trim()
                        if (number.isNotEmpty()) {
                            AppUtils.hideKeyboard(fragment.context3, editBox)
                            // The worker thread is started without a join, so the click returns at
                            // once. The dialog d goes to ResultNotifier and is not dismissed here.
                            val thread = Thread(ResultNotifier(d, fragment, number, 0))
                            thread.start()
                        }
                    }
                )
                // Cancelling reuses branch 1, which dismisses and then runs the fragment's
                // background sync.
                dlg_group.setNegativeButtonRes(
                    android.R.string.cancel,
                    MenuActionHandler(fragment, 1)
                )
                dlg_group.showWithManager(
                    (fragment.context3 as ActivitySPBook?)!!.supportFragmentManager
                )
            }

            // Branch 1 also serves as the cancel button of the number dialog built in branch 0.
            1 -> {
                val dialog = p0 as AlertDialogFragment
                dialog.requestDismiss()
                fragment.startBackgroundSync()
            }

            2 -> {
                val dialog = p0 as AlertDialogFragment
                dialog.requestDismiss()
                val layout = fragment.context3!!.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE
                ) as LayoutInflater
                val editLayout = layout.inflate(
                    R.layout.dialog_gettext, fragment.container,
                    false
                ) as LinearLayout
                val editBox: EditText? = editLayout
                    .findViewById(R.id.gettext_edit)
                // The text dialog accepts any characters, up to 20 on a single line, unlike the
                // digit-only number dialog.
                editBox?.filters = arrayOf<InputFilter>(
                    InputFilter.LengthFilter(20)
                )
                editBox?.isSingleLine = true
                val defPad = fragment.context3!!.resources
                    ?.getDimensionPixelSize(R.dimen.pad_maj) ?: 30
                AppUtils.setStrokedBackground(
                    fragment.context3!!, editBox, fragment.theme,
                    defPad, 0, defPad, 0, true
                )
                // The null-safe calls above tolerate a missing text field, but this line and the
                // positive button require it to exist.
                editBox!!.setTextColor(AppUtils.getThemeColor(fragment.theme))
                val dlg_group = AppUtils.createThemedPicker(
                    fragment.context3!!
                )
                dlg_group.setTitleRes(R.string.prn_zjw)
                dlg_group.setCustomView(editLayout)
                dlg_group.setPositiveButtonRes(
                    R.string.bas_add,
                    UiActionLambda(5, editBox, fragment)
                )
                // Cancelling this dialog goes to branch 4, which runs the fragment's database task
                // rather than the sync that branch 1 starts.
                dlg_group.setNegativeButtonRes(
                    android.R.string.cancel,
                    MenuActionHandler(fragment, 4)
                )
                dlg_group.showWithManager(
                    (fragment.context3 as ActivitySPBook?)!!.supportFragmentManager
                )
            }

            // Branches 3 and 4 behave the same: dismiss, then run the fragment's DbTask 1.
            3 -> {
                val dialog = p0 as AlertDialogFragment
                dialog.requestDismiss()
                SettingsFragment.runDbTask(fragment)
            }

            4 -> {
                val dialog = p0 as AlertDialogFragment
                dialog.requestDismiss()
                SettingsFragment.runDbTask(fragment)
            }

            5 -> {
                val dialog = p0 as AlertDialogFragment
                dialog.requestDismiss()
                AppUtils.openScreen(fragment.context3 as ActivitySPBook?, 106)
            }

            // The cast makes Kotlin choose the String overload below, so this is not a recursive
            // call. A p0 that is not a String throws.
            6, 7 -> invoke(p0 as String)

            else -> {
                val dialog = p0 as AlertDialogFragment
                dialog.requestDismiss()
                // Any actionType not listed, including negative values and values above 7,
                // dismisses and opens the create-document picker with false.
                ActivityNavigator.launchCreateDocument(fragment.context3!!, false)
            }
        }
    }

    /**
     * Handles a key string. Type 6 handles the RP_ keys, and every other type handles the contact
     * and social keys. An unrecognised key does nothing.
     */
    operator fun invoke(arg: String) {
        when (actionType) {
            6 -> {
                if (arg == "RP_PUSH") {
                    AppUtils.openScreen(fragment.context3 as ActivitySPBook?, 114)
                } else if (arg == "RP_SMS") {
                    // Without SMS permissions, the permission dialog is shown instead of screen
                    // 111.
                    if (AppUtils.hasSmsPermissions(fragment.context3!!)) {
                        AppUtils.openScreen(fragment.context3 as ActivitySPBook?, 111)
                    } else {
                        AppUtils.showSmsPermissionDialog(fragment.context3!!, true)
                    }
                }
            }

            else -> when (arg) {
                "EMAIL" -> try {
                    // ACTION_SENDTO with a mailto: URI offers only mail apps. The subject is the
                    // app name followed by " - Android", and a failure to start is swallowed.
                    val email = Intent(Intent.ACTION_SENDTO)
                    val target = "mailto:"
                    val addresses = arrayOf(
                        "support@app.example"
                    )
                    email.data = Uri.parse(target)
                    email.putExtra(Intent.EXTRA_EMAIL, addresses)
                    email.putExtra(Intent.EXTRA_TEXT, "")
                    email.putExtra(
                        Intent.EXTRA_SUBJECT, (fragment.context3!!.getString(R.string.app_name) + " - Android")
                    )
                    fragment.startActivity(email)
                } catch (ignore: Exception) {
                }

                "FACEBOOK" -> try {
                    // Each social key first tries a URI meant for the service's own app. If
                    // startActivity throws, for instance because no app handles that URI, a web
                    // address is opened instead, and that second call is not inside a try.
                    fragment.startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "fb://page/100000000000000"
                            )
                        )
                    )
                } catch (e: Exception) {
                    fragment.startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://www.facebook.com/ExampleApp"
                            )
                        )
                    )
                }

                "TWITTER" -> try {
                    fragment.startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "twitter://user?screen_name=ExampleApp"
                            )
                        )
                    )
                } catch (e: Exception) {
                    fragment.startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://twitter.com/ExampleApp"
                            )
                        )
                    )
                }

                "INSTAGRAM" -> try {
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://instagram.com/_u/exampleapp")
                    )
                    // Setting the package makes only that app eligible, so when it is not
                    // installed startActivity throws and the web fallback runs.
                    intent.setPackage("com.instagram.android")
                    fragment.startActivity(intent)
                } catch (e: Exception) {
                    fragment.startActivity(
                        Intent(
                            Intent.ACTION_VIEW, Uri.parse(
                                "https://www.instagram.com/exampleapp"
                            )
                        )
                    )
                }
            }
        }
    }
}
