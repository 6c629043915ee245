/*
 * One object that attaches and invalidates auth tokens for HTTP requests, runs a serialized task
 * queue, compares type constructors and hands out loggers. It reuses state, queue and retrying
 * with a different type in each role. For tokens, applyAuthHeader fetches from the
 * AccountCredential in queue and keeps the token in state, so handleResponse can invalidate that
 * exact token on the first 401. The p = 3 constructor prepares getLogger, and any other p gives
 * enqueue and drain their lock object.
 */
package app.dispatch3

import auth.AuthException
import auth.AuthUtil
import auth.PlayServicesAvailabilityException

import authio.AvailabilityIoException
import authio.RecoverableAuthIoException

import credentials.AccountCredential

import descriptors.DeclarationDescriptor
import descriptors.TypeParameterDescriptor

import equivalence.TypeConstructorEquality

import http.HttpHeaders
import http.HttpRequest
import http.HttpResponse
import http.RequestInterceptor
import http.UnsuccessfulResponseHandler

import ioerrors.AuthIoException

import logapi.Logger
import logqueue.QueuedLogger

import types.TypeConstructor

import typecheck.DescriptorPair
import typecheck.StructuralEquality

import android.accounts.AccountManager
import android.content.Context

import com.google.android.gms.auth.UserRecoverableAuthException

import java.net.HttpURLConnection
import java.util.ArrayDeque
import java.util.HashMap
import java.util.concurrent.LinkedBlockingQueue

import org.slf4j.ILoggerFactory

class AuthTokenHandler: UnsuccessfulResponseHandler, RequestInterceptor, TypeConstructorEquality, ILoggerFactory {

  var state: Any? = null
  var queue: Any? = null
  var retrying = false

  constructor()
  /**
   * p = 3 sets up the logger map and the shared log queue; any other p only creates a lock object
   * and leaves queue null until the first enqueue.
   */
  constructor(p: Int) {
    when (p) {
      3 -> {
        retrying = false
        state = HashMap<Any, Any>()
        queue = LinkedBlockingQueue<Any>()
      }

      else -> {
        state = Any()
      }
    }
  }

  /**
   * Asks for a retry only on the first 401; retrying then stays true, so a second 401 returns
   * false.
   */
  override fun handleResponse(target: HttpRequest, response: HttpResponse, retrying: Boolean): Boolean {
    return if (response.statusCode == HttpURLConnection.HTTP_UNAUTHORIZED && !this.retrying) {
      this.retrying = true
      val context = (queue as AccountCredential).context as Context
      val token = state as String?
      val accountTypes = AuthUtil.ACCOUNT_TYPES
      AccountManager.get(context).invalidateAuthToken("com.google", token)
      true
    } else {
      false
    }
  }

  fun enqueue(n: PendingTask) {
    synchronized(state!!) {
      if (queue == null) {
        queue = ArrayDeque<PendingTask>()
      }
      (queue as ArrayDeque<PendingTask>).add(n)
    }
  }

  /**
   * Only one caller runs the loop at a time, because the flag is set under the lock and cleared in
   * the same locked block that finds the queue empty. Tasks execute outside the lock, so other
   * threads can enqueue meanwhile.
   */
  fun drain(r: TaskContext) {
    synchronized(state!!) {
      if (queue == null || retrying) {
        return
      }
      retrying = true
    }
    while (true) {
      val next: PendingTask?
      synchronized(state!!) {
        next = (queue as ArrayDeque<PendingTask>).poll()
        if (next == null) {
          retrying = false
          return
        }
      }
      next!!.execute(r)
    }
  }

  @Throws(AuthIoException::class)
  override fun applyAuthHeader(request: HttpRequest) {
    try {
      state = (queue as AccountCredential).fetchToken()
      request.headers.setAuthorization(HttpHeaders.asList(
        "Bearer ${state as String?}"
      ))
    } catch (e: PlayServicesAvailabilityException) {
      throw AvailabilityIoException(e)
    } catch (e: UserRecoverableAuthException) {
      throw RecoverableAuthIoException(e)
    } catch (e: AuthException) {
      throw AuthIoException(e)
    }
  }

  /**
   * Identical constructors match; otherwise both declarations must be type parameters, and
   * StructuralEquality decides with retrying as the shallow flag.
   */
  override fun isEquivalent(c1: TypeConstructor, c2: TypeConstructor): Boolean {
    val shallow = retrying
    val config = state as DeclarationDescriptor
    val context = queue as DeclarationDescriptor
    return c1 == c2 || run x@{
      val type1 = c1.declaration()
      val type2 = c2.declaration()
      return@x type1 is TypeParameterDescriptor && type2 is TypeParameterDescriptor && StructuralEquality.INSTANCE.areEquivalent(
        type1, type2,
        shallow,
        DescriptorPair(config, context),
      )
    }
  }

  /**
   * Caches one QueuedLogger per name, all sharing one queue, so a repeated name returns the same
   * instance.
   */
  override fun getLogger(name: String): Logger
    =  synchronized(this) {
      (state as HashMap<String, Logger>).getOrPut(name) {
        QueuedLogger(name, queue as LinkedBlockingQueue<Any>, retrying)
      }
    }

}
