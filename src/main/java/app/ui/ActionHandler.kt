package app.ui

import androidx.preference.PreferenceManager
import app.db.LedgerDatabase

/**
 * OK of three confirmation dialogs. 0: the SMS parse test skipped a message for an excluded word
 * (second = Ref.ObjectRef holding the word), which is removed from the exclusions. 3: the custom currency symbol dialog of the currency settings
 * (record = the edited state: category symbol, recordId 0 = space, firstId 0 = symbol first) is
 * saved to PRTAG_CURCUS_*. 4: the push app pkg is removed from the push list ('noaisapp').
 */
class ActionHandler(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : (AlertDialogFragment) -> Unit {

    override fun invoke(dialog: AlertDialogFragment) {
        when (kind) {
            0 -> {
                val fragment = first as BeforeSmsFragment
                val ctx = fragment.context ?: return
                val db = LedgerDatabase(ctx.applicationContext)
                db.openDatabase(1)
                db.setNoaiWord((second as kotlin.jvm.internal.Ref.ObjectRef<*>).element as String?, false)
                db.closeHelper()
                dialog.requestDismiss()
            }
            3 -> {
                val record = second as StatsRecord2
                val fragment = third as CurrencySettingsFragment
                val ctx = fragment.mContext ?: return
                PreferenceManager.getDefaultSharedPreferences(ctx).edit()
                    .putString("PRTAG_CURCUS_SYM", record.category)
                    .putBoolean("PRTAG_CURCUS_SPA", record.recordId == 0L)
                    .putBoolean("PRTAG_CURCUS_POS", record.firstId == 0L)
                    .apply()
                dialog.requestDismiss()
                fragment.reloadCurrencies(false)
            }
            4 -> {
                val fragment = second as PushOnFragment
                val ctx = fragment.context ?: return
                val db = LedgerDatabase(ctx.applicationContext)
                db.openDatabase(1)
                db.setNoaiApp(third as String?, false)
                db.closeHelper()
                dialog.requestDismiss()
                fragment.waitForWorker()
            }
            else -> dialog.requestDismiss()
        }
    }
}
