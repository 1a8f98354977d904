/*
 * Records a transfer of account.amount: a debit row on accountId and a credit row on the account
 * whose id is account.accountId. Both rows use the date, type, subtype and category from account.
 * Both balance lists are read through one LedgerDatabase handle before any row is inserted. Each
 * list, with the signed amount, is then passed to BalanceDataFragment.updateBalanceSnapshot. An
 * optional spending entry is added from targetAccount. The handle is then closed, and a SwitchTask
 * with code 0 is posted to the main looper for the UI follow-up.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.db.LedgerDatabase;

import com.braleria.spbook.R;

import java.util.ArrayList;
import java.util.Calendar;

public final class BalanceExportTask implements Runnable {

    public final String ownerName;              // settlement note text replaces %s with this value
    public final long accountId;                // source account
    /**
     * Supplies date, type, subtype, category, note and amount for both rows, and through its
     * accountId the id of the credited account.
     */
    public final StatsRecord2 account;
    /**
     * Only amount, recordId, firstId and lastId are read here, all for the optional spending
     * entry.
     */
    public final StatsRecord2 targetAccount;
    public final ProgressView listener;
    public final Context context;
    public final StatsRecord2 defaultAccount;   // its note is used when the account's note is empty
    /**
     * Passed unchanged to both snapshot updates.
     */
    public final String dateLabel;
    public final DoneCallback onDone;
    public final AlertDialogFragment dialog;

    public BalanceExportTask(Context context, long accountId, StatsRecord2 account,
                      StatsRecord2 defaultAccount, String ownerName, String dateLabel,
                      StatsRecord2 targetAccount, AlertDialogFragment dialog,
                      ProgressView listener, DoneCallback onDone) {
        this.context = context;
        this.accountId = accountId;
        this.account = account;
        this.defaultAccount = defaultAccount;
        this.ownerName = ownerName;
        this.dateLabel = dateLabel;
        this.targetAccount = targetAccount;
        this.dialog = dialog;
        this.listener = listener;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        Handler handler = new Handler(Looper.getMainLooper());//앱 주 스레드 핸들러를 생성함
        Calendar.getInstance();
        ArrayList rows = new ArrayList<>();
        ArrayList targetRows = new ArrayList<>();
        // This single handle, opened with mode 1, serves every read and write below and is closed
        // before the UI step is posted.
        LedgerDatabase db = new LedgerDatabase(this.context);
        db.openDatabase(1);
        BalanceDataFragment.loadBalanceRows(this.context, rows, db, this.accountId, true, true); // 선택된 계좌의 잔액 목록을 읽음
        BalanceDataFragment.loadBalanceRows(this.context, targetRows, db, this.account.accountId, true, true); // 대상 계좌의 잔액 목록도 선행 로드
        // Both lists were filled before the inserts, so the snapshot updates receive balances read
        // before this transfer's rows existed. The debit row negates the amount; for example,
        // 50000 is written as -50000 against accountId.
        int year = this.account.startYear;
        int month = this.account.startMonth;
        int day = this.account.startDay;
        int typeKind = this.account.typeKind;
        int subtype = this.account.subtype;
        String memo = this.account.category; // 출금용 계정 설명을 저장함
        String note = this.account.note;
        // A note that is null or all whitespace (trimmed length 0) counts as empty here.
        db.insertBaldata("BDADD", this.accountId, year, month, day, typeKind, subtype, memo,
                note == null || app.util.AppUtils.trimmedLength(note) == 0 ? this.defaultAccount.note : this.account.note, -this.account.amount);
        // The credit row gets the positive amount. Its note falls back to the bal_mdh text, with
        // every %s replaced by ownerName, when account.note is blank.
        long targetAccountId = this.account.accountId;
        int targetYear = this.account.startYear;
        int targetMonth = this.account.startMonth;
        int targetDay = this.account.startDay;
        int targetTypeKind = this.account.typeKind;
        int targetSubtype = this.account.subtype;
        String targetMemo = this.account.category; // 입금용 계정 설명을 저장함
        String targetNote = this.account.note;
        db.insertBaldata("BDADD", targetAccountId, targetYear, targetMonth, targetDay, targetTypeKind, targetSubtype, targetMemo,
                targetNote == null || app.util.AppUtils.trimmedLength(targetNote) == 0
                        ? this.context.getString(R.string.bal_mdh).replace("%s", this.ownerName)
                        : this.account.note,
                this.account.amount);
        BalanceDataFragment.updateBalanceSnapshot(db, this.accountId, this.dateLabel, this.account.startYear, this.account.startMonth,
                this.account.startDay, this.account.typeKind, this.account.subtype, rows, -this.account.amount); // 출금 차감 후 새 스냅샷 저장
        BalanceDataFragment.updateBalanceSnapshot(db, this.account.accountId, this.dateLabel, this.account.startYear,
                this.account.startMonth, this.account.startDay, this.account.typeKind, this.account.subtype, targetRows, this.account.amount); // 입금 가산 후 새 스냅샷 저장
        // Both the starting value -0.52124489 and an exact 0.0 skip the entry.
        if (this.targetAccount.amount != -0.52124489 && this.targetAccount.amount != 0.0) { // 금액이 지정된 경우에만 처리
            // The entry uses account's date and type with targetAccount's ids, the fixed arguments
            // 1 and 0, and the bal_mde label.
            db.insertSpending(this.targetAccount.amount, this.account.startYear, this.account.startMonth, this.account.startDay, this.account.typeKind, this.account.subtype, this.targetAccount.recordId, this.targetAccount.firstId, this.targetAccount.lastId, 1, 0, this.context.getString(R.string.bal_mde), "");
            BudgetStore.getInstance().markAllStale(); // 지출 변경에 맞춰 캐시 무효화
        }
        // The handle is closed before posting, so SwitchTask does not run until this handle is
        // closed.
        db.closeHelper();
        handler.post(new SwitchTask(this, 0)); // UI 후처리 작업을 주 스레드 큐에 게시함
    }
}
