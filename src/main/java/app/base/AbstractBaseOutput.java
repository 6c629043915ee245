/*
 * Abstract base for outputs; its only constructor passes null to the ErrorResult parent
 * constructor.
 */
package app.base;

import errors.ErrorResult;

public abstract class AbstractBaseOutput extends ErrorResult {
	protected AbstractBaseOutput() {
		super( null );
	}
}
