package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.Toolbar;

import com.braleria.spbook.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.ui.AppUtils;
import app.ui.SpendingDbHelper;

/**
 * The app's database (kind 16: spending.db through SpendingDbHelper), for kind 15 the three
 * keyword/category arrays read by the parser test, and for kind 0 a toolbar's navigation icon
 * helper. first, second and third hold that role's objects: for kind 16 the Context, the
 * SpendingDbHelper and the open SQLiteDatabase.
 */
public final class LedgerDatabase {
	
	public static LedgerDatabase instance;
	
	public int kind;
	public Object first, second, third;

    // Primary schema helpers
    /**
     * Create the tables; the first seven are only created when create0 is true.
     */
    public static void createTables(LedgerDatabase ledger, SQLiteDatabase db, boolean create0) {
        // getClass() here only forces a NullPointerException for a null ledger before any SQL
        // runs.
        ledger.getClass();

        // With create0 false only grouplist through preference are created. IF NOT EXISTS makes
        // every statement safe to repeat on a database that already has the table.
        if (create0) db.execSQL("CREATE TABLE IF NOT EXISTS spendinglist (_id INTEGER PRIMARY KEY AUTOINCREMENT, s_date TEXT NOT NULL, s_time TEXT NOT NULL, s_where TEXT NOT NULL, s_memo TEXT NOT NULL, s_card TEXT NOT NULL, s_cate TEXT NOT NULL, s_subcate TEXT NOT NULL, s_price TEXT NOT NULL, s_cardmonth TEXT NOT NULL, s_ipter TEXT NOT NULL, s_oraw TEXT NOT NULL);");
        if (create0) db.execSQL("CREATE TABLE IF NOT EXISTS earninglist (_id INTEGER PRIMARY KEY AUTOINCREMENT, e_date TEXT NOT NULL, e_where TEXT NOT NULL, e_memo TEXT NOT NULL, e_cate TEXT NOT NULL, e_price TEXT NOT NULL, e_time TEXT NOT NULL, e_card TEXT NOT NULL, e_subcate TEXT NOT NULL, e_ipter TEXT NOT NULL, e_oraw TEXT NOT NULL);");
        if (create0) db.execSQL("CREATE TABLE IF NOT EXISTS shortcutlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, h_aumode TEXT NOT NULL, h_audate TEXT NOT NULL, h_where TEXT NOT NULL, h_memo TEXT NOT NULL, h_card TEXT NOT NULL, h_cate TEXT NOT NULL, h_subcate TEXT NOT NULL, h_price TEXT NOT NULL);");
        if (create0) db.execSQL("CREATE TABLE IF NOT EXISTS catelist (_id INTEGER PRIMARY KEY AUTOINCREMENT, c_name TEXT NOT NULL, c_super TEXT NOT NULL, c_sort TEXT NOT NULL, c_attr TEXT NOT NULL);");
        if (create0) db.execSQL("CREATE TABLE IF NOT EXISTS ecatelist (_id INTEGER PRIMARY KEY AUTOINCREMENT, ec_name TEXT NOT NULL, ec_sort TEXT NOT NULL, ec_super TEXT NOT NULL, ec_attr TEXT NOT NULL);");
        if (create0) db.execSQL("CREATE TABLE IF NOT EXISTS cardlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, d_name TEXT NOT NULL, d_aicode TEXT NOT NULL, d_aistr TEXT NOT NULL, d_attr TEXT NOT NULL, d_sort TEXT NOT NULL);");
        if (create0) db.execSQL("CREATE TABLE IF NOT EXISTS budget (_id INTEGER PRIMARY KEY AUTOINCREMENT, b_month TEXT NOT NULL, b_cateid TEXT NOT NULL, b_budget TEXT NOT NULL, b_cardid TEXT NOT NULL, b_name TEXT NOT NULL, b_sort TEXT NOT NULL, b_arg TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS grouplist (_id INTEGER PRIMARY KEY AUTOINCREMENT, g_kind TEXT NOT NULL, g_name TEXT NOT NULL, g_content TEXT NOT NULL, g_attr TEXT NOT NULL, g_sort TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS balacntlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, ba_kind TEXT NOT NULL, ba_group TEXT NOT NULL, ba_date TEXT NOT NULL, ba_title TEXT NOT NULL, ba_memo TEXT NOT NULL, ba_content TEXT NOT NULL, ba_limit TEXT NOT NULL, ba_main TEXT NOT NULL, ba_attr TEXT NOT NULL, ba_drza TEXT NOT NULL, ba_drzb TEXT NOT NULL, ba_drzc TEXT NOT NULL, ba_sort TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS baldatalist (_id INTEGER PRIMARY KEY AUTOINCREMENT, bd_kind TEXT NOT NULL, bd_acnt TEXT NOT NULL, bd_date TEXT NOT NULL, bd_time TEXT NOT NULL, bd_title TEXT NOT NULL, bd_memo TEXT NOT NULL, bd_price TEXT NOT NULL, bd_attr TEXT NOT NULL, bd_linked TEXT NOT NULL, bd_value TEXT NOT NULL, bd_drza TEXT NOT NULL, bd_drzb TEXT NOT NULL, bd_drzc TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS lastdatelist (_id INTEGER PRIMARY KEY AUTOINCREMENT, l_kind TEXT NOT NULL, l_group TEXT NOT NULL, l_title TEXT NOT NULL, l_memo TEXT NOT NULL, l_alarm TEXT NOT NULL, l_attr TEXT NOT NULL, l_drza TEXT NOT NULL, l_drzb TEXT NOT NULL, l_drzc TEXT NOT NULL, l_sort TEXT NOT NULL);");
        db.execSQL("CREATE TABLE IF NOT EXISTS favoptionlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, fo_kind TEXT NOT NULL, fo_title TEXT NOT NULL, fo_drza TEXT NOT NULL, fo_drzb TEXT NOT NULL, fo_drzc TEXT NOT NULL, fo_drzd TEXT NOT NULL, fo_drze TEXT NOT NULL, fo_drzf TEXT NOT NULL, fo_drzg TEXT NOT NULL, fo_drzh TEXT NOT NULL, fo_drzi TEXT NOT NULL, fo_drzj TEXT NOT NULL, fo_drzk TEXT NOT NULL, fo_drzl TEXT NOT NULL, fo_drzm TEXT NOT NULL, fo_drzn TEXT NOT NULL, fo_drzo TEXT NOT NULL, fo_attr TEXT NOT NULL, fo_sort TEXT NOT NULL);");
        // preference has no key or unique constraint. savePreference keeps one row per name by
        // looking before writing, while the noais* setters deliberately keep several rows under
        // the same name.
        db.execSQL("CREATE TABLE IF NOT EXISTS preference (pref_name TEXT NOT NULL, pref_data TEXT NOT NULL);");
    }

    /**
     * Add each column given as "name" or "name=default" that the table lacks.
     */
    public static void addColumnIfMissing(SQLiteDatabase db, String table, String... columnDefs) {
        // LIMIT 0 returns no rows but still exposes the column names that getColumnIndex checks.
        Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        if (c != null) {
            for (String def : columnDefs) {
                // Each entry is split at the first '=' only. Entries without '=' still read
                // items[1].
                final String[] items = AppUtils.splitToArray(def, '=', 2, false);
                final String column = items[0].trim();
                
                final String value = items[1].trim();
                // The column is added only when absent, so repeat runs change nothing. SQLite
                // requires a non-null DEFAULT when adding a NOT NULL column, and existing rows
                // take that default.
                if (c.getColumnIndex(column) == -1) {
                    db.execSQL(new StringBuilder(
                    		"ALTER TABLE ").append(table).append(" ADD COLUMN ").append(column).append(" TEXT NOT NULL DEFAULT '").append(value)
                            .append("';").toString());
                }
            }
            // All presence checks use this one cursor, opened before any ALTER. Listing the same
            // column twice would therefore try to add it twice.
            c.close();
        }
    }

    /**
     * Brings tables created by older schemas up to the columns createTables defines. Example:
     * "e_time=00:00" gives existing earnings the time "00:00".
     */
    public static void ensureColumns(LedgerDatabase ledger, SQLiteDatabase db) {
        ledger.getClass();

        // spendinglist
        addColumnIfMissing(db, "spendinglist", "s_ipter", "s_oraw");

        // earninglist
        addColumnIfMissing(db, "earninglist", "e_time=00:00", "e_card=0", "e_subcate=0", "e_ipter", "e_oraw");

        // catelist
        addColumnIfMissing(db, "catelist", "c_attr");

        // ecatelist
        addColumnIfMissing(db, "ecatelist", "ec_super=0", "ec_attr");

        // cardlist
        addColumnIfMissing(db, "cardlist", "d_aicode", "d_aistr", "d_attr", "d_sort");

        // budget
        addColumnIfMissing(db, "budget", "b_cardid=ALL", "b_name", "b_sort=001", "b_arg");
    }

