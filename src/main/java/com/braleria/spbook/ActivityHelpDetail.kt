/*
 * Shows a single help entry: its text with highlighting from SmsHelper.formatHighlight, an
 * optional clickable web link, and, when one is cached, the native ad view from slot 1 of
 * NativeAdCache. The five string fields come from intent extras on first creation. When the
 * activity is recreated, they come from the sv-prefixed keys that onSaveInstanceState writes.
 * Theme colours and font sizes follow the same preferences as the list screen. onDestroy detaches
 * the ad view so that a later screen can attach it again.
 */
package com.braleria.spbook

import app.util.AppUtils

import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.util.Linkify
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import androidx.preference.PreferenceManager

import androidx.appcompat.app.AppCompatActivity

import app.view.ViewUtils2

import topics.SmsHelper

import java.util.ArrayList

import app.ui.AppUtils as UiAppUtils
import app.ui.NativeAdCache

class ActivityHelpDetail : AppCompatActivity() {
    @JvmField
    var title = ""
    var text = ""
    var searchWord: String? = null
    var url: String? = null
    var prefs: SharedPreferences? = null
    @JvmField
    var theme = 0
    var fontSizeLevel = 0
    var highlightedWord: String? = null
    var adsContainer: LinearLayout? = null
    var adsFrame: FrameLayout? = null
    var textView: TextView? = null
    var linkView: TextView? = null


    override fun onDestroy() {
        // Removing the ad here leaves it without a parent, which the parent == null check in
        // onCreate requires before reuse.
        adsFrame?.removeAllViews()
        super.onDestroy()
    }

    override fun onCreate(s: Bundle?) {
        super.onCreate(s)
        prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        // A failing read or a null value falls back to "1", and a non-numeric value falls back to
        // 1.
        theme = try {
            (try { prefs?.getString("spb_theme", "1") } catch (e: Exception) { null } ?: "1").toInt()
        } catch (e: Exception) {
            1
        }
        // Same fallback chain with default level 0.
        fontSizeLevel = try {
            (try { prefs?.getString("spb_ftsize", "0") } catch (e: Exception) { null } ?: "0").toInt()
        } catch (e: Exception) {
            0
        }
        // When the fix_orientation resource is false, the orientation is left unconstrained.
        if (!resources.getBoolean(R.bool.fix_orientation)) requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        // Applied before setContentView so the layout inflates with the chosen style.
        setTheme(UiAppUtils.getThemeStyle(theme))
        setContentView(R.layout.activity_help_detail)
        UiAppUtils.setupToolbar(this, R.id.ToolbarLayout_Help_Detail, theme, true)
        setSupportActionBar(findViewById<View>(R.id.ToolbarLayout_Help_Detail) as Toolbar?)
        val window = window
        val decor = window?.decorView

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && decor != null) {
            ViewUtils2.setupDecorView(decor)
        }

        // A null bundle means a fresh start, so extras are read; if there is no intent, every
        // field becomes empty. A non-null bundle restores the values saved by onSaveInstanceState.
        if (s == null) {
            val intent = intent
            if (intent != null) {
                // A missing title or text extra becomes "", while the other three extras may stay
                // null.
                title = intent.getStringExtra("HelpTitle") ?: ""
                text = intent.getStringExtra("HelpText") ?: ""
                searchWord = intent.getStringExtra("HelpSearchWord")
                url = intent.getStringExtra("HelpURL")
                highlightedWord = intent.getStringExtra("HighlightedWord")
            } else {
                title = ""
                text = ""
                searchWord = ""
                url = ""
                highlightedWord = ""
            }
        } else {
            title = s.getString("svHelpTitle") ?: ""
            text = s.getString("svHelpText") ?: ""
            searchWord = s.getString("svHelpSearchWord")
            url = s.getString("svHelpURL")
            highlightedWord = s.getString("svHighlightedWord")
        }

        val ads = NativeAdCache.getAdView()
        val adViews = NativeAdCache.adViews
        // The ad counts as present only when slot 1 holds a non-empty list.
        val adsExist = adViews[1] != null && (adViews[1] as ArrayList<*>).size > 0

        findViewById<ScrollView>(R.id.activity_help_detail_overall)?.setBackgroundColor(when (theme) {
            2 -> 0xFF1B1B1BL.toInt()
            else -> 0xFFFFFFFFL.toInt()
        })

        adsContainer = findViewById(R.id.activity_help_detail_adscontainer)
        adsContainer?.setBackgroundColor(when (theme) {
            2 -> 0xFF1B1B1BL.toInt()
            3 -> 0xFFFFFFFFL.toInt()
            else -> 0xFFECECECL.toInt()
        })

        adsFrame = findViewById(R.id.activity_help_detail_ads)
        adsFrame?.setBackgroundColor(when (theme) {
            2 -> 0xFF1B1B1BL.toInt()
            else -> 0xFFFFFFFFL.toInt()
        })

        // A View can have only one parent, so the ad is added only while detached; otherwise, or
        // when no ad exists, the whole container is hidden.
        if (ads != null && adsExist && ads.parent == null) {
            adsContainer?.visibility = View.VISIBLE
            adsFrame?.removeAllViews()
            adsFrame?.addView(ads)
        } else adsContainer?.visibility = View.GONE

        textView = findViewById(R.id.activity_help_detail_text_txt)
        textView?.setTextColor(when (theme) {
            2 -> 0xFFFFFFFFL.toInt()
            3 -> 0xFF68252AL.toInt()
            5 -> 0xFF4C3000L.toInt()
            else -> 0xFF202020L.toInt()
        })
        // Scales the body text from font_title by the saved font level.
        UiAppUtils.setTextViewSize(this, textView, R.dimen.font_title, fontSizeLevel)

        linkView = findViewById(R.id.activity_help_detail_text_link)
        linkView?.setTextColor(when (theme) {
            2 -> 0xFFFFFFFFL.toInt()
            3 -> 0xFF68252AL.toInt()
            5 -> 0xFF4C3000L.toInt()
            else -> 0xFF202020L.toInt()
        })
        UiAppUtils.setTextViewSize(this, linkView, R.dimen.font_title, fontSizeLevel)

        val link = url
        // The link row is shown only for a non-blank url, and Linkify turns web addresses in it
        // into clickable links.
        if (link != null && AppUtils.trimmedLength(link) != 0) {
            linkView?.visibility = View.VISIBLE
            linkView?.text = url
            linkView?.let { Linkify.addLinks(it, Linkify.WEB_URLS) }
        } else {
            linkView?.visibility = View.GONE
        }

        val hh = supportActionBar
        hh?.setTitle(R.string.hlp_hlp)
        hh?.setDisplayHomeAsUpEnabled(true)
        hh?.setDisplayShowHomeEnabled(true)
        // The title, theme, body and highlighted word are combined by formatHighlight, which runs
        // after the text colour and size are set.
        textView?.text = SmsHelper.formatHighlight(title, theme, text, highlightedWord)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up closes this screen directly, with no ad step.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * These keys must match the ones read in onCreate. A null searchWord, url or highlightedWord
     * is stored as null and restored as null.
     */
    public override fun onSaveInstanceState(saveState: Bundle) {
        saveState.putString("svHelpTitle", title)
        saveState.putString("svHelpText", text)
        saveState.putString("svHelpSearchWord", searchWord)
        saveState.putString("svHelpURL", url)
        saveState.putString("svHighlightedWord", highlightedWord)
        super.onSaveInstanceState(saveState)
    }
}
