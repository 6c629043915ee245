// Stand-ins for Adyen Checkout's Action and WeChat Pay SDK data.
package com.adyen.checkout.components.core.action

import model.ModelObject

open class Action

class WeChatPaySdkData(
    @JvmField val appid: String?,
    @JvmField val noncestr: String?,
    @JvmField val packageValue: String?,
    @JvmField val partnerid: String?,
    @JvmField val prepayid: String?,
    @JvmField val sign: String?,
    @JvmField val timestamp: String?,
) : ModelObject