    /**
     * Every statement remaps by value. Running this again applies the same remaps to whatever rows
     * then hold those values.
     */
    public static void migrateValues(LedgerDatabase ledger, SQLiteDatabase db) {
        ledger.getClass();

        // spendinglist: id 1 becomes 0 (cardmonth 0 becomes 1)
        db.execSQL("UPDATE spendinglist SET s_cate='0' WHERE s_cate='1';");
        db.execSQL("UPDATE spendinglist SET s_subcate='0' WHERE s_subcate='1';");
        db.execSQL("UPDATE spendinglist SET s_card='0' WHERE s_card='1';");
        // This runs in the opposite direction to the id remaps above: cardmonth 0 becomes 1.
        db.execSQL("UPDATE spendinglist SET s_cardmonth='1' WHERE s_cardmonth='0';");
        // earninglist
        db.execSQL("UPDATE earninglist SET e_cate='0' WHERE e_cate='1';");
        // budget
        db.execSQL("UPDATE budget SET b_cateid='-1' WHERE b_cateid='0';");
        // shortcutlist
        db.execSQL("UPDATE shortcutlist SET h_card='0' WHERE h_card='1';");
        db.execSQL("UPDATE shortcutlist SET h_cate='0' WHERE h_cate='1';");
        db.execSQL("UPDATE shortcutlist SET h_subcate='0' WHERE h_subcate='1';");

        // remove rows with id 1
        db.delete("catelist", "_id='1'", null);
        db.delete("ecatelist", "_id='1'", null);

        // remove old preference rows
        db.delete("preference", "pref_name='apnum'", null);
        db.delete("preference", "pref_name='noaiscard'", null);
        db.delete("preference", "pref_name='noaiebank'", null);

        // built-in card list, indexed by the card id stored in the entries
        final String[] aiCardCode = {"ALL||", "CASH||", "\ud558\ub098\uce74\ub4dc|KR/C/HNC|",
                "KEB\ud558\ub098\uce74\ub4dc|KR/C/HNC|KEB", "\uc2e0\ud55c\uce74\ub4dc|KR/C/SHC|",
                "\uc0bc\uc131\uce74\ub4dc|KR/C/SSC|", "\uc6b0\ub9ac\uce74\ub4dc|KR/C/WRC|",
                "KB\uad6d\ubbfc\uce74\ub4dc|KR/C/KBC|", "\uc528\ud2f0\uce74\ub4dc|KR/C/CTC|",
                "\ud604\ub300\uce74\ub4dc|KR/C/HDC|", "\uae30\uc5c5BC\uce74\ub4dc|KR/C/BKC|",
                "KB\uad6d\ubbfc\uccb4\ud06c|KR/C/KBD|", "\ub18d\ud611BC\uce74\ub4dc|KR/C/BNC|",
                "\ub18d\ud611BC\uccb4\ud06c|KR/C/BND|", "\uc6b0\ub9ac\uccb4\ud06c\uce74\ub4dc|KR/C/WRD|",
                "\uae30\uc5c5BC\uccb4\ud06c|KR/C/BKD|", "\uc6b0\ub9acBC\uce74\ub4dc|KR/C/BWC|",
                "\uc6b0\ub9acBC\uccb4\ud06c|KR/C/BWD|", "\uc2e0\ud55cBC\uce74\ub4dc|KR/C/BSC|",
                "\uc2e0\ud55cBC\uccb4\ud06c|KR/C/BSD|", "\ud558\ub098BC\uce74\ub4dc|KR/C/BHC|",
                "\ud558\ub098BC\uccb4\ud06c|KR/C/BHD|", "\uacbd\ub0a8BC\uce74\ub4dc|KR/C/BMC|",
                "\uacbd\ub0a8BC\uccb4\ud06c|KR/C/BMD|", "\ubd80\uc0b0BC\uce74\ub4dc|KR/C/BUC|",
                "\ubd80\uc0b0BC\uccb4\ud06c|KR/C/BUD|", "\ub300\uad6cBC\uce74\ub4dc|KR/C/BDC|",
                "\ub300\uad6cBC\uccb4\ud06c|KR/C/BDD|", "SCBC\uce74\ub4dc|KR/C/BRC|", "SCBC\uccb4\ud06c|KR/C/BRD|",
                "\ub86f\ub370\uce74\ub4dc|KR/C/LDC|", "JB\uce74\ub4dc|KR/C/JBC|", "NH\uce74\ub4dc|KR/C/NHC|",
                "NH\uccb4\ud06c\uce74\ub4dc|KR/C/NHD|", "\uc2e0\ud55c\uccb4\ud06c\uce74\ub4dc|KR/C/SHD|",
                "\uc0bc\uc131\uccb4\ud06c\uce74\ub4dc|KR/C/SSD|", "\ub300\uad6c\uc740\ud589|KR/B/DGB|",
                "\ub9e5\uc2a4\uce74\ub4dc|KR/C/MSC|", "\uae30\uc5c5\uc740\ud589|KR/B/IBK|",
                "\uad11\uc8fc\uce74\ub4dc|KR/C/GJC|", "\uad11\uc8fc\uccb4\ud06c\uce74\ub4dc|KR/C/GJD|",
                "KEB\ud558\ub098\uccb4\ud06c|KR/C/HND|KEB", "\ud558\ub098\uccb4\ud06c\uce74\ub4dc|KR/C/HND|",
                "KB\ub4c0\uc5bc\uccb4\ud06c|KR/C/KBD|\ub4c0\uc5bc", "SBI\uccb4\ud06c|KR/C/SBD|",
                "\ud604\ub300\ubc31\ud654\uc810\uce74\ub4dc|KR/C/HPC|",
                "\uac24\ub7ec\ub9ac\uc544\uce74\ub4dc|KR/C/GLC|", "\uc528\ud2f0BC\uce74\ub4dc|KR/C/BTC|",
                "\uc528\ud2f0BC\uccb4\ud06c|KR/C/BTD|", "\uc218\ud611\uce74\ub4dc|KR/C/UHC|",
                "\uc218\ud611\uccb4\ud06c\uce74\ub4dc|KR/C/UHD|",
                "KB\uc6b0\uccb4\uad6d\uccb4\ud06c|KR/C/KBD|\uc6b0\uccb4\uad6d", "\uc6b0\ub9ac\uc740\ud589|KR/B/WRB|",
                "\ub86f\ub370\ubc95\uc778\uce74\ub4dc|KR/C/LDL|", "\uc2e0\ud55c\ubc95\uc778\uce74\ub4dc|KR/C/SHL|",
                "\uc720\uc548\ud0c0CMA\ud604\ub300|KR/B/YAM|\ud604\ub300", "\uc2e0\ud55c\uc740\ud589|KR/B/SHB|",
                "\uc720\uc548\ud0c0CMA\uc0bc\uc131|KR/B/YAM|\uc0bc\uc131", "\uc6b0\uccb4\uad6d|KR/B/PSO|",
                "\ud558\ub098\uc740\ud589|KR/B/HNB|", "KBBC\uce74\ub4dc|KR/C/BBC|", "KBBC\uccb4\ud06c|KR/C/BBD|",
                "\ub18d\ud611|KR/B/NHB|", "\uc678\ud658\uc740\ud589|KR/B/FEB|", "KB\uad6d\ubbfc\uc740\ud589|KR/B/KBB|",
                "\uc81c\uc8fc\uce74\ub4dc|KR/C/CJC|", "\uc2e0\ud611|KR/B/IHB|", "\ubd80\uc0b0\uc740\ud589|KR/B/BSB|",
                "\uacbd\ub0a8\uc740\ud589|KR/B/KNB|", "\ud604\ub300\ubc95\uc778\uce74\ub4dc|KR/C/HDL|",
                "SC\uc740\ud589|KR/B/SCB|", "\uc0c8\ub9c8\uc744\uae08\uace0|KR/B/SMB|",
                "\uc528\ud2f0\uc740\ud589|KR/B/CTB|", "\uad11\uc8fc\uc740\ud589|KR/B/GJB|",
                "\uc2e0\ud611\uce74\ub4dc|KR/C/IHC|", "\uc6b0\uccb4\uad6d\uccb4\ud06c|KR/C/PSD|",
                "\uc804\ubd81\uc740\ud589|KR/B/JBB|", "BC\uce74\ub4dc|KR/C/BCC|",
                "\uc0bc\uc131\ubc95\uc778\uce74\ub4dc|KR/C/SSL|",
                "\uc720\uc548\ud0c0CMA\ub86f\ub370|KR/B/YAM|\ub86f\ub370", "\uc62c\uc573\uce74\ub4dc|KR/C/AAC|",
                "\uc720\uc548\ud0c0\uc99d\uad8cCMA|KR/B/YAM|", "\uc0bc\uc131\uc99d\uad8cCMA|KR/B/SSM|",
                "\uc81c\uc8fc\uc740\ud589|KR/B/CJB|", "SBI\uce74\ub4dc|KR/C/SBC|", "KBCMA\uccb4\ud06c|KR/C/KBD|CMA",
                "MG\uccb4\ud06c\uce74\ub4dc|KR/C/MGD|", "\uc218\ud611|KR/B/UHB|", "\uc0b0\uc5c5\uc740\ud589|KR/B/KDB|",
                "\ud558\ub098\ub300\ud22cCMA|KR/B/HDM|", "\uc0c1\ud638\uc800\ucd95\uccb4\ud06c|KR/C/SBD|\ud55c\uc131",
                "\uc2e0\ud55c\ubcf5\uc9c0\uce74\ub4dc|KR/C/SHW|", "\uc0c8\ub9c8\uc744BC\uccb4\ud06c|KR/C/BED|",
                "\uc0c8\ub9c8\uc744BC\uce74\ub4dc|KR/C/BEC|", "SK\uc99d\uad8cCMA|KR/B/SKM|", "SKCMA\uccb4\ud06c||",
                "KB\uccb4\ud06c\uc2e0\uc6a9||", "\uc2e0\ud55c\uccb4\ud06c\uc2e0\uc6a9||",
                "KDB\uc0b0\uc5c5\uccb4\ud06c|KR/C/KDD|", "NH\ud22c\uc790CMA|KR/B/NHM|",
                "\uc2e0\ud55c\uae08\uc735CMA|KR/B/SHM|", "\ub300\uc6b0\uc99d\uad8cCMA|KR/B/DWM|",
                "\ubbf8\ub798\uc5d0\uc14bCMA|KR/B/MRM|", "\ub86f\ub370\uccb4\ud06c\uce74\ub4dc|KR/C/LDD|",
                "\ud55c\ud654\ud22c\uc790CMA|KR/B/HWM|", "\ud558\uc774\ud22c\uc790CMA|KR/B/HIM|",
                "\uc0b0\ub9bc\uc870\ud569|KR/B/SRB|", "\ud604\ub300\uc99d\uad8cCMA|KR/B/HRM|",
                "\uc6b0\ub9ac\uc885\uae08CMA|KR/B/WRM|", "\ud55c\uad6d\ud22c\uc790CMA|KR/B/KIM|",
                "\ub300\uc2e0\uc99d\uad8cCMA|KR/B/DSM|", "\uba54\ub9ac\uce20\uc885\uae08CMA|KR/B/MZM|",
                "HMC\uc99d\uad8cCMA|KR/B/HCM|", "\ud604\ub300\uccb4\ud06c\uce74\ub4dc|KR/C/HDD|",
                "JB\uccb4\ud06c\uce74\ub4dc|KR/C/JBD|", "\ud604\ub300\uc99d\uad8c\uccb4\ud06c|KR/C/HRD|",
                "\uc8fc\uba38\ub2c8\uce74\ub4dc|KR/C/ZMP|", "\ud604\ub300\ubcf5\uc9c0\uce74\ub4dc|KR/C/HDW|",
                "NH\uc99d\uad8cCMA|KR/B/NRM|", "\uc610\ub85c\ud398\uc774|KR/C/YLP|",
                "\uc528\ud2f0\uccb4\ud06c\uce74\ub4dc|KR/C/CTD|"};

        // Card renumbering: collect used IDs and rebuild the card list from them
        final ArrayList<Integer> used = new ArrayList<>();
        ContentValues cv = new ContentValues();
        
        // Names are joined with a trailing space and later tested with contains(). A card whose
        // name appears anywhere inside a listed name therefore counts as listed too.
        String usedCardName = ""; // names of the cards listed so far
        
        Cursor cr = db.query(true, "cardlist", new String[]{"_id", "d_name", "d_aicode", "d_aistr", "d_attr", "d_sort"}, null, null, null, null, "d_sort ASC", null);
        if (cr!=null) {
            cr.moveToFirst();
            for (int i=0; i<cr.getCount(); i++) {
            	usedCardName = new StringBuilder(usedCardName).append(cr.getString(cr.getColumnIndex("d_name"))).append(" ").toString();
                cr.moveToNext();
            }
            cr.close();
        }
        // The card names must already be read into usedCardName at this point, because the whole
        // cardlist is emptied here. It is then rebuilt only from card ids that spendings or
        // shortcuts still reference.
        db.delete("cardlist", null, null);

        String rec = "";
        int cardid;
        Cursor srcur;
        srcur = db.query(true, "spendinglist", new String[]{"_id", "s_date", "s_time", "s_where", "s_memo", "s_card", "s_cate", "s_subcate", "s_price", "s_cardmonth", "s_ipter", "s_oraw"}, null, null, null, null, "s_date DESC", null);
        if (srcur != null) {
            srcur.moveToFirst();
            for (int k=0; k<srcur.getCount(); k++) {
                rec = srcur.getString(srcur.getColumnIndex("s_card"));
                // Card text that is not an integer is counted as id 0, which the rebuild below
                // skips.
                try { cardid = Integer.parseInt(rec); } catch (Exception e) { cardid = 0; }
                boolean exist0 = false;
                // The comparison unboxes the Integer, so it compares values and not references.
                // Each id enters used at most once.
                for (int i=0; i<used.size(); i++) {
                    if (used.get(i) == cardid) {exist0 = true; break;}
                }
                if (!exist0) used.add(cardid);
                srcur.moveToNext();
            }
            srcur.close();
        }
        srcur = db.query(true, "shortcutlist", new String[]{"_id", "h_aumode", "h_audate", "h_where", "h_memo", "h_card", "h_cate", "h_subcate", "h_price"}, null, null, null, null, null, null);
        if (srcur != null) {
            srcur.moveToFirst();
            for (int k=0; k<srcur.getCount(); k++) {
                rec = srcur.getString(srcur.getColumnIndex("h_card"));
                try { cardid = Integer.parseInt(rec); } catch (Exception e) { cardid = 0; }
                boolean exist0 = false;
                for (int i=0; i<used.size(); i++) {
                    if (used.get(i) == cardid) {exist0 = true; break;}
                }
                if (!exist0) used.add(cardid);
                srcur.moveToNext();
            }
            srcur.close();
        }
        
        // Sort positions are given out in the order ids were first met: spendings newest first,
        // then shortcuts. They do not follow the old d_sort order. Example: used = [3, 0, 7, 5]
        // with 3 and 5 listed before gives 3 position 1, 5 position 2, and 7 position 10001 with
        // d_attr "hide".
        int index0 = 1;
        for (int i=0; i<used.size(); i++) {
            // Id 0 is what unparsable card text turns into, and it never gets a cardlist row.
            if (used.get(i) == 0) continue;
            // The stored card id is used directly as an index into aiCardCode. A negative id, or
            // one at or past aiCardCode.length, throws here and stops the rest of the migration.
            // Each entry is split on '|' into name, d_aicode and d_aistr.
            final String[] items = AppUtils.splitToArray(aiCardCode[used.get(i)], '|', 3, false);
            cv.clear();
            // The old id is written explicitly, so every s_card and h_card value that pointed at
            // this card still points at the same row.
            cv.put("_id", used.get(i));
            cv.put("d_name", items[0]);
            cv.put("d_aicode", items[1]);
            cv.put("d_aistr", items[2]);
            cv.put("d_attr", usedCardName.contains(items[0]) ?"": "hide"); // cards not listed before are hidden
            cv.put("d_sort", AppUtils.padNumber(Locale.US, 
            				usedCardName.contains(items[0]) ? index0++ : 10001, 5)); // cards listed before come first, in order
            db.insert("cardlist", null, cv);
        }
    }

