/*
 * A final subclass that narrows all three accessors further, casting the inherited recoverable
 * error to UserRecoverableException. The error given to the constructor must therefore be an
 * instance of both UserRecoverableAuthException and UserRecoverableException, or each accessor
 * throws ClassCastException.
 */
package auth.error;

import auth.AuthException;
import auth.UserRecoverableException;

import com.google.android.gms.auth.UserRecoverableAuthException;

public final class WrappedRecoverableAuthException extends RecoverableAuthException {
  public WrappedRecoverableAuthException(AuthException error) {
    super(error);
  }

  @Override
  public final AuthException getAuthResult() {
    // Casting again on top of the parent's cast checks the second type on every access, not just
    // once at construction.
    return (UserRecoverableException) super.getUserRecoverableException();
  }

  @Override
  public final UserRecoverableAuthException getUserRecoverableException() {
    return (UserRecoverableException) super.getUserRecoverableException();
  }

  @Override
  public final Throwable getCause() {
    return (UserRecoverableException) super.getUserRecoverableException();
  }
}
