/*
 * Runs on a worker thread. With primaryId -1, the spending, earning and shortcut rows of card
 * secondaryId are deleted; otherwise they are reassigned to primaryId. Budget, balance, stats and
 * chart data for the old card, and the card itself, are then removed. A card found by name may
 * also be updated. A SwitchTask is posted to the main thread whether or not the transaction
 * committed.
 */
package app.ui;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import app.db.LedgerDatabase;
import app.storage.StringUtils;
import kotlin.text.StringsKt;

/**
 * Moves or deletes the records of a card inside one database transaction on a
 * background thread, then posts a follow-up task to the main thread.
 */
public final class DatabaseCopyTask implements Runnable {

    public final long primaryId;
    
    public final long secondaryId;
    
    public final CardEditFragment owner;
    
    public final String name;
    
    public final String alias;


    /**
     * targetId becomes primaryId and sourceId becomes secondaryId.
     */
    public DatabaseCopyTask(long targetId, long sourceId, CardEditFragment owner, String cardCode, String cardAlias) {
        this.owner = owner; this.primaryId = targetId; this.secondaryId = sourceId;
        name = cardCode;
        alias = cardAlias;
    }

    @Override
    public final void run() {


        Handler runner = new Handler(Looper.getMainLooper());
        CardEditFragment _this = owner;
        LedgerDatabase dba = new LedgerDatabase(_this.context);
        dba.openDatabase(1);
        dba.beginTransaction();


        long si = primaryId;
        try {
            if (si == -1) {
                dba.deleteSpendingByCard(secondaryId);
                dba.deleteEarningByCard(secondaryId);
                dba.deleteShortcutByCard(secondaryId);
            } else {
                dba.updateSpendingCardByCard(secondaryId, si);
                dba.updateEarningCardByCard(secondaryId, si);
                dba.updateShortcutCard(secondaryId, si);
            }


            // These removals run after both branches, so the source card goes away whether its
            // rows were moved or deleted.
            BudgetFragment.removeBudgetItem(dba, secondaryId, -1L, false);
            BalanceFragment.removeRangeFromBalances(dba, secondaryId);
            StringUtils.deleteRecords(dba, secondaryId, "stats");
            StringUtils.deleteRecords(dba, secondaryId, "chart");
            AppUtils.deleteCard(dba, secondaryId);


            Cursor sp_cr;
            String cardCode = name;
            boolean t_s;
            // A name that is null or only whitespace skips the lookup and leaves cardId at 0.
            if(cardCode != null && StringsKt.trim(cardCode.toString()).toString().length() != 0){
                t_s = false;
            }else{
                t_s = true;
            }

            long cardId = 0L;
            if(!t_s){

                String cardAlias = alias;
                // The lookup by code runs only when alias is blank; a non-blank alias also leaves
                // cardId at 0.
                if((cardAlias == null) || (StringsKt.trim(cardAlias.toString()).toString().length() == 0)){

                    sp_cr = dba.queryCardByCode(cardCode);
                    if(sp_cr != null){
                        if(sp_cr.getCount() > 0){
                            String idText = sp_cr.getString(sp_cr.getColumnIndex("_id"));
                            try {
                                cardId = Long.parseLong(idText);
                            }catch (Exception e){
                                // A non-numeric _id falls back to 0, which skips the card update
                                // below.
                                cardId = 0L;
                            }
                        }
                        sp_cr.close();
                    }
                }

            }

            if(cardId != 0L){
                // Runs only when a card with a non-zero id matched the code, inside the same
                // transaction.
                AppUtils.updateCard(dba, cardId, null, null, "", null, -1);
            }
            dba.setTransactionSuccessful();
        } catch (Exception e) {
            // a failed step leaves the transaction uncommitted
            Log.e("DatabaseCopyTask", "Card move or delete failed", e);
        } finally {
            dba.endTransaction();
        }
        // The helper is closed after endTransaction, on success or failure alike.
        dba.closeHelper();


        // SwitchTask receives this task and 6, and runs on the main thread after the database
        // work.
        runner.post(new SwitchTask(this, 6));

    }


}