    public static void migrateBudgets(LedgerDatabase ledger, SQLiteDatabase db) {
        ledger.getClass();

        final ContentValues cv = new ContentValues();

        // migrate budget: expand category id (b_cateid) into "superid,childid". -1 becomes 'ALL'; rows whose category is missing are deleted.
        final ArrayList<Long> bigid = new ArrayList<Long>();
        final ArrayList<Long> bignullid = new ArrayList<Long>();
        final ArrayList<String> bigcateid2 = new ArrayList<String>();
        final ArrayList<String> bigname2 = new ArrayList<String>();

        bigid.clear(); bignullid.clear(); bigcateid2.clear(); bigname2.clear();
        Cursor bigc = db.query(true, "budget", new String[]{"_id", "b_month", "b_cateid", "b_budget", "b_cardid", "b_name", "b_sort", "b_arg"}, null, null, null, null, null, null);
        if (bigc!= null) {
            bigc.moveToFirst();
            for (int k=0; k<bigc.getCount(); k++) {
                long bigid0; try {bigid0 = Long.parseLong(bigc.getString(bigc.getColumnIndex("_id")));} catch (Exception e) {bigid0=0;}
                // An unparsable b_cateid becomes 0 and is looked up like any other id. Category 0
                // is not found, so the budget is deleted.
                long bigcate0; try {bigcate0 = Long.parseLong(bigc.getString(bigc.getColumnIndex("b_cateid")));} catch (Exception e) {bigcate0=0;}
                // -1 means all categories. migrateValues produces it from the older 0, so these
                // rows get "ALL" and the name from R.string.bgf_jya.
                if (bigcate0 != -1) {
                    Cursor catec1 = db.query(true, "catelist", new String[]{"_id", "c_name", "c_super", "c_sort", "c_attr"}, "_id='" + bigcate0 + "'", null, null, null, null, null);
                    long bigsuper0;
                    String bigname0;
                    if (catec1!=null) {
                        catec1.moveToFirst();
                        if (catec1.getCount() != 0) {
                            // An unparsable c_super becomes 0, so the category is treated as top
                            // level.
                            try {bigsuper0 = Long.parseLong(catec1.getString(catec1.getColumnIndex("c_super")));} catch (Exception e) {bigsuper0=0;}
                            bigname0 = catec1.getString(catec1.getColumnIndex("c_name")); if (bigname0 == null || bigname0.trim().length() == 0) bigname0 = "";
                        } else { bigsuper0 = -1; bigname0 = "NONAME"; }
                        catec1.close();
                    } else { bigsuper0 = -1; bigname0 = "NONAME"; }
                    // Budgets are rewritten as "super,child". A top-level category (c_super 0)
                    // becomes "cate,-1", and a child becomes "super,cate". Example: category 12 at
                    // top level gives "12,-1", and category 15 under 12 gives "12,15".
                    if (bigsuper0 == 0) {
                        bigid.add(bigid0); bigcateid2.add(""+bigcate0+",-1"); bigname2.add(bigname0.trim());
                    } else if (bigsuper0 == -1) {
                        bignullid.add(bigid0);
                    } else {
                        bigid.add(bigid0); bigcateid2.add(""+bigsuper0+","+bigcate0); bigname2.add(bigname0.trim());
                    }
                } else {
                    // ledger.first must be a Context here, which the constructors of kinds 15, 16
                    // and 3 supply.
                    bigid.add(bigid0); bigcateid2.add("ALL"); bigname2.add(((Context) ledger.first).getString(R.string.bgf_jya));
                }
                bigc.moveToNext();
            }
            bigc.close();
        }
        // Updates and deletes run only after the budget cursor is closed. Rows are collected first
        // and written afterwards.
        for (int i=0; i<bigid.size(); i++) {
            cv.clear();
            cv.put("b_cateid", bigcateid2.get(i).trim());
            cv.put("b_name", bigname2.get(i).trim());
            // Budgets covering all categories get sort "000", ahead of every numbered entry.
            if (bigcateid2.get(i).trim().equals("ALL")) cv.put("b_sort", String.format(Locale.US, "%03d", 0));
            db.update("budget", cv, "_id=\"" + bigid.get(i) + "\"", null);
        }
        for (int i=0; i<bignullid.size(); i++) {                   
            db.delete("budget", "_id='" + bignullid.get(i) + "'", null);
        }
    }

    // Constructors
    /**
     * Three resource arrays chosen by exporterAttr, one set for spending and one for earning.
     */
    public LedgerDatabase(Context ctx, boolean exporterAttr) {
        this.kind = 15;
        this.first = ctx.getResources().getStringArray(exporterAttr ? R.array.spb_keyword_autocate_exp : R.array.spb_keyword_autocate_inc);
        this.second = ctx.getResources().getStringArray(exporterAttr ? R.array.spb_keyword_autocate_exp_tail : R.array.spb_keyword_autocate_inc_tail);
        this.third = ctx.getResources().getStringArray(exporterAttr ? R.array.spb_cate_exp : R.array.spb_cate_inc);
    }

    /**
     * Only the Context is set. openDatabase or openDatabaseNamed must run before any table method,
     * because they fill second and third.
     */
    public LedgerDatabase(Context ctx) {
        this.kind = 16;
        this.first = ctx;
    }

    /**
     * The original icon and description are saved, so setActionBarDescription(0) can restore the
     * description.
     */
    public LedgerDatabase(Toolbar toolbar) {
        this.kind = 0;
        this.first = toolbar;
        this.second = toolbar.getNavigationIcon();
        this.third = toolbar.getNavigationContentDescription();
    }

    /** A kind-16 database opened readable (0) or writable (1). */
    public static LedgerDatabase open(Context ctx, int mode) {
        LedgerDatabase db = new LedgerDatabase(ctx);
        db.openDatabase(mode);
        return db;
    }

    // Low-level open helper with modes:
    /**
     * Creates the SpendingDbHelper and opens the database into this.third.
     * mode = 0 -> readable
     * mode = 1 -> writable
     * other modes leave the database unchanged
     */
    public final void openDatabase(int mode) {
        // Each call creates a new helper in second. first must be a Context.
        this.second = new SpendingDbHelper((Context)this.first, this);
        switch (mode) {
            case 0: this.third = ((SQLiteOpenHelper)this.second).getReadableDatabase(); break;
            case 1: this.third = ((SQLiteOpenHelper)this.second).getWritableDatabase(); break;
        }
    }

    // Opens a database by name using SpendingDbHelper
    /**
     * Open the named database readable and assign it to this.third.
     */
    public final void openDatabaseNamed(String dbPath) {
        this.second = new SpendingDbHelper(this, (Context)this.first, dbPath);
        // getReadableDatabase returns a writable database unless it can only be opened read-only.
        this.third = ((SQLiteOpenHelper)this.second).getReadableDatabase();
    }

