/*
 * Exposes the rasp.Legacy gRPC service to Kotlin coroutines on both sides of the wire. On the
 * client, LegacyCoroutineStub turns each of the seven unary RPCs into a suspending function. That
 * function hands the channel, the method descriptor, the request, the stub's call options and the
 * per-call headers to unaryRpc. On the server, a subclass of LegacyCoroutineImplBase overrides
 * only the suspending handlers it supports, and bindService registers all seven. Every descriptor
 * on both sides is fetched from LegacyGrpc, which keeps client and server agreeing on method names
 * and message types.
 */
package com.jalvalix.rasp

import com.jalvalix.rasp.LegacyGrpc.getServiceDescriptor
import io.grpc.CallOptions
import io.grpc.CallOptions.DEFAULT
import io.grpc.Channel
import io.grpc.Metadata
import io.grpc.MethodDescriptor
import io.grpc.ServerServiceDefinition
import io.grpc.ServerServiceDefinition.builder
import io.grpc.ServiceDescriptor
import io.grpc.Status.UNIMPLEMENTED
import io.grpc.StatusException
import io.grpc.kotlin.AbstractCoroutineServerImpl
import io.grpc.kotlin.AbstractCoroutineStub
import io.grpc.kotlin.ClientCalls.unaryRpc
import io.grpc.kotlin.ServerCalls.unaryServerMethodDefinition
import io.grpc.kotlin.StubFor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.jvm.JvmStatic

/**
 * Holder for Kotlin coroutine-based client and server APIs for rasp.Legacy.
 */
object LegacyGrpcKt {
  /**
   * This compile-time constant is inlined where it is used. The descriptors below come from
   * LegacyGrpc, not from this value, so editing it alone changes no routing. It matches the prefix
   * used in the UNIMPLEMENTED descriptions further down.
   */
  const val SERVICE_NAME: String = "rasp.Legacy"

  @JvmStatic
  val serviceDescriptor: ServiceDescriptor
    get() = LegacyGrpc.getServiceDescriptor()

  /**
   * Each descriptor property is a pass-through getter to LegacyGrpc and is re-evaluated on every
   * access. It pairs a request type with a response type, here Empty to HelloResponse. The stub
   * and bindService both fetch the same descriptor, so client and server stay in step.
   */
  val helloMethod: MethodDescriptor<Empty, HelloResponse>
    @JvmStatic
    get() = LegacyGrpc.getHelloMethod()

  val retrieveServerInfoMethod: MethodDescriptor<Empty, RetrieveServerInfoResponse>
    @JvmStatic
    get() = LegacyGrpc.getRetrieveServerInfoMethod()

  val retrieveSecurityPolicyMethod: MethodDescriptor<Empty, RetrieveSecurityPolicyResponse>
    @JvmStatic
    get() = LegacyGrpc.getRetrieveSecurityPolicyMethod()

  /**
   * The three update descriptors all reply with OperationStatus, so callers cannot tell these RPCs
   * apart by response type alone.
   */
  val updateCharacteristicMethod: MethodDescriptor<UpdateCharacteristicRequest, OperationStatus>
    @JvmStatic
    get() = LegacyGrpc.getUpdateCharacteristicMethod()

  val updateStatusMethod: MethodDescriptor<UpdateStatusRequest, OperationStatus>
    @JvmStatic
    get() = LegacyGrpc.getUpdateStatusMethod()

  val updateInstalledApplicationsMethod:
      MethodDescriptor<UpdateInstalledApplicationsRequest, OperationStatus>
    @JvmStatic
    get() = LegacyGrpc.getUpdateInstalledApplicationsMethod()

  /**
   * Like every RPC here, this is unary: one request message in, one response message out.
   */
  val retrieveApplicationReportMethod:
      MethodDescriptor<RetrieveApplicationReportRequest, RetrieveApplicationReportResponse>
    @JvmStatic
    get() = LegacyGrpc.getRetrieveApplicationReportMethod()

