/*
 * An HTTP-level exception that carries an auth error and exposes it as a
 * UserRecoverableAuthException through its auth-result, typed accessor and cause. The cast in
 * getUserRecoverableException throws ClassCastException if the stored error is not of that type.
 */
package auth.error;

import auth.AuthException;
import errors.HttpException;

import com.google.android.gms.auth.UserRecoverableAuthException;

public class RecoverableAuthException extends HttpException {
  public RecoverableAuthException(AuthException error) {
    super(error);
  }

  @Override
  public AuthException getAuthResult() {
    // Routing through the typed accessor makes the override fail fast on the cast instead of
    // returning an error of an unexpected type.
    return getUserRecoverableException();
  }

  public UserRecoverableAuthException getUserRecoverableException() {
    return (UserRecoverableAuthException) super.getAuthResult();
  }

  @Override
  public Throwable getCause() {
    // The cause is the same object as the auth result, so handlers that unwrap causes reach the
    // recoverable error.
    return getUserRecoverableException();
  }
}