    // Checks if primary tables exist (used to detect already initialized DBs)
    /**
     * Check that all primary tables exist in the current database.
     * Returns true when all expected tables are found, false otherwise.
     */
    public final boolean tablesExist() {
        // Only the seven tables created under create0 are checked. It stops at the first missing
        // one, and grouplist and the tables after it are not checked.
        boolean haveAll = true;
        Cursor c;

        c = ((SQLiteDatabase)this.third).rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'spendinglist'", null);
        if (c != null) {
            haveAll = c.getCount() > 0;
            c.close();
        } else haveAll = false;
        if (!haveAll) return false;

        c = ((SQLiteDatabase)this.third).rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'earninglist'", null);
        if (c != null) {
            haveAll = c.getCount() > 0;
            c.close();
        } else haveAll = false;
        if (!haveAll) return false;

        c = ((SQLiteDatabase)this.third).rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'shortcutlist'", null);
        if (c != null) {
            haveAll = c.getCount() > 0;
            c.close();
        } else haveAll = false;
        if (!haveAll) return false;

        c = ((SQLiteDatabase)this.third).rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'catelist'", null);
        if (c != null) {
            haveAll = c.getCount() > 0;
            c.close();
        } else haveAll = false;
        if (!haveAll) return false;

        c = ((SQLiteDatabase)this.third).rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'ecatelist'", null);
        if (c != null) {
            haveAll = c.getCount() > 0;
            c.close();
        } else haveAll = false;
        if (!haveAll) return false;

        c = ((SQLiteDatabase)this.third).rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'cardlist'", null);
        if (c != null) {
            haveAll = c.getCount() > 0;
            c.close();
        } else haveAll = false;
        if (!haveAll) return false;

        c = ((SQLiteDatabase)this.third).rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = 'budget'", null);
        if (c != null) {
            haveAll = c.getCount() > 0;
            c.close();
        } else haveAll = false;
        if (!haveAll) return false;

        return true;
    }

    // Closes SpendingDbHelper
    /**
     * Close the underlying SpendingDbHelper.
     */
    public final void closeHelper() {
        ((SpendingDbHelper)this.second).close();
    }

    // Transaction helpers for batched writes
    /**
     * Begin a DB transaction on the underlying SQLiteDatabase.
     */
    public final void beginTransaction() {
        ((SQLiteDatabase)this.third).beginTransaction();
    }

    /**
     * Mark the current DB transaction as successful.
     */
    public final void setTransactionSuccessful() {
        ((SQLiteDatabase)this.third).setTransactionSuccessful();
    }

    /**
     * End the current DB transaction.
     */
    public final void endTransaction() {
        ((SQLiteDatabase)this.third).endTransaction();
    }

    /*
    * Card function start
    */
    /**
     * Get the card code (d_aicode) by id.
     *
     * @param id Card id.
     * @return Card code or empty string if not found.
     */
    public final String getCardCode(long id) {
        String result = "";
		Cursor cr = ((SQLiteDatabase)this.third).query(true, "cardlist",
                new String[]{"_id", "d_name", "d_aicode", "d_aistr", "d_attr", "d_sort"},
                "_id='"+id+"'"
                , null, null, null, null, null);
		
        if (cr!=null) { 
        	cr.moveToFirst();
            // "" when no card has the id.
            result = (cr.getCount() == 0) ?"" :cr.getString(cr.getColumnIndex("d_aicode"));
            cr.close();
        }
		return result;
    }

    /**
     * Query card by code.
     *
     * @param code Card code string.
     * @return Cursor positioned on match or null.
     */
    public final Cursor queryCardByCode(String code) {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "cardlist",
                new String[]{"_id", "d_name", "d_aicode", "d_aistr", "d_attr", "d_sort"},
                "d_aicode=?"
                , new String[]{code}, null, null, null, null);
        // The caller owns the cursor and must close it. It already sits on the first row when one
        // exists. Distinct queries still keep every row because _id is selected.
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Query all cards sorted by sort field.
     *
     * @return Cursor with all card rows or null.
     */
    public final Cursor queryCards() {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "cardlist",
                new String[]{"_id", "d_name", "d_aicode", "d_aistr", "d_attr", "d_sort"}
                , null, null, null, null, "d_sort ASC", null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }
    /**
     * Query card name by id.
     *
     * @param id Card ID.
     * @return Card name string or empty.
     */
    public final String getCardName(long id) {
        String result = "";
		Cursor cr = ((SQLiteDatabase)this.third).query(true, "cardlist",
                new String[]{"_id", "d_name", "d_aicode", "d_aistr", "d_attr", "d_sort"},
                "_id='"+id+"'"
                , null, null, null, null, null);
		
        if (cr!=null) { 
        	cr.moveToFirst();
            result = (cr.getCount() == 0) ?"" :cr.getString(cr.getColumnIndex("d_name"));
            cr.close();
        }
		return result;
    }
 
    /*
    * Card function end
    */


    /*
    * Shortcut function start
    */
    /**
     * Update shortcut row.
     */
    public final void updateShortcut(double price, int mode, int date, long id, long card, long cate, long subcate, String where, String memo) {
        // "#.###" with US symbols writes at most three decimals, a '.' separator and no grouping.
        // Example: 1234.5678 becomes "1234.568" and 12.0 becomes "12".
        NumberFormat format = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
        ContentValues cv = new ContentValues();
        cv.put("h_aumode", mode);
        cv.put("h_audate", date);
        cv.put("h_where", where);
        cv.put("h_memo", memo);
        cv.put("h_card", card);
        cv.put("h_cate", cate);
        cv.put("h_subcate", subcate);
        cv.put("h_price", format.format(price));
        ((SQLiteDatabase)this.third).update("shortcutlist", cv, "_id=\"" + id + "\"", null);
    }

    /**
     * Replace a card id in all shortcuts.
     *
     * @param oldcard Old card ID.
     * @param newcard New card ID.
     */
    public final void updateShortcutCard(long oldcard, long newcard) {
        ContentValues cv = new ContentValues();
        cv.put("h_card", newcard);
        ((SQLiteDatabase)this.third).update("shortcutlist", cv, "h_card=\""+oldcard+"\"", null);
    }

    /**
     * Reset shortcut category/subcategory for a category.
     *
     * @param cate Category ID.
     * @param cardpref true for aumode 0-3, false for aumode 10-13.
     */
    public final void resetShortcutCate(long cate, boolean cardpref) {
        // Four updates cover aumode '0' to '3', or '10' to '13' when cardpref is false.
        int cardmode = (cardpref) ?0 :10;
        for (int i=0; i<4; i++) {
            ((SQLiteDatabase)this.third).execSQL("UPDATE shortcutlist SET h_cate='0', h_subcate='0' WHERE h_cate = '"+cate+"' AND h_aumode = '"+Integer.toString(i + cardmode)+"';");
        }
    }

    /**
     * Same aumode ranges as resetShortcutCate, clearing only the subcategory.
     */
    public final void resetShortcutSubcate(long subcate, boolean cardpref) {
        int cardmode = (cardpref) ?0 :10;
        for (int i=0; i<4; i++) {
	        ((SQLiteDatabase)this.third).execSQL("UPDATE shortcutlist SET h_subcate='0' WHERE h_subcate = '"+subcate+"' AND h_aumode = '"+Integer.toString(i + cardmode)+"';");
        }
    }

    /**
     * Delete all shortcut rows for a given card.
     *
     * @param cardid Card id whose shortcuts should be removed.
     */
    public final void deleteShortcutByCard(long cardid) {
        ((SQLiteDatabase)this.third).delete("shortcutlist", "h_card='"+cardid+"'", null);
    }

