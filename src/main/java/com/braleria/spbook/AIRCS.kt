/*
 * Handles an incoming RCS message broadcast by restarting the SmsHelper timer, unless the
 * SPB_FETU_SMSAUTOONSW preference is off. In that case it only records the current time through
 * saveLastTreat and stops. A missing flag, or one that fails to read, counts as on.
 */
package com.braleria.spbook

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.preference.PreferenceManager

import topics.SmsHelper


class AIRCS : BroadcastReceiver() {

    final override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        val action = intent?.action

        // 1. SharedPreferences 한 번만 획득
        val pref = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

        // 2. 조기 종료 (Early Exit)
        if (pref != null) {
            val enabled = try {
                pref.getBoolean("SPB_FETU_SMSAUTOONSW", true)
            } catch (e: Exception) {
                true
            }
            // The disabled path runs before the action check, so a time is recorded for any action
            // delivered here.
            if (!enabled) {
                SmsHelper.saveLastTreat(pref, System.currentTimeMillis())
                return
            }
        }

        // 3. 메시지 처리 호출
        if (action == "com.services.rcs.MESSAGE_RECEIVED") {
            SmsHelper.cancelTimer()
            SmsHelper.startTimer(context, pref)
        }
    }
}
