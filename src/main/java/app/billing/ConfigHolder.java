/*
 * Copies a builder's value string once, at construction, into a final field.
 */
package app.billing;

import app.query.QueryParamsBuilder;

public final class ConfigHolder {

	public final String value;

	public ConfigHolder( final QueryParamsBuilder builder ) {
		this.value = builder.value;
	}
}