  /**
   * A stub for issuing RPCs to a(n) rasp.Legacy service as suspending coroutines.
   */
  @StubFor(LegacyGrpc::class)
  class LegacyCoroutineStub @JvmOverloads constructor(
    channel: Channel,
    callOptions: CallOptions = DEFAULT,
  ) : AbstractCoroutineStub<LegacyCoroutineStub>(channel, callOptions) {
    // AbstractCoroutineStub calls this whenever a derived stub is requested, for example through
    // withDeadline or another option change. Each copy shares the channel but carries its own call
    // options, and every RPC method below reads callOptions from the stub it is called on. The
    // headers default in each method is evaluated per call, so every RPC gets a fresh Metadata
    // unless the caller passes one.
    override fun build(channel: Channel, callOptions: CallOptions): LegacyCoroutineStub =
        LegacyCoroutineStub(channel, callOptions)

    /**
     * Executes this RPC and returns the response message, suspending until the RPC completes
     * with [`Status.OK`][io.grpc.Status].  If the RPC completes with another status, a
     * corresponding
     * [StatusException] is thrown.  If this coroutine is cancelled, the RPC is also cancelled
     * with the corresponding exception as a cause.
     *
     * @param request The request message to send to the server.
     *
     * @param headers Metadata to attach to the request.  Most users will not need this.
     *
     * @return The single response from the server.
     */
    suspend fun hello(request: Empty, headers: Metadata = Metadata()): HelloResponse = unaryRpc(
      channel,
      LegacyGrpc.getHelloMethod(),
      request,
      callOptions,
      headers
    )
    /**
     * Executes this RPC and returns the response message, suspending until the RPC completes
     * with [`Status.OK`][io.grpc.Status].  If the RPC completes with another status, a
     * corresponding
     * [StatusException] is thrown.  If this coroutine is cancelled, the RPC is also cancelled
     * with the corresponding exception as a cause.
     *
     * @param request The request message to send to the server.
     *
     * @param headers Metadata to attach to the request.  Most users will not need this.
     *
     * @return The single response from the server.
     */
    suspend fun retrieveServerInfo(request: Empty, headers: Metadata = Metadata()):
        RetrieveServerInfoResponse = unaryRpc(
      channel,
      LegacyGrpc.getRetrieveServerInfoMethod(),
      request,
      callOptions,
      headers
    )
    /**
     * Executes this RPC and returns the response message, suspending until the RPC completes
     * with [`Status.OK`][io.grpc.Status].  If the RPC completes with another status, a
     * corresponding
     * [StatusException] is thrown.  If this coroutine is cancelled, the RPC is also cancelled
     * with the corresponding exception as a cause.
     *
     * @param request The request message to send to the server.
     *
     * @param headers Metadata to attach to the request.  Most users will not need this.
     *
     * @return The single response from the server.
     */
    suspend fun retrieveSecurityPolicy(request: Empty, headers: Metadata = Metadata()):
        RetrieveSecurityPolicyResponse = unaryRpc(
      channel,
      LegacyGrpc.getRetrieveSecurityPolicyMethod(),
      request,
      callOptions,
      headers
    )
    /**
     * Executes this RPC and returns the response message, suspending until the RPC completes
     * with [`Status.OK`][io.grpc.Status].  If the RPC completes with another status, a
     * corresponding
     * [StatusException] is thrown.  If this coroutine is cancelled, the RPC is also cancelled
     * with the corresponding exception as a cause.
     *
     * @param request The request message to send to the server.
     *
     * @param headers Metadata to attach to the request.  Most users will not need this.
     *
     * @return The single response from the server.
     */
    suspend fun updateCharacteristic(request: UpdateCharacteristicRequest, headers: Metadata =
        Metadata()): OperationStatus = unaryRpc(
      channel,
      LegacyGrpc.getUpdateCharacteristicMethod(),
      request,
      callOptions,
      headers
    )
    /**
     * Executes this RPC and returns the response message, suspending until the RPC completes
     * with [`Status.OK`][io.grpc.Status].  If the RPC completes with another status, a
     * corresponding
     * [StatusException] is thrown.  If this coroutine is cancelled, the RPC is also cancelled
     * with the corresponding exception as a cause.
     *
     * @param request The request message to send to the server.
     *
     * @param headers Metadata to attach to the request.  Most users will not need this.
     *
     * @return The single response from the server.
     */
    suspend fun updateStatus(request: UpdateStatusRequest, headers: Metadata = Metadata()):
        OperationStatus = unaryRpc(
      channel,
      LegacyGrpc.getUpdateStatusMethod(),
      request,
      callOptions,
      headers
    )
    /**
     * Executes this RPC and returns the response message, suspending until the RPC completes
     * with [`Status.OK`][io.grpc.Status].  If the RPC completes with another status, a
     * corresponding
     * [StatusException] is thrown.  If this coroutine is cancelled, the RPC is also cancelled
     * with the corresponding exception as a cause.
     *
     * @param request The request message to send to the server.
     *
     * @param headers Metadata to attach to the request.  Most users will not need this.
     *
     * @return The single response from the server.
     */
    suspend fun updateInstalledApplications(request: UpdateInstalledApplicationsRequest, headers:
        Metadata = Metadata()): OperationStatus = unaryRpc(
      channel,
      LegacyGrpc.getUpdateInstalledApplicationsMethod(),
      request,
      callOptions,
      headers
    )
    /**
     * Executes this RPC and returns the response message, suspending until the RPC completes
     * with [`Status.OK`][io.grpc.Status].  If the RPC completes with another status, a
     * corresponding
     * [StatusException] is thrown.  If this coroutine is cancelled, the RPC is also cancelled
     * with the corresponding exception as a cause.
     *
     * @param request The request message to send to the server.
     *
     * @param headers Metadata to attach to the request.  Most users will not need this.
     *
     * @return The single response from the server.
     */
    suspend fun retrieveApplicationReport(request: RetrieveApplicationReportRequest, headers:
        Metadata = Metadata()): RetrieveApplicationReportResponse = unaryRpc(
      channel,
      LegacyGrpc.getRetrieveApplicationReportMethod(),
      request,
      callOptions,
      headers
    )
  }

