/*
 * Shows an ad-consent screen, themed from the saved preference, in one of three message states:
 * the main choice, an accept confirmation and a deny confirmation. onCreate picks the theme before
 * inflating the layout, finds all four views and installs the toolbar, and only then calls
 * updateContent, which dereferences those views with !!. consentStep selects the state that
 * updateContent renders. The back key and the toolbar home button return a confirmation state to
 * the main state. forceShow, taken from the intent or saved state, decides whether the up button
 * and the exit link appear.
 */
package com.braleria.spbook

import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.google.firebase.analytics.FirebaseAnalytics

import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import app.ui.AppUtils
import app.view.ViewUtils2

import core.ConsentClickListener
import core.LinkTransformFilter


import java.util.regex.Pattern


class ActivityConsent: AppCompatActivity() {

    // theme color
    var themeIndex = 0

    /**
     * Holds one of the companion constants; any value other than 1 or 2 renders the main message.
     * onCreate resets it to DEFAULT_STATE, so unlike forceShow it does not survive recreation.
     */
    var consentStep: Int = DEFAULT_STATE
    /**
     * When true, the main state shows the up button and hides the exit link, and back on the main
     * state finishes the activity.
     */
    var forceShow: Boolean = false

    var preferences: SharedPreferences? = null

    /**
     * These four views stay null until onCreate assigns them; updateContent must not run before
     * that.
     */
    var messageView: TextView? = null
    var acceptButton: Button? = null
    var denyButton: Button? = null
    var exitView: TextView? = null


