/*
 * A checkout exception for error responses from the API, fixed to ErrorCode.API. It carries a
 * required category and code plus an optional detail and field identifier. Equality, hashing and
 * `toString` all go by these four values, not by the exception's identity.
 */
package cashapp.network

import payments.errors.CheckoutException

/**
 * The `fieldValue` constructor argument is stored as the `field_value` property.
 */
class CashAppPayApiNetworkException(category: String, code: String, detail: String?, fieldValue: String?) :
    CheckoutException(ErrorCode.API) {
    /** A general category describing the type of error that occurred. */
    val category: String

    /** A code identifying the problem. */
    val code: String

    /** An optional explanation of what went wrong.  */
    val detail: String?

    /** An optional identifier of the field that triggered the error. */
    val field_value: String?

    init {
        this.category = category
        this.code = code
        this.detail = detail
        this.field_value = fieldValue
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CashAppPayApiNetworkException) return false

        val that: CashAppPayApiNetworkException = other
        // Nullable detail and field_value compare as equal when both are null.
        if (this.category != that.category) return false
        if (this.code != that.code) return false
        if (this.detail != that.detail) return false
        if (this.field_value != that.field_value) return false

        return true
    }

    override fun hashCode(): Int {
        // category and code are non-null and hashed directly. A null detail or field_value adds 0
        // after multiplying by 31.
        var result = category.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + (if (detail != null) detail.hashCode() else 0)
        result = 31 * result + (if (field_value != null) field_value.hashCode() else 0)
        return result
    }

    override fun toString(): String {
        // Labels the field as `field_value`, the property name, rather than the constructor
        // parameter name.
        return "CashAppPayApiNetworkException(" +
                "category=" + category + ", " +
                "code=" + code + ", " +
                "detail=" + detail + ", " +
                "field_value=" + field_value +
                ")"
    }
}
