/*
 * Currency and value pair whose property names are given by @J_2 on each accessor. Both fields may
 * be null, and equals, hashCode and toString all accept null; toString prints a multi-line block.
 */
package app.payment3;

import O9.J_2;

import java.util.Objects;

public final class Amount2 {
    public String currency;
    public Long value;

    public Amount2() {
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass is never equal to an Amount2.
        if (o == null || Amount2.class != o.getClass()) return false;
        final Amount2 amount = (Amount2) o;
        return Objects.equals(this.currency, amount.currency) &&
            Objects.equals(this.value, amount.value);
    }

    /**
     * @return currency
     */
    @O9.C_2(O9.A_2.USE_DEFAULTS)
    @J_2("currency")
    public String getCurrency() {
        return currency;
    }

    /**
     * @return value
     */
    @O9.C_2(O9.A_2.USE_DEFAULTS)
    @J_2("value")
    public Long getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike.
        return Objects.hash(currency, value);
    }

    /**
     * @param currency to set
     */
    @O9.C_2(O9.A_2.USE_DEFAULTS)
    @J_2("currency")
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * @param value to set
     */
    @O9.C_2(O9.A_2.USE_DEFAULTS)
    @J_2("value")
    public void setValue(Long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("class Amount {\n");

        sb.append("    currency: ").append(toIndentedString(currency)).append("\n");
        sb.append("    value: ").append(toIndentedString(value)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     *
     * @return result
     */
    private String toIndentedString(final Object o) {
        // A null field prints as the word null rather than throwing.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first by four spaces so nested text lines up, e.g. "a\nb"
        // becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }

}
