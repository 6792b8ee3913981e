/*
 * Plain data holders for the server's request and response bodies, which Gson reads and writes by
 * field name, plus an event carrying a battery percentage.
 */
package com.tj.wf.pro.assistantc.bean

/**
 * What every server answer carries.
 */
class JZBaseResponse<T>(val code: Int, val message: String?, val data: T)

class JZAgreementBean(val protocolType: Int, val protocolUrl: String?)

class JZUpdateRequest(val versionCode: Int, val channel: String)

class JZUpdateBean(val update: Boolean, val versionName: String?, val content: String?)

class JZFeedbackBean(val content: String, val contact: String?)

class BatteryEQLChangeEvent(val percent: Int)
