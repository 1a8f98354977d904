/*
 * Reacts to SMS and WAP push broadcasts the same way. With the SPB_FETU_SMSAUTOONSW preference
 * off, it only stores the current time via saveLastTreat. Otherwise it calls SmsHelper.cancelTimer
 * and then startTimer. A missing flag, or one whose read throws, is treated as on.
 */
package com.braleria.spbook

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.preference.PreferenceManager

import topics.SmsHelper

import java.util.Timer


class AISMS : BroadcastReceiver() {

    companion object{
        @JvmField
        var smsTimer: Timer? = null
    }

    final override fun onReceive(context: Context?, intent: Intent?) {
        val ctx = context ?: return
        val action = intent?.action

        // 1. SharedPreferences 획득
        val pref = PreferenceManager.getDefaultSharedPreferences(ctx.applicationContext)

        // 2. 조기 종료 (Early Exit)
        if (pref != null) {
            val enabled = try {
                pref.getBoolean("SPB_FETU_SMSAUTOONSW", true)
            } catch (e: Exception) {
                true
            }
            // As in the RCS receiver, this early return comes before the action test, so any
            // delivered action is recorded when the feature is off.
            if (!enabled) {
                SmsHelper.saveLastTreat(pref, System.currentTimeMillis())
                return
            }
        }

        // 3. 메시지 처리 호출
        if (action == "android.provider.Telephony.SMS_RECEIVED" || action == "android.provider.Telephony.WAP_PUSH_RECEIVED") {
            SmsHelper.cancelTimer()
            SmsHelper.startTimer(ctx, pref)
        }
    }
}