  /**
   * Skeletal implementation of the rasp.Legacy service based on Kotlin coroutines.
   */
  abstract class LegacyCoroutineImplBase(
    coroutineContext: CoroutineContext = EmptyCoroutineContext,
  ) : AbstractCoroutineServerImpl(coroutineContext) {
    /**
     * Each handler defaults to throwing StatusException with UNIMPLEMENTED, and a subclass
     * overrides only the RPCs it serves. For example, a client calling hello against a server that
     * leaves this untouched gets a StatusException from its own suspending hello. That exception
     * carries UNIMPLEMENTED and the description "Method rasp.Legacy.Hello is unimplemented".
     */
    open suspend fun hello(request: Empty): HelloResponse = throw
        StatusException(UNIMPLEMENTED.withDescription("Method rasp.Legacy.Hello is unimplemented"))

    /**
     * The Empty request carries no fields. An override returns a RetrieveServerInfoResponse, or
     * throws StatusException to send a chosen status back instead.
     */
    open suspend fun retrieveServerInfo(request: Empty): RetrieveServerInfoResponse = throw
        StatusException(UNIMPLEMENTED.withDescription("Method rasp.Legacy.RetrieveServerInfo is unimplemented"))

    open suspend fun retrieveSecurityPolicy(request: Empty): RetrieveSecurityPolicyResponse =
        throw
        StatusException(UNIMPLEMENTED.withDescription("Method rasp.Legacy.RetrieveSecurityPolicy is unimplemented"))

    /**
     * Overrides run in the coroutine context given to the constructor, which is
     * EmptyCoroutineContext by default, because bindService hands this.context to every
     * registration. A subclass that needs a specific dispatcher passes it through that constructor
     * argument.
     */
    open suspend fun updateCharacteristic(request: UpdateCharacteristicRequest): OperationStatus =
        throw
        StatusException(UNIMPLEMENTED.withDescription("Method rasp.Legacy.UpdateCharacteristic is unimplemented"))

    /**
     * Returning normally sends the OperationStatus back with status OK. Throwing StatusException
     * sends that exception's status instead, and the client's suspending call then throws it.
     */
    open suspend fun updateStatus(request: UpdateStatusRequest): OperationStatus = throw
        StatusException(UNIMPLEMENTED.withDescription("Method rasp.Legacy.UpdateStatus is unimplemented"))

    open suspend fun updateInstalledApplications(request: UpdateInstalledApplicationsRequest):
        OperationStatus = throw
        StatusException(UNIMPLEMENTED.withDescription("Method rasp.Legacy.UpdateInstalledApplications is unimplemented"))

    /**
     * This is the last of the seven handlers. Adding an RPC takes four matching pieces that all
     * name the same LegacyGrpc descriptor: a handler here, a descriptor property above, a stub
     * method, and an addMethod entry in bindService.
     */
    open suspend fun retrieveApplicationReport(request: RetrieveApplicationReportRequest):
        RetrieveApplicationReportResponse = throw
        StatusException(UNIMPLEMENTED.withDescription("Method rasp.Legacy.RetrieveApplicationReport is unimplemented"))

    /**
     * This method is final, so subclasses cannot drop or reroute methods. All seven are always
     * registered against getServiceDescriptor(), which is why an RPC that is not overridden
     * reaches its UNIMPLEMENTED default rather than being unknown to the server. Each
     * implementation is a bound reference such as ::hello, so dispatch reaches the subclass
     * override. The builder's build step checks the added methods against the service descriptor,
     * so the addMethod list must cover every method that descriptor declares.
     */
    final override fun bindService(): ServerServiceDefinition = builder(getServiceDescriptor())
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = LegacyGrpc.getHelloMethod(),
      implementation = ::hello
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = LegacyGrpc.getRetrieveServerInfoMethod(),
      implementation = ::retrieveServerInfo
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = LegacyGrpc.getRetrieveSecurityPolicyMethod(),
      implementation = ::retrieveSecurityPolicy
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = LegacyGrpc.getUpdateCharacteristicMethod(),
      implementation = ::updateCharacteristic
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = LegacyGrpc.getUpdateStatusMethod(),
      implementation = ::updateStatus
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = LegacyGrpc.getUpdateInstalledApplicationsMethod(),
      implementation = ::updateInstalledApplications
    ))
      .addMethod(unaryServerMethodDefinition(
      context = this.context,
      descriptor = LegacyGrpc.getRetrieveApplicationReportMethod(),
      implementation = ::retrieveApplicationReport
    )).build()
  }
}
