// Stand-ins for Adyen Checkout's core models (Amount, BalanceResult, InputDetail, Item, OrderRequest, PaymentMethod).
package com.adyen.checkout.components.core

import app.model.serial.SerialModel
import model.ModelObject
import model.ModelSerializer

class Amount : ModelObject {
    companion object { @JvmField val SERIALIZER = object : ModelSerializer<Amount> {} }
}

class BalanceResult(@JvmField val balance: Amount, @JvmField val transactionLimit: Amount?) : ModelObject

class Item : SerialModel {
    companion object { @JvmField val SERIALIZER = object : ModelSerializer<Item> {} }
}

class InputDetail(@JvmField val items: List<Item>?) : SerialModel

class OrderRequest : ModelObject {
    companion object { @JvmField val SERIALIZER = object : ModelSerializer<OrderRequest> {} }
}

class PaymentMethod {
    @JvmField var configuration: Configuration? = null

    class Configuration(@JvmField val clientId: String?, @JvmField val scopeId: String?)
}
