package com.braleria.spbook

import android.app.Application

/** The manifest's application class. initState is 1 once the process has been set up. */
class ApplicationSPBook : Application() {

    companion object {
        @JvmField var initState = 0
    }

    override fun onCreate() {
        super.onCreate()
        initState = 1
    }
}
