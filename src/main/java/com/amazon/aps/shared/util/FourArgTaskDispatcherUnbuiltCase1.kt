/*
 * Kind 1 of com.amazon.aps.shared.util.FourArgTaskDispatcher (exchange-rate download result: keep the non-USD rates,
 * confirm, then import them through androidx.emoji2.text.JobDispatcher kind 9). Nothing in the app constructs kind 1, and the
 * rate-import classes it names (RateImport, RateResult, RateEntry, RateSource, CurrencyRate,
 * RateConfirmListener, RateImporter) exist nowhere in the tree, so it cannot compile; kept out of
 * the build (kotlin-excludes.txt). Moved here verbatim from com/amazon/aps/shared/util/FourArgTaskDispatcher.kt.
 */
            1 -> {
                // dialog and receiptHolder are nullable casts, but state and validation are not,
                // so a null b or d throws here.
                val dialog = a as ProgressView?
                val state = b as Ref.BooleanRef
                val receiptHolder = c as RateImport?
                val validation = d as RateResult

                val none = RateSource.state
                // The progress dialog, if there is one, closes first on every path.
                dialog?.dismiss()
                // When state.element is set, only the adapter is refreshed and the result is not read.
                if (state.element) {
                    val adapter = receiptHolder?.adapter
                    adapter?.let { (it as t0_2).k() }
                } else {
                    val purchases = validation.entries
                    // An empty result only refreshes the adapter, and no dialog or import follows.
                    if (purchases.size == 0) {
                        val adapter = receiptHolder?.adapter
                        adapter?.let { (it as t0_2).k() }
                    } else if (receiptHolder != null) {
                        val oldestTime = validation.timestamp
                        val adapter = receiptHolder.adapter
                        adapter?.let { (it as t0_2).k() }
                        if (purchases.size != 0) {
                            for (i in 0 until purchases.size) {
                                val currency = (purchases[i] as RateEntry).currency
                                val price = (purchases[i] as RateEntry).value
                                // Keeps an entry only if its currency is non-blank, is not exactly
                                // "USD", and its value is above zero; ("EUR", 0.9) is added, while
                                // ("USD", 1.0), ("JPY", 0.0) and (" ", 2.0) are skipped.
                                if (currency != null && currency.trim().isNotEmpty() && currency != "USD" && price > 0.0) {
                                    // Rates are appended to the holder's existing list, which is
                                    // not cleared here, so earlier entries stay and are counted
                                    // below.
                                    val items = receiptHolder.rates
                                    items.add(CurrencyRate(currency, price))
                                }
                            }
                            val confirm = receiptHolder.askFirst
                            val context = receiptHolder.context
                            val items = receiptHolder.rates
                            // The confirmation dialog appears only when askFirst is set and the
                            // list holds at least one rate; otherwise the import runs at once,
                            // even with an empty list.
                            if (confirm && items.size > 0) {
                                // The string resource serves as the SimpleDateFormat pattern in
                                // the default locale, and timestamp is read as epoch milliseconds.
                                var pattern = context.getString(R.string.prr_dwt)
                                pattern = SimpleDateFormat(pattern, Locale.getDefault()).format(Date(oldestTime))
                                val builder = receiptHolder.dialog
                                builder.setTitle(pattern)
                                builder.setMessageRes(R.string.prr_dwo)
                                // OK hands the dialog, context, adapter and rate list to
                                // RateConfirmListener mode 0. Cancel has no listener, so it only
                                // closes the dialog and nothing is imported.
                                builder.setPositiveButtonRes(
                                    android.R.string.ok,
                                    RateConfirmListener(
                                        receiptHolder.dialog,
                                        receiptHolder.context,
                                        receiptHolder.adapter,
                                        receiptHolder.rates,
                                        0
                                    )
                                )
                                builder.setNegativeButtonRes(android.R.string.cancel, null)
                                // context must be an ActivitySPBook, or this cast throws
                                // ClassCastException.
                                receiptHolder.dialog.showWithManager((context as ActivitySPBook).supportFragmentManager)
                            } else {
                                val importerMode = RateImporter.mode
                                // JobDispatcher kind 9 runs on a new thread, but join blocks the
                                // caller until it finishes. An interrupt ends the wait early and
                                // is swallowed.
                                val thread = Thread(
                                    androidx.emoji2.text.JobDispatcher(
                                        9,
                                        context,
                                        receiptHolder.rates,
                                        receiptHolder.adapter
                                    )
                                )
                                thread.start()
                                try {
                                    thread.join()
                                } catch (ignored: InterruptedException) {
                                }
                            }
                        }
                    }
                }
            }