    /**
     * Query a shortcut row by id.
     *
     * @param id Shortcut id to query.
     * @return Cursor positioned at the record or null.
     */
    public final Cursor queryShortcutById(long id) {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "shortcutlist",
                new String[]{"_id", "h_aumode", "h_audate", "h_where", "h_memo", "h_card", "h_cate", "h_subcate", "h_price"}
                , "_id='"+id+"'"
                , null, null, null, null, null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Query all shortcut rows ordered by id.
     *
     * @return Cursor with all shortcuts or null.
     */
    public final Cursor queryShortcuts() {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "shortcutlist",
                new String[]{"_id", "h_aumode", "h_audate", "h_where", "h_memo", "h_card", "h_cate", "h_subcate", "h_price"}
                , null, null, null, null, "_id ASC", null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /*
    * Shortcut function end
    */


    /*
    * Category function start (includes subcategories)
    */
    /**
     * Insert category/subcategory entry.
     *
     * @param sort Display sort order.
     * @param superid Parent category ID.
     * @param name Display name.
     * @return Inserted row id.
     */
    public final long insertCategory(int sort, long superid, String name) {
        long id = 0;
        ContentValues cv = new ContentValues();
        cv.put("c_name", name);
        cv.put("c_super", superid);
        // Sort is zero-padded to three digits, so 7 becomes "007". Ordering compares text, so 1000
        // ("1000") sorts before 999 ("999"). Values must stay between 0 and 999 to order
        // correctly.
        cv.put("c_sort", String.format(Locale.US, "%03d", sort));
        cv.put("c_attr", "");
        id = ((SQLiteDatabase)this.third).insert("catelist", null, cv);
        return id;
    }
    
    /**
     * Update category sort index.
     *
     * @param sort New sort index.
     * @param id Category id to update.
     */
    public final void updateCategorySort(int sort, long id) {
        ContentValues cv = new ContentValues();
        cv.put("c_sort", String.format(Locale.US,"%03d",sort));
        ((SQLiteDatabase)this.third).update("catelist", cv, "_id=\"" + id + "\"", null);
    }

    /**
     * Reset category and subcategory to zero in spending rows of the given category.
     *
     * @param cate Category ID to reset.
     */
    public final void resetSpendingCategory(long cate) {
        ContentValues cv = new ContentValues();
        cv.put("s_cate", "0");
        cv.put("s_subcate", "0");
        ((SQLiteDatabase)this.third).update("spendinglist", cv, "s_cate=\""+cate+"\"", null);
    }  

    /**
     * Reset spending subcategory references after subcate deletion.
     *
     * @param subcate Subcategory ID to reset.
     */
    public final void resetSpendingSubcategory(long subcate) {
        ContentValues cv = new ContentValues();
        cv.put("s_subcate",  "0");
        ((SQLiteDatabase)this.third).update("spendinglist", cv, "s_subcate=\""+subcate+"\"", null);
    }

    /**
     * Set category/subcategory of a spending row.
     *
     * @param id Spending row id.
     * @param cate New category ID.
     * @param subcate New subcategory ID.
     */
    public final void updateSpendingCategory(long id, long cate, long subcate) {
        ContentValues cv = new ContentValues();
        cv.put("s_cate", cate);
        cv.put("s_subcate", subcate);
        ((SQLiteDatabase)this.third).update("spendinglist", cv, "_id=\""+id+"\"", null);
    }  

    /**
     * Set category/subcategory of all spending rows of a card month bucket.
     *
     * @param cardmonth Card month key (stored as key + 1000).
     */
    public final void updateSpendingCategoryMonth(long cardmonth, long cate, long subcate) {
        // The stored s_cardmonth is key + 1000, so key 5 matches rows holding '1005'.
        // insertSpending stores month_type as given, so it takes the already offset value.
        ContentValues cv = new ContentValues();
        cv.put("s_cate", cate);
        cv.put("s_subcate", subcate);
        ((SQLiteDatabase)this.third).update("spendinglist", cv, "s_cardmonth='"+(cardmonth + 1000L)+"'", null);
    }

    /**
     * Delete a category row by id.
     *
     * @param id Category id to delete.
     */
    public final void deleteCategory(long id) {
        ((SQLiteDatabase)this.third).delete("catelist", "_id=\"" + id + "\"", null);
    }

    /**
     * Delete categories by parent (superid) id.
     *
     * @param id Parent category id.
     */
    public final void deleteCategoriesBySuper(long id) {
        ((SQLiteDatabase)this.third).delete("catelist", "c_super=\""+id+"\"", null);
    }

    /**
     * Query all categories ordered by sort.
     *
     * @return Cursor with categories or null.
     */
    public final Cursor queryCategories() {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "catelist",
                new String[]{"_id", "c_name", "c_super", "c_sort", "c_attr"}
                , null, null, null, null, "c_sort ASC", null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /*
    * Category function end
    */


    /*
    * Ecategory function start (Earning categories)
    */
    /**
     * Insert earning category/subcategory entry.
     *
     * @param sort Display sort order.
     * @param superid Parent category ID.
     * @param name Display name.
     * @return Inserted row id.
     */
    public final long insertEcategory(int sort, long superid, String name) {
        long id = 0;
        ContentValues cv = new ContentValues();
        cv.put("ec_name", name);
        cv.put("ec_super", superid);
        cv.put("ec_sort", String.format(Locale.US, "%03d", sort));
        cv.put("ec_attr", "");
        id = ((SQLiteDatabase)this.third).insert("ecatelist", null, cv);
        return id;
    }
    
    /**
     * Update earning category sort index.
     *
     * @param sort New sort index.
     * @param id Category id to update.
     */
    public final void updateEcategorySort(int sort, long id) {
        ContentValues cv = new ContentValues();
        cv.put("ec_sort", String.format(Locale.US, "%03d", sort));
        ((SQLiteDatabase)this.third).update("ecatelist", cv, "_id=\"" + id + "\"", null);
    }

    /**
     * Reset earning subcategory references after subcate deletion.
     *
     * @param subcate Subcategory ID to reset.
     */
    public final void resetEarningSubcate(long subcate) {
        ContentValues cv = new ContentValues();
        cv.put("e_subcate", "0");
        ((SQLiteDatabase)this.third).update("earninglist", cv, "e_subcate=\""+subcate+"\"", null);
    }
    
    /**
     * Delete an earning category row by id.
     *
     * @param id Category id to delete.
     */
    public final void deleteEcategory(long id) {
        ((SQLiteDatabase)this.third).delete("ecatelist", "_id=\"" + id + "\"", null);
    }

    /**
     * Delete earning categories by parent (superid) id.
     *
     * @param id Parent category id.
     */
    public final void deleteEcategoriesBySuper(long id) {
        ((SQLiteDatabase)this.third).delete("ecatelist", "ec_super=\""+id+"\"", null);
    }

    /**
     * Query all earning categories ordered by sort.
     *
     * @return Cursor with categories or null.
     */
    public final Cursor queryEcategories() {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "ecatelist",
                new String[]{"_id", "ec_name", "ec_sort", "ec_super", "ec_attr"}
                , null, null, null, null, "ec_sort ASC", null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /*
    * Ecategory function end
    */


    /*
    * Group function start
    */
    /**
     * Insert a group row into balacntlist.
     *
     * @return Inserted row id.
     */
    public final long insertGroup(String type, String content) {
        long id = 0;
        ContentValues cv = new ContentValues();
        cv.put("ba_kind", "group");
        cv.put("ba_group", -1L);
        cv.put("ba_date", type);
        cv.put("ba_title", content.trim());
        cv.put("ba_memo", "");
        cv.put("ba_content", "");
        cv.put("ba_limit", "");
        cv.put("ba_main", "false");
        cv.put("ba_attr", "");
        cv.put("ba_drza", "");
        cv.put("ba_drzb", "");
        cv.put("ba_drzc", "");
        // Groups start at sort "01000". The five-digit padding keeps text order equal to numeric
        // order up to 99999.
        cv.put("ba_sort", String.format(Locale.US, "%05d", 1000));
        id = ((SQLiteDatabase)this.third).insert("balacntlist", null, cv);
        return id;
    }

    /**
     * Delete a balacntlist row by id.
     *
     * @param id Row id to delete.
     */
    public final void deleteBalance(long id) {
        ((SQLiteDatabase)this.third).delete("balacntlist", "_id=\"" + id + "\"", null);
    }   

    /**
     * Query all groups in balacntlist ordered by sort.
     *
     * @return Cursor with group rows or null.
     */
    public final Cursor queryBalanceGroups() {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "balacntlist",
                new String[]{"_id", "ba_kind", "ba_group", "ba_date", "ba_title", "ba_memo", "ba_content", "ba_limit", "ba_main", "ba_attr", "ba_drza", "ba_drzb", "ba_drzc", "ba_sort"}
        		, "ba_kind=\"group\"", null, null, null, "ba_sort ASC", null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Query all grouplist rows ordered by sort.
     *
     * @return Cursor with grouplist rows or null.
     */
    public final Cursor queryGroups() {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "grouplist",
                new String[]{"_id", "g_kind", "g_name", "g_content", "g_attr", "g_sort"}
                , null, null, null, null, "g_sort ASC", null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Query account items for a group. Use group=-1 to get items of all groups.
     *
     * @param group Group id or -1 for all.
     * @return Cursor with account rows or null.
     */
    public final Cursor queryBalanceItems(long group) {
        String premMain = "";
        // -1 selects items of every group.
        if (group == -1) premMain = "ba_kind='item'";
        else premMain = "ba_kind='item' AND ba_group='" + group + "'";

        Cursor cr = ((SQLiteDatabase)this.third).query(true, "balacntlist",
                new String[]{"_id", "ba_kind", "ba_group", "ba_date", "ba_title", "ba_memo", "ba_content", "ba_limit", "ba_main", "ba_attr", "ba_drza", "ba_drzb", "ba_drzc", "ba_sort"}
        		, premMain, null, null, null, "ba_sort ASC", null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }   

    /**
     * Update the group id for an account (move between groups).
     *
     * @param id Account id to update.
     * @param group New group id to assign.
     */
    public final void updateBalanceGroup(long id, long group) {
		ContentValues cv = new ContentValues();
		cv.put("ba_group", group);
		((SQLiteDatabase)this.third).update("balacntlist", cv, "_id=\"" + id + "\"", null);
    }

    /**
     * Update sort index for a balacntlist row.
     *
     * @param sort New sort index value.
     * @param id Row id to update.
     */
    public final void updateBalanceSort(int sort, long id) {
        ContentValues cv = new ContentValues();
        // Example: 42 is stored as "00042".
        cv.put("ba_sort", String.format(Locale.US, "%05d", sort));
        ((SQLiteDatabase)this.third).update("balacntlist", cv, "_id=\"" + id + "\"", null);
    }
    /*
    * Group function end
    */



    /*
    * Budget function start
    */
    /**
     * Insert a budget row into budget table. Does nothing when the year is 0.
     */
    public final void insertBudget(int y, int m, int d, String n, String c1, String c2, double b) {
        String fdate;
        NumberFormat format = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
        // A year of 0 inserts nothing.
        if (y == 0) return;
        else if (m == 0) fdate = Integer.toString(y);
        else if (d == 0) fdate = String.format(Locale.US, "%04d", y)+"-"+String.format(Locale.US, "%02d", m);
        else fdate = AppUtils.formatDate(y, m, d);

        ContentValues cv = new ContentValues();
        cv.put("b_month", fdate);
        cv.put("b_name", n);
        cv.put("b_cateid", AppUtils.isBlank(c1) ?"ALL" :c1);
        cv.put("b_cardid", AppUtils.isBlank(c2) ?"ALL" :c2);
        cv.put("b_budget", format.format(b));
        // New budgets get sort 101, after the "000" given to budgets covering all categories.
        cv.put("b_sort", AppUtils.padNumber(Locale.US, 101, 3));
        cv.put("b_arg", "");
        ((SQLiteDatabase)this.third).insert("budget", null, cv);
    }
    
    /**
     * Update an existing budget row with new budget, name or target category/card.
     */
    public final void updateBudget(long id, String n, String c1, String c2, double b) {
        NumberFormat format = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
        boolean noc1, noc2;
        // Null or whitespace-only targets are stored as "ALL".
        noc1 = !(c1!=null && (c1.trim().length()!= 0));
        noc2 = !(c2!=null && (c2.trim().length()!= 0));

        ContentValues cv = new ContentValues();
        cv.put("b_name", n);
        cv.put("b_cateid", noc1 ?"ALL" :c1);
        cv.put("b_cardid", noc2 ?"ALL" :c2);
        cv.put("b_budget", format.format(b));
        ((SQLiteDatabase)this.third).update("budget", cv, "_id=\"" + id + "\"", null);
    }

    /**
     * Update budget sort order.
     *
     * @param sort New sort index.
     * @param id Budget id to update.
     */
    public final void updateBudgetSort(int sort, long id) {
        ContentValues cv = new ContentValues();
        cv.put("b_sort", String.format(Locale.US, "%03d", sort));
        ((SQLiteDatabase)this.third).update("budget", cv, "_id=\"" + id + "\"", null);
    }  

    /**
     * Delete a budget row by id.
     *
     * @param id Budget id to delete.
     */
    public final void deleteBudget(long id) {
        ((SQLiteDatabase)this.third).delete("budget", "_id='"+id+"'", null);
    }  

    /**
     * Query budgets of a year (m == 0), a month (d == 0) or a day.
     *
     * @return Cursor of budget rows ordered by sort.
     */
    public final Cursor queryBudgetsByMonth(int y, int m, int d) {
        String fdate;
        if (m == 0) fdate = Integer.toString(y);
        else if (d == 0) fdate = String.format(Locale.US, "%04d", y)+"-"+String.format(Locale.US, "%02d", m);
        else fdate = AppUtils.formatDate(y, m, d);

        Cursor cr = ((SQLiteDatabase)this.third).query(true, "budget",
                new String[]{"_id", "b_month", "b_cateid", "b_budget", "b_cardid", "b_name", "b_sort", "b_arg"}
                , "b_month='"+fdate+"'", null, null, null, "b_sort ASC", null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Find existing budget id matching scope.
     *
     * @return Budget id or -1 when not found.
     */
    public final long findBudgetId(int y, int m, int d, String c1, String c2) {
        long searchId = -1;
        String premMain;
        Cursor cursor = null;
        String fdate;
        boolean noc1, noc2;

        noc1 = !(c1!=null && (c1.trim().length()!= 0)); noc2 = !(c2!=null && (c2.trim().length()!= 0));

        if (m == 0) fdate = Integer.toString(y);
        else if (d == 0) fdate = String.format(Locale.US, "%04d", y)+"-"+String.format(Locale.US, "%02d", m);
        else fdate = AppUtils.formatDate(y, m, d);

        premMain = "b_month=? AND b_cateid=? AND b_cardid=?";
        // The key is built exactly as insertNewBudget builds it, so a lookup only finds rows
        // stored with the same year, month and day form.
        String[] premArgs = new String[]{fdate, (noc1 ?"ALL" :c1), (noc2 ?"ALL" :c2)};

        cursor = ((SQLiteDatabase)this.third).query(true, "budget", new String[]{"_id", "b_month", "b_cateid", "b_budget", "b_cardid", "b_name", "b_sort", "b_arg"}
        , premMain, premArgs, null, null, null, null);
        if (cursor!=null) {
            cursor.moveToFirst();
            // The first match wins. An unparsable id is returned as -1, the same as no match.
            if (cursor.getCount() >= 1) {
                try {
                    searchId = Long.parseLong(cursor.getString(cursor.getColumnIndex("_id")));
                } catch (Exception e) {
                    searchId = -1;
                }
            }
            cursor.close();
        }
        return searchId;
    }

    /*
    * Budget function end
    */


    /*
    * Spending function start
    */
    /**
     * Insert into spending table.
     *
     * @param price Amount.
     * @param year Year, clamped to 2000-2050.
     * @param month Month, clamped to 1-12.
     * @param day Day, clamped to 1-31; 50 is kept.
     * @param hour Hour, clamped to 0-23 unless month_type >= 1000.
     * @param min Minute, clamped to 0-59 unless month_type >= 1000.
     * @param card Card ID.
     * @param cate Category ID.
     * @param subcate Subcategory ID.
     * @param month_type Stored in s_cardmonth; 0 becomes 1.
     * @param ipter Stored in s_ipter.
     * @param body Where/body description.
     * @param memo Memo text.
     * @return Inserted row id.
     */
    public final long insertSpending(double price, int year, int month, int day, int hour, int min, long card, long cate, long subcate, long month_type, long ipter, String body, String memo) {
        NumberFormat format = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));//유의 : 구분문자사용시 . 으로 사용해야 함
        long id = 0;
        final ContentValues cv = new ContentValues();
        // A month_type of 0 is stored as 1. This matches migrateValues, which rewrites s_cardmonth
        // '0' to '1', so no row keeps 0.
        if (month_type == 0) month_type = 1;
        if (year < 2000) year = 2000; else if (year > 2050) year = 2050;     
        if (month < 1) month = 1; else if (month > 12) month = 12;
        // Day 50 is passed through unclamped. Any other day is forced into 1 to 31.
        if (day != 50) {
            if (day < 1) day = 1; else if (day > 31) day = 31;
        }
        // The upper clamp for hour and minute is skipped when month_type is 1000 or more, but the
        // lower clamp always applies. Example: hour 30 is stored as "30:.." with month_type 1005,
        // and as "23:.." with month_type 1.
        if (hour<0) hour = 0; else if (hour>23 && month_type<1000) hour = 23;
        if (min<0) min = 0; else if (min>59 && month_type<1000) min = 59;

        cv.put("s_date", AppUtils.formatDate(year, month, day));
        cv.put("s_time", String.format(Locale.US, "%02d:%02d", hour, min));
        // A blank place is stored as the lan_noinput text in parentheses. first must be a Context.
        cv.put("s_where", (body!=null && (body.trim().length()!= 0)) ?body :("("+ ((Context) this.first).getString(R.string.lan_noinput) +")"));
        cv.put("s_memo", memo);
        cv.put("s_card", card);
        cv.put("s_cate", cate);
        cv.put("s_subcate", subcate);
        cv.put("s_price", format.format(price));
        cv.put("s_cardmonth", month_type);
        cv.put("s_ipter", ipter);
        cv.put("s_oraw", "");
        id = ((SQLiteDatabase)this.third).insert("spendinglist", null, cv);
        return id;
    }

    /**
     * Update spending row, with the same clamping as insertSpending.
     */
    public final void updateSpending(double price, int year, int month, int day, int hour, int min, long id, long cdid, long cate, long subcate, long month_type, String body, String memo) {
        // s_ipter and s_oraw are left unchanged on update.
        NumberFormat format = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
        ContentValues cv = new ContentValues();
        if (month_type == 0) month_type = 1;
        if (year < 2000) year = 2000; else if (year > 2050) year = 2050;     
        if (month < 1) month = 1; else if (month > 12) month = 12;
        if (day != 50) {
            if (day < 1) day = 1; else if (day > 31) day = 31;
        }
        if (hour<0) hour = 0; else if (hour>23 && month_type<1000) hour = 23;
        if (min<0) min = 0; else if (min>59 && month_type<1000) min = 59;

        cv.put("s_date", AppUtils.formatDate(year, month, day));
        cv.put("s_time", String.format(Locale.US, "%02d:%02d", hour, min));
        cv.put("s_where", (body!=null && (body.trim().length()!= 0)) ?body :("("+ ((Context) this.first).getString(R.string.lan_noinput) +")"));
        cv.put("s_memo", memo);
        cv.put("s_card", cdid);
        cv.put("s_cate", cate);
        cv.put("s_subcate", subcate);
        cv.put("s_price", format.format(price));
        cv.put("s_cardmonth", month_type);
        ((SQLiteDatabase)this.third).update("spendinglist", cv, "_id=\"" + id + "\"", null);
    }

    /**
     * Update date, time, place, card and categories of a spending row (no clamping).
     */
    public final void updateSpendingRecord(long id, int year, int month, int day, int hour, int min, String body, long card, long cate, long subcate) {
        // Unlike updateSpending, nothing here is clamped and a blank place is stored as given.
        ContentValues cv = new ContentValues();
        cv.put("s_date", AppUtils.formatDate(year, month, day));
        cv.put("s_time", String.format(Locale.US, "%02d:%02d", hour, min));
        cv.put("s_where", body);
        cv.put("s_card", card);
        cv.put("s_cate", cate);
        cv.put("s_subcate", subcate);
        ((SQLiteDatabase)this.third).update("spendinglist", cv, "_id=\"" + id + "\"", null);
    }

    /**
     * Delete a spending row by id.
     *
     * @param id Spending id to delete.
     */
    public final void deleteSpending(long id) {
        ((SQLiteDatabase)this.third).delete("spendinglist", "_id='"+id+"'", null);
    }  
    /*
    * Spending function end
    */

    /*
    * Earning function start
    */
    /**
     * Insert into earninglist table.
     *
     * @param price Amount.
     * @param year Year, clamped to 2000-2050.
     * @param month Month, clamped to 1-12.
     * @param day Day, clamped to 1-31.
     * @param hour Hour, clamped to 0-23.
     * @param min Minute, clamped to 0-59.
     * @param body Where/body description.
     * @param memo Memo text.
     * @return Inserted row id.
     */
    public final long insertEarning(double price, int year, int month, int day, int hour, int min, long card, long cate, long subcate, long ipter, String body, String memo) {
        NumberFormat format = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));//유의 : 구분문자사용시 . 으로 사용해야 함
        long id = 0;
        final ContentValues cv = new ContentValues();
        if (year < 2000) year = 2000; else if (year > 2050) year = 2050;     
        if (month < 1) month = 1; else if (month > 12) month = 12;
        // Earnings have no special day 50, so every day is clamped to 1 to 31, and hour and minute
        // are always clamped.
        if (day < 1) day = 1; else if (day > 31) day = 31;
        if (hour<0) hour = 0; else if (hour>23) hour = 23;
        if (min<0) min = 0; else if (min>59) min = 59;

        cv.put("e_date", AppUtils.formatDate(year, month, day));
        cv.put("e_time", String.format(Locale.US, "%02d:%02d", hour, min));
        cv.put("e_where", (body!=null && (body.trim().length()!= 0)) ?body :("("+ ((Context) this.first).getString(R.string.lan_noinput) +")"));
        cv.put("e_memo", memo);
        cv.put("e_card", card);
        cv.put("e_cate", cate);
        cv.put("e_subcate", subcate);
        cv.put("e_price", format.format(price));
        cv.put("e_ipter", ipter);
        cv.put("e_oraw", "");
        id = ((SQLiteDatabase)this.third).insert("earninglist", null, cv);

        return id;
    }

    /**
     * Delete an earninglist row by id.
     *
     * @param id Earning id to delete.
     */
    public final void deleteEarning(long id) {
        ((SQLiteDatabase)this.third).delete("earninglist", "_id='"+id+"'", null);
    }  

    /**
     * Delete all earninglist rows of a card.
     *
     * @param card Card id.
     */
    public final void deleteEarningByCard(long card) {
        ((SQLiteDatabase)this.third).delete("earninglist", "e_card='"+card+"'", null);
    }

    /**
     * Update card id of an earninglist row by id.
     *
     * @param id Earning id to update.
     */
    public final void updateEarningCard(long id, long card) {
        ContentValues cv = new ContentValues();
        cv.put("e_card", card);
        ((SQLiteDatabase)this.third).update("earninglist", cv, "_id=\"" + id + "\"", null);
    }

    /**
     * Replace a card id in all earninglist rows.
     */
    public final void updateEarningCardByCard(long oldcard, long newcard) {
        ContentValues cv = new ContentValues();
        cv.put("e_card", newcard);
        ((SQLiteDatabase)this.third).update("earninglist", cv, "e_card=\"" + oldcard + "\"", null);
    }
    
    /**
     * Update category for an earninglist row by id.
     *
     * @param id Earning id to update.
     */
    public final void updateEarningCategory(long id, long cate, long subcate) {
        ContentValues cv = new ContentValues();
        cv.put("e_cate", cate);
        cv.put("e_subcate", subcate);
        ((SQLiteDatabase)this.third).update("earninglist", cv, "_id=\"" + id + "\"", null);
    }

    /**
     * Reset category and subcategory to zero in earning rows of the given category.
     *
     * @param cate Category ID to reset.
     */
    public final void resetEarningCategory(long cate) {
        ContentValues cv = new ContentValues();
        cv.put("e_cate", "0");
        cv.put("e_subcate", "0");
        ((SQLiteDatabase)this.third).update("earninglist", cv, "e_cate=\""+cate+"\"", null);
    }  

    /**
     * Query earninglist by date.
     *
     * @return Cursor with earning rows or null.
     */
    public final Cursor queryEarningsByDate(int year, int month, int day) {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "earninglist", new String[]{"_id", "e_date", "e_where", "e_memo", "e_cate", "e_price", "e_time", "e_card", "e_subcate", "e_ipter", "e_oraw"}
                , "e_date='"+AppUtils.formatDate(year, month, day)+"'", null, null, null, "e_time DESC, _id DESC", null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Query earninglist for a given card.
     *
     * @param card Card ID.
     * @param orderby Order clause.
     * @return Cursor with earning rows or null.
     */
    public final Cursor queryEarningsByCard(long card, String orderby) {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "earninglist",
                new String[]{"_id", "e_date", "e_where", "e_memo", "e_cate", "e_price", "e_time", "e_card", "e_subcate", "e_ipter", "e_oraw"}
                , "e_card='"+card+"'" , null, null, null
                , orderby
                , null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Query all earning rows.
     *
     * @param sort Order clause.
     * @return Cursor with earning rows or null.
     */
    public final Cursor queryEarnings(String sort) {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "earninglist",
                new String[]{"_id", "e_date", "e_where", "e_memo", "e_cate", "e_price", "e_time", "e_card", "e_subcate", "e_ipter", "e_oraw"}
        		, null, null, null, null, sort, null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Query a single earninglist row by id.
     *
     * @return Cursor positioned at the record or null.
     */
    public final Cursor queryEarningById(long id) {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "earninglist",
                new String[]{"_id", "e_date", "e_where", "e_memo", "e_cate", "e_price", "e_time", "e_card", "e_subcate", "e_ipter", "e_oraw"}
                , "_id='" + id + "'" 
                , null, null, null, null, null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /*
    * Earning function end
    */


    /**
     * Query all spending rows.
     *
     * @param sort Order clause.
     * @return Cursor with spending rows or null.
     */
    public final Cursor querySpendingOrdered(String sort) {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "spendinglist",
                new String[]{"_id", "s_date", "s_time", "s_where", "s_memo", "s_card", "s_cate", "s_subcate", "s_price", "s_cardmonth", "s_ipter", "s_oraw"}
                , null
                , null, null, null, sort, null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Query a spending by id.
     *
     * @param id Spending id.
     * @return Cursor positioned at the record or null.
     */
    public final Cursor querySpendingById(long id) {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "spendinglist",
                new String[]{"_id", "s_date", "s_time", "s_where", "s_memo", "s_card", "s_cate", "s_subcate", "s_price", "s_cardmonth", "s_ipter", "s_oraw"}
                , "_id='" + id + "'"
                , null, null, null, null, null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    public final String getSpendingDate(long id) {
        // "" is returned both for a missing row and for a null date.
        String result = "";
		Cursor cr = ((SQLiteDatabase)this.third).query(true, "spendinglist",
                new String[]{"_id", "s_date", "s_time", "s_where", "s_memo", "s_card", "s_cate", "s_subcate", "s_price", "s_cardmonth", "s_ipter", "s_oraw"}
                , "_id='" + id + "'"
                , null, null, null, null, null);
		
        if (cr!=null) { 
        	cr.moveToFirst();
            if (cr.getCount() >= 1) {
                result = cr.getString(cr.getColumnIndex("s_date"));
                if (result == null) result = "";
            } else {
                result = "";
            }
            cr.close();
        }
		return result;
    }

    /**
     * Query spending rows of a date, newest first.
     */
    public final Cursor querySpendingByDate(int year, int month, int day) {
        // Times are zero-padded "HH:mm", so descending text order is also descending clock order.
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "spendinglist",
                new String[]{"_id", "s_date", "s_time", "s_where", "s_memo", "s_card", "s_cate", "s_subcate", "s_price", "s_cardmonth", "s_ipter", "s_oraw"}
                , "s_date=\"" + AppUtils.formatDate(year, month, day) + "\""
                , null, null, null, "s_time DESC, _id DESC", null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Query spending rows with the given price, newest first.
     */
    public final Cursor querySpendingByPrice(double price) {
        // Prices are stored as formatted text, so matching needs the same "#.###" US format as the
        // insert. 12.0 formats as "12" and 12.3456 as "12.346".
        NumberFormat format = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "spendinglist",
                new String[]{"_id", "s_date", "s_time", "s_where", "s_memo", "s_card", "s_cate", "s_subcate", "s_price", "s_cardmonth", "s_ipter", "s_oraw"}
                , "s_price='" + format.format(price) + "'"
                , null, null, null, "s_date DESC, s_time DESC", null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Query spending rows for a given card.
     *
     * @param card Card ID.
     * @param orderby Order clause.
     * @return Cursor with spending rows or null.
     */
    public final Cursor querySpendingsByCard(long card, String orderby) {
		Cursor cr = ((SQLiteDatabase)this.third).query(true, "spendinglist",
                new String[]{"_id", "s_date", "s_time", "s_where", "s_memo", "s_card", "s_cate", "s_subcate", "s_price", "s_cardmonth", "s_ipter", "s_oraw"}
                , "s_card='"+card+"'"
                , null, null, null
                , orderby
                , null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Sum of spending prices for a given cardmonth bucket.
     *
     * @return Double sum (0 if none).
     */
    public final double sumSpendingByCardMonth(long key) {
        // Prices are parsed from text, and any row that fails to parse adds 0. With no matching
        // rows the sum is 0.
        double result = 0;
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "spendinglist",
                new String[]{"_id", "s_date", "s_time", "s_where", "s_memo", "s_card", "s_cate", "s_subcate", "s_price", "s_cardmonth", "s_ipter", "s_oraw"}
                , "s_cardmonth='"+(key + 1000L)+"'"
                , null, null, null, null, null);
        if (cr!=null) {
            cr.moveToFirst();
            double price0;
            for (int i=0; i < cr.getCount(); i++) {
                try {
                    price0 = Double.parseDouble(cr.getString(cr.getColumnIndex("s_price")));
                } catch (Exception e) {
                    price0 = 0;
                }
                result += price0;
                cr.moveToNext();
            }
            cr.close();
        }
        return result;
    }

    /**
     * Replace a card id in all spending rows.
     *
     * @param oldcard Old card ID.
     * @param newcard New card ID.
     */
    public final void updateSpendingCardByCard(long oldcard, long newcard) {
		ContentValues cv = new ContentValues();
		cv.put("s_card", newcard);
		((SQLiteDatabase)this.third).update("spendinglist", cv, "s_card=\"" + oldcard + "\"", null);
    }

    /**
     * Update spending's card id (single row).
     *
     * @param id Spending id to update.
     * @param newcard Card ID to assign.
     */
    public final void updateSpendingCard(long id, long newcard) {
		ContentValues cv = new ContentValues();
		cv.put("s_card", newcard);
		((SQLiteDatabase)this.third).update("spendinglist", cv, "_id=\"" + id + "\"", null);
    }

    /**
     * Set the card of all spending rows of a card month bucket.
     *
     * @param cardmonth Card month key (stored as key + 1000).
     */
    public final void updateSpendingCardMonth(long cardmonth, long newcard) {
		ContentValues cv = new ContentValues();
		cv.put("s_card", newcard);
		((SQLiteDatabase)this.third).update("spendinglist", cv, "s_cardmonth='" + (cardmonth + 1000L) + "'", null);
    }


    /*
    * Spending For Delete function 
    */

    /**
     * Delete spending rows with given card id.
     *
     * @param cardid Card ID whose spending rows should be removed.
     */
    public final void deleteSpendingByCard(long cardid) {
	    ((SQLiteDatabase)this.third).delete("spendinglist", "s_card='"+cardid+"'", null);
    }
    /**
     * Delete spending rows for given card month bucket.
     *
     * @param cardmonth Card month key (stored as key + 1000).
     */
    public final void deleteSpendingByCardMonth(long cardmonth) {
	    ((SQLiteDatabase)this.third).delete("spendinglist", "s_cardmonth='"+(cardmonth + 1000L)+"'", null);
    }


    /*
    * Spending For Delete function end
    */

    
    /*
    * Balance Data function start
    */
    /**
     * Insert into baldatalist table. Date and time are clamped.
     */
    public final void insertBaldata(String kind, long accnt, int year, int month, int day, int hour, int min, String title, String memo, double price) {
        NumberFormat format = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));//유의 : 구분문자사용시 . 으로 사용해야 함
        final ContentValues cv = new ContentValues();
        if (year < 2000) year = 2000; else if (year > 2050) year = 2050;     
        if (month < 1) month = 1; else if (month > 12) month = 12;
        if (day < 1) day = 1; else if (day > 31) day = 31;
        if (hour<0) hour = 0; else if (hour>23) hour = 23;
        if (min<0) min = 0; else if (min>59) min = 59;

        cv.put("bd_kind", kind);
        cv.put("bd_acnt", accnt);
        cv.put("bd_date", AppUtils.formatDate(year, month, day));
        cv.put("bd_time", String.format(Locale.US, "%02d:%02d", hour, min));
        // title and memo are trimmed, so null for either throws NullPointerException.
        cv.put("bd_title", title.trim());
        cv.put("bd_memo", memo.trim());
        cv.put("bd_price", format.format(price));
        cv.put("bd_attr", "");
        cv.put("bd_linked", "");
        cv.put("bd_value", "");
        cv.put("bd_drza", "");
        cv.put("bd_drzb", "");
        cv.put("bd_drzc", "");
        ((SQLiteDatabase)this.third).insert("baldatalist", null, cv);
    }

    /**
     * Update a baldatalist row. Date and time are clamped.
     */
    public final void updateBaldata(long id, String kind, long acnt, int year, int month, int day, int hour, int min, String title, String memo, double price) {
        NumberFormat format = new DecimalFormat("#.###", new DecimalFormatSymbols(Locale.US));//유의 : 구분문자사용시 . 으로 사용해야 함
        final ContentValues cv = new ContentValues();
        if (year < 2000) year = 2000; else if (year > 2050) year = 2050;     
        if (month < 1) month = 1; else if (month > 12) month = 12;
        if (day < 1) day = 1; else if (day > 31) day = 31;
        if (hour<0) hour = 0; else if (hour>23) hour = 23;
        if (min<0) min = 0; else if (min>59) min = 59;

        // bd_attr keeps its value, while the linked, value and drz fields are cleared.
        cv.put("bd_kind", kind);
        cv.put("bd_acnt", acnt);
        cv.put("bd_date", AppUtils.formatDate(year, month, day));
        cv.put("bd_time", String.format(Locale.US, "%02d:%02d", hour, min));
        cv.put("bd_title", title.trim());
        cv.put("bd_memo", memo.trim());
        cv.put("bd_price", format.format(price));
        cv.put("bd_linked", "");
        cv.put("bd_value", "");
        cv.put("bd_drza", "");
        cv.put("bd_drzb", "");
        cv.put("bd_drzc", "");
        ((SQLiteDatabase)this.third).update("baldatalist", cv, "_id=\"" + id + "\"", null);
    }

    /**
     * Query baldatalist rows of a kind, newest first.
     *
     * @param accnt Account ID or 0 for all.
     * @param kind Kind to match.
     * @return Cursor with baldata rows or null.
     */
    public final Cursor queryBaldataByKind(long accnt, String kind) {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "baldatalist",
                new String[]{"_id", "bd_kind", "bd_acnt", "bd_date", "bd_time", "bd_title", "bd_memo", "bd_price", "bd_attr", "bd_linked", "bd_value", "bd_drza", "bd_drzb", "bd_drzc"}
                , "bd_kind=?"+ ((accnt == 0) ?"" :" AND bd_acnt='"+accnt+"'")
                , new String[]{kind}, null, null
                , "bd_date DESC, bd_time DESC, _id DESC", null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Query baldatalist row by id.
     *
     * @return Cursor positioned at the record or null.
     */
    public final Cursor queryBaldataById(long id) {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "baldatalist",
                new String[]{"_id", "bd_kind", "bd_acnt", "bd_date", "bd_time", "bd_title", "bd_memo", "bd_price", "bd_attr", "bd_linked", "bd_value", "bd_drza", "bd_drzb", "bd_drzc"}
                , "_id='" + id + "'"
                , null, null, null, null, null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Delete a baldatalist row by id.
     *
     * @param id Baldata id to delete.
     */
    public final void deleteBaldata(long id) {
        ((SQLiteDatabase)this.third).delete("baldatalist", "_id=\"" + id + "\"", null);
    }
    /**
     * Delete all baldata rows for a given account.
     *
     * @param accnt Account id whose balance data should be removed.
     */
    public final void deleteBaldataByAccount(long accnt) {
        ((SQLiteDatabase)this.third).delete("baldatalist", "bd_acnt=\"" + accnt + "\"", null);
    }
    /*
    * Balance Data function end
    */



    /*
    * Last Date function start
    */
    /**
     * Query lastdatelist group rows ordered by sort.
     *
     * @return Cursor with matching rows.
     */
    public final Cursor queryLastDateGroups() {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "lastdatelist",
                new String[]{"_id", "l_kind", "l_group", "l_title", "l_memo", "l_alarm", "l_attr", "l_drza", "l_drzb", "l_drzc", "l_sort"}
                , "l_kind=\"group\"", null, null, null, "l_sort ASC", null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Query lastdatelist item rows of a group, or of all groups for -1.
     *
     * @param group Group id or -1.
     * @return Cursor with matching rows.
     */
    public final Cursor queryLastDateItems(long group) {
        String premMain = "";
        // -1 selects items of every group.
        if (group == -1) premMain = "l_kind='item'";
        else premMain = "l_kind='item' AND l_group='" + group + "'";
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "lastdatelist",
                new String[]{"_id", "l_kind", "l_group", "l_title", "l_memo", "l_alarm", "l_attr", "l_drza", "l_drzb", "l_drzc", "l_sort"}
        		, premMain, null, null, null, "l_sort ASC", null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Update group id of a lastdatelist row.
     *
     * @param id Last-date id.
     * @param group New group id.
     */
    public final void updateLastDateGroup(long id, long group) {
		ContentValues cv = new ContentValues();
		cv.put("l_group", group);
		((SQLiteDatabase)this.third).update("lastdatelist", cv, "_id=\"" + id + "\"", null);
    }

    /**
     * Update sort order of a lastdatelist row.
     *
     * @param sort New sort index.
     * @param id Last-date id.
     */
    public final void updateLastDateSort(int sort, long id) {
        final ContentValues cv = new ContentValues();
        // Same five-digit padding as ba_sort, so text order follows the number.
        cv.put("l_sort", String.format(Locale.US, "%05d", sort));
        ((SQLiteDatabase)this.third).update("lastdatelist", cv, "_id=\"" + id + "\"", null);
    }

    /**
     * Delete a lastdatelist row by id.
     *
     * @param id Last-date id to delete.
     */
    public final void deleteLastDate(long id) {
        ((SQLiteDatabase)this.third).delete("lastdatelist", "_id=\"" + id + "\"", null);
    }  
    /*
    * Last Date function end
    */




    /*
    * Favorite Option function start
    */
	/**
     * Query favorite options stored in database for the given kind.
     * 
     * @param kind Options type stored in `fo_kind`.
     * @return Cursor positioned to the first row or null.
     */
	public final Cursor queryFavoptions(String kind) {
		Cursor cr = ((SQLiteDatabase) this.third).query(true, "favoptionlist",
				new String[] { "_id", "fo_kind", "fo_title", "fo_drza", "fo_drzb", "fo_drzc", "fo_drzd", "fo_drze",
						"fo_drzf", "fo_drzg", "fo_drzh", "fo_drzi", "fo_drzj", "fo_drzk", "fo_drzl", "fo_drzm", "fo_drzn",
						"fo_drzo", "fo_attr", "fo_sort"
				}
				,"fo_kind=?"
				, new String[]{kind}
				, null, null, "fo_sort ASC", null);
		if (cr != null) cr.moveToFirst();
		return cr;
	}
    /*
    * Favorite Option function end
    */


    /*
    * Preference function start
    */
    /**
     * Save a preference key/value in the preference table.
     *
     * @param name Preference name.
     * @param data Value to store.
     */
    public final void savePreference(String name, String data) {
        // The look-up and the write are separate statements, so they are not atomic without an
        // enclosing transaction. If several rows share the name, the update changes all of them.
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "preference",
                new String[]{"pref_name", "pref_data"}
                , "pref_name=?"
                , new String[]{name}, null, null, null, null);
        ContentValues cv = new ContentValues();
        boolean haverecord = false;
        if (cr!=null) {
            haverecord = (cr.getCount() != 0);
            cr.close();
        }

        cv.put("pref_name", name);
        cv.put("pref_data", data);
        if (haverecord) {
            ((SQLiteDatabase)this.third).update("preference", cv, "pref_name=?", new String[]{name});
        } else {
            ((SQLiteDatabase)this.third).insert("preference", null, cv);
        }
    }

    /**
     * Get a preference value by name or return default.
     *
     * @param name Preference name.
     * @param def Default value when not present.
     * @return Stored or default value.
     */
    public final String getPreference(String name, String def) {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "preference",
                new String[]{"pref_name", "pref_data"}
                , "pref_name=?"
                , new String[]{name}, null, null, null, null);
        String data = def;
        if (cr!=null) { 
        	cr.moveToFirst();
            // Only the first row is read when a name has several rows. def is returned when there
            // is none.
            data = (cr.getCount() == 0) ?def :cr.getString(cr.getColumnIndex("pref_data"));
            cr.close();
        }
        return data;
    }
    /**
     * Delete a preference record by name.
     *
     * @param name Preference name to remove.
     */
    public final void deletePreference(String name) {
    	((SQLiteDatabase) this.third).delete("preference", "pref_name=?", new String[]{name});
    }
    /*
    * Preference function end
    */


    /*
    * Noaifilter function
    */
    /**
     * Query stored 'noaisapp' preference rows.
     *
     * @return Cursor of matching preference rows.
     */
    public final Cursor queryNoaiApp() {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "preference",
                new String[]{"pref_name", "pref_data"}
                , "pref_name='noaisapp'", null, null, null, null, null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Add or remove a 'noaisapp' preference entry.
     *
     * @param value Stored value.
     * @param adddata true to add the entry, false to remove it.
     */
    public final void setNoaiApp(String value, boolean adddata) {
        // Adding never checks for an existing row, so the same value can be stored twice. Removing
        // deletes every noaisapp row with that value. A null value is passed as the text "null" by
        // String.valueOf.
        if (adddata) {
			final ContentValues cv = new ContentValues();
			cv.put("pref_name", "noaisapp");
			cv.put("pref_data", value);
	    	((SQLiteDatabase) this.third).insert("preference", null, cv);
        } else {
	        ((SQLiteDatabase)this.third).delete("preference", "pref_name = 'noaisapp' AND pref_data = ?", new String[]{String.valueOf(value)});
        }
    }

    /**
     * Query stored 'noaisnum' preference rows.
     *
     * @return Cursor of matching preference rows.
     */
    public final Cursor queryNoaiNum() {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "preference",
                new String[]{"pref_name", "pref_data"}
                , "pref_name='noaisnum'", null, null, null, null, null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Add or remove a 'noaisnum' preference entry.
     *
     * @param value Stored value.
     * @param adddata true to add the entry, false to remove it.
     */
    public final void setNoaiNum(String value, boolean adddata) {
        // Same rules as setNoaiApp, under the name noaisnum: adding may duplicate, and removing
        // deletes all matches.
        if (adddata) {
			final ContentValues cv = new ContentValues();
			cv.put("pref_name", "noaisnum");
			cv.put("pref_data", value);
	    	((SQLiteDatabase) this.third).insert("preference", null, cv);
        } else {
	        ((SQLiteDatabase)this.third).delete("preference", "pref_name = 'noaisnum' AND pref_data = ?", new String[]{String.valueOf(value)});
        }
    }

    /**
     * Query stored 'noaisword' preference rows.
     *
     * @return Cursor of matching preference rows.
     */
    public final Cursor queryNoaiWord() {
        Cursor cr = ((SQLiteDatabase)this.third).query(true, "preference",
                new String[]{"pref_name", "pref_data"}
                , "pref_name='noaisword'", null, null, null, null, null);
        if (cr!=null) cr.moveToFirst();
        return cr;
    }

    /**
     * Add or remove a 'noaisword' preference entry.
     *
     * @param value Stored value.
     * @param adddata true to add the entry, false to remove it.
     */
    public final void setNoaiWord(String value, boolean adddata) {
        // Same rules as setNoaiApp, under the name noaisword.
        if (adddata) {
			final ContentValues cv = new ContentValues();
			cv.put("pref_name", "noaisword");
			cv.put("pref_data", value);
	    	((SQLiteDatabase) this.third).insert("preference", null, cv);
        } else {
	        ((SQLiteDatabase)this.third).delete("preference", "pref_name = 'noaisword' AND pref_data = ?", new String[]{String.valueOf(value)});
        }
    }

    /*
    * Toolbar helpers
    */
    public final boolean isNavigationVisible() {
        return true;
    }

    public final Context getActionBarThemedContext() {
        return ((Toolbar) this.first).getContext();
    }

    public final void setActionBarUpIndicator(Drawable drawable, int contentDescRes) {
        ((Toolbar) this.first).setNavigationIcon(drawable);
        setActionBarDescription(contentDescRes);
    }

    public final void setActionBarDescription(int contentDescRes) {
        // 0 restores the description saved at construction. Any other value is used as a string
        // resource id.
        if (contentDescRes == 0) {
            ((Toolbar) this.first).setNavigationContentDescription((CharSequence) this.third);
        } else {
            ((Toolbar) this.first).setNavigationContentDescription(contentDescRes);
        }
    }
}
