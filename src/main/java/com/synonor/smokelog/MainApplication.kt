/*
 * Application subclass that calls FrescoWrapper.initialize at process start, after the base
 * onCreate.
 */
package com.synonor.smokelog

import android.app.Application

import com.synonor.smokelog.ui.utils.FrescoWrapper

class MainApplication: Application() {
    override fun onCreate() {
        super.onCreate()
        FrescoWrapper.initialize(this)
    }
}