    /**
     * Rebuilds the message, link, button labels and visibility from consentStep and forceShow.
     * Each branch swaps bracketed placeholders for string resources, then compiles the inserted
     * link text itself as a regex for Linkify, so wherever that literal text appears it becomes
     * the clickable span; regex metacharacters in the resource would change the match. Each branch
     * passes a different LinkTransformFilter argument.
     */
    fun updateContent() {
        when(consentStep) {
            MSGSTEP_CONFACCEPT -> {
                configureActionBar(true)
                messageView!!.text = getString(R.string.con_msg_accept)
                    .replace("[anal_msg]", getString(R.string.con_msg_analytics))
                    .replace("[prv_str]", getString(R.string.con_lnk_privacy))
                messageView!!.movementMethod = LinkMovementMethod.getInstance()
                Linkify.addLinks(messageView!!, Pattern.compile(getString(R.string.con_lnk_privacy)), "",
                    null,
                    LinkTransformFilter(0))
                acceptButton!!.setText(R.string.con_btn_understand)
                // Confirmation states offer a single button, so deny and exit are hidden and the
                // up button is always shown.
                denyButton!!.visibility = View.GONE
                exitView!!.visibility = View.GONE
            }
            MSGSTEP_CONFDENY -> {
                configureActionBar(true)
                messageView!!.text = getString(R.string.con_msg_deny)
                    .replace("[anal_msg]", getString(R.string.con_msg_analytics))
                    .replace("[prv_str]", getString(R.string.con_lnk_privacy))
                messageView!!.movementMethod = LinkMovementMethod.getInstance()
                Linkify.addLinks(messageView!!, Pattern.compile(getString(R.string.con_lnk_privacy)), "",
                    null,
                    LinkTransformFilter(1))
                acceptButton!!.setText(R.string.con_btn_understand)
                denyButton!!.visibility = View.GONE
                exitView!!.visibility = View.GONE
            }
            else -> {
                // In the main state the up button and exit link are mutually exclusive: forceShow
                // true shows the up button and hides the exit link, false does the reverse.
                configureActionBar(forceShow)
                messageView!!.text = getString(R.string.con_msg_main)
                    .replace("[tolink]", getString(R.string.con_lnk_adnetwork))
                messageView!!.movementMethod = LinkMovementMethod.getInstance()
                Linkify.addLinks(messageView!!, Pattern.compile(getString(R.string.con_lnk_adnetwork)), "",
                    null,
                    LinkTransformFilter(2))
                acceptButton!!.setText(R.string.con_btn_accept)
                denyButton!!.setText(R.string.con_btn_deny)
                denyButton!!.visibility = View.VISIBLE
                exitView!!.visibility = if(forceShow) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Does nothing when no support action bar is set; the title is always the app name.
     */
    fun configureActionBar(visibleCloseButton: Boolean) {

        supportActionBar?.let { sa ->
            sa.setTitle(R.string.app_name)

            sa.setDisplayHomeAsUpEnabled(visibleCloseButton)
            sa.setHomeButtonEnabled(visibleCloseButton)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        preferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        themeIndex = AppUtils.readThemeIndex(preferences)

        // Orientation is unlocked only when the fix_orientation resource is false.
        if(!resources.getBoolean(R.bool.fix_orientation))
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        // set theme with user option.
        setTheme(
            when (themeIndex) {
                // Themes 1 to 13 map explicitly; 0 and any unknown index fall back to the navy
                // theme.
                1 -> R.style.Theme_SPB_White
                2 -> R.style.Theme_SPB_Dark
                3 -> R.style.Theme_SPB_Pink
                4 -> R.style.Theme_SPB_Brown
                5 -> R.style.Theme_SPB_Yellow
                6 -> R.style.Theme_SPB_Blue
                7 -> R.style.Theme_SPB_Teal
                8 -> R.style.Theme_SPB_Green
                9 -> R.style.Theme_SPB_Red
                10 -> R.style.Theme_SPB_Purple
                11 -> R.style.Theme_SPB_Indigo
                12 -> R.style.Theme_SPB_Cyan
                13 -> R.style.Theme_SPB_Orange
                else -> R.style.Theme_SPB_Navy
            }
        )
        setContentView(R.layout.activity_consent)

        AppUtils.setupToolbar(this, R.id.ToolbarLayout_Consent, themeIndex, true)
        // The toolbar must become the support action bar before updateContent, because
        // configureActionBar reads supportActionBar.
        setSupportActionBar(findViewById<Toolbar>(R.id.ToolbarLayout_Consent))

        val decorView = window?.decorView
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && decorView != null) {
            ViewUtils2.setupDecorView(decorView)
        }

        // A saved bundle takes precedence over the intent extra, and a missing key in that bundle
        // reads as false; with neither source present the value is false.
        forceShow = savedInstanceState?.getBoolean("vsForceShow") ?: intent?.getBooleanExtra("ConsentForceShow", false) ?: false

        consentStep = DEFAULT_STATE

        // Theme 2 gets its own background colour; all other themes share one.
        findViewById<ScrollView>(R.id.activity_consent_overall).setBackgroundColor(
            when(themeIndex) {
                2 -> 0xFF1B1B1B
                else -> 0xFFFFFFFF
            }.toInt()
        )

        messageView = findViewById(R.id.activity_consent_msg)
        // Themes 2, 3 and 5 have their own text colour; every other theme uses the same one.
        messageView!!.setTextColor(
            when(themeIndex) {
                2 -> 0xFFFFFFFF
                3 -> 0xFF68252A
                5 -> 0xFF4C3000
                else -> 0xFF202020
            }.toInt()
        )

        acceptButton = findViewById(R.id.activity_consent_btn_ok)
        acceptButton!!.setTextColor(0xFFFFFFFF.toInt())
        // The accept, deny and exit controls share one listener class, told apart by the tags 0, 1
        // and 2.
        acceptButton!!.setOnClickListener(ConsentClickListener(this, 0))
        AppUtils.applyButtonBackground(this, acceptButton, themeIndex)

        denyButton = findViewById(R.id.activity_consent_btn_cancel)
        denyButton!!.setTextColor(0xFFFFFFFF.toInt())
        denyButton!!.setOnClickListener(ConsentClickListener(this, 1))
        AppUtils.applyButtonBackground(this, denyButton, themeIndex)

        exitView = findViewById(R.id.activity_consent_exit)
        // The exit text takes its link colour and an underline so that it reads as a link.
        exitView!!.setTextColor(exitView!!.linkTextColors)
        exitView!!.paintFlags = (exitView!!.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
        exitView!!.setText(R.string.con_msg_exit_title)
        exitView!!.setOnClickListener(ConsentClickListener(this, 2))

        updateContent()

        // The analytics user property is set only when the stored status is exactly "UNKNOWN".
        if(ConsentClickListener.getConsentStatus(this) == "UNKNOWN")
            FirebaseAnalytics.getInstance(this).setUserProperty("ConsentAD", "unknown")

        // Forced displays are not counted as a view of the consent screen.
        if(!forceShow) FirebaseAnalytics.getInstance(this).logEvent("user_seen_activity_consent", null)

    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always reported as unhandled and never reaches super. On a confirmation state it
        // returns to the main state; on the main state it finishes only when forceShow is set.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            when(consentStep) {
                MSGSTEP_CONFACCEPT,
                MSGSTEP_CONFDENY -> {
                    consentStep = DEFAULT_STATE
                    updateContent()
                }
                else -> {
                    if(forceShow) finish()
                }
            }
            return false
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes from the main state and otherwise returns to the main state; super is
        // always called afterwards.
        if(item.itemId == android.R.id.home) {
            when(consentStep) {
                DEFAULT_STATE -> finish()
                else -> {
                    consentStep = DEFAULT_STATE
                    updateContent()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outstate: Bundle) {
        // Only forceShow is saved; consentStep restarts at DEFAULT_STATE.
        outstate.putBoolean("vsForceShow", forceShow)
        super.onSaveInstanceState(outstate)
    }

    companion object {
        private const val MSGSTEP_CONFACCEPT = 1
        private const val MSGSTEP_CONFDENY = 2
        const val DEFAULT_STATE = 0
    }

}
