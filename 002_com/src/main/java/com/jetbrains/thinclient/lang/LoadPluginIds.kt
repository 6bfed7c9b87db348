package com.jetbrains.thinclient.lang

import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

/**
 * Load plugin IDs from the LanguageSplit API through CodeWithMe RPC.
 *
 */
suspend fun loadPluginIds(): List<String> {
    return RdLanguageSplitRpc.getInstance().getPluginIdList() 
}
