package app.data;

import app.ui.BankMessageParser;

/**
 * Sets the outcome flags of a parsed notification in one call: approved, the withdrawal
 * direction and the status (1 for a charge, 0 for a cancellation).
 */
public final class TransactionFlags {
    public static void apply(BankMessageParser parser, boolean approved, boolean withdrawal, int status) {
        parser.setSucceeded(approved);
        parser.setWithdrawal(withdrawal);
        parser.setStatus(status);
    }
}
