/*
 * Describes a unary gRPC service named rasp.Legacy with seven methods, and provides both sides of
 * it: method descriptors, a server base class, and three kinds of client stub. Each method
 * descriptor is built once, on first use, under double-checked locking on the LegacyGrpc class
 * monitor. That cached instance is then shared by the server binding, the client stubs and the
 * service descriptor. On the server, bindService wraps the implementation in MethodHandlers
 * objects keyed by integer ids, and a switch routes each incoming call back to the matching
 * LegacyImplBase method. On the client, each stub turns a method call into a ClientCalls
 * invocation on its channel with its call options, and protobuf schema data is looked up lazily by
 * name through descriptor suppliers.
 */
package com.jalvalix.rasp;

import static io.grpc.MethodDescriptor.generateFullMethodName;

/**
 * Static-only holder: every public entry point is a static getter or factory, or one of the nested
 * stub and base classes, and all shared state sits in static volatile fields that are filled on
 * first use and never reset.
 */
public final class LegacyGrpc {

  /**
   * Private so the class cannot be instantiated; nothing here needs an instance.
   */
  private LegacyGrpc() {}

  /**
   * Package-qualified service name. generateFullMethodName joins it to each method name with a
   * slash, so Hello becomes rasp.Legacy/Hello, which is the path client and server must agree on;
   * changing it stops this code from matching peers that use the old name.
   */
  public static final String SERVICE_NAME = "rasp.Legacy";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<com.jalvalix.rasp.Empty,
      com.jalvalix.rasp.HelloResponse> getHelloMethod;

  /**
   * Returns the descriptor for the unary Hello call, building it on first use. Later calls return
   * the very same instance, which bindService and getServiceDescriptor rely on so that every
   * registration refers to one object.
   */
  public static io.grpc.MethodDescriptor<com.jalvalix.rasp.Empty,
      com.jalvalix.rasp.HelloResponse> getHelloMethod() {
    // The local copy lets the fast path read the volatile field exactly once.
    io.grpc.MethodDescriptor<com.jalvalix.rasp.Empty, com.jalvalix.rasp.HelloResponse> getHelloMethod;
    // Fast path: once the field is set, it is returned without taking the lock.
    if ((getHelloMethod = LegacyGrpc.getHelloMethod) == null) {
      // Locks on the class object, the same monitor used by every other lazy getter and by
      // getServiceDescriptor, so at most one of them is building at a time.
      synchronized (LegacyGrpc.class) {
        // Re-read under the lock, because another thread may have built the descriptor between the
        // first check and getting the monitor; without this a second, distinct instance could be
        // stored.
        if ((getHelloMethod = LegacyGrpc.getHelloMethod) == null) {
          // The volatile field is written only after build() returns, so any thread that sees it
          // non-null sees a complete descriptor. The marshallers parse bytes using the default
          // instances as prototypes, and the schema supplier puts off the proto lookup until
          // something asks for it.
          LegacyGrpc.getHelloMethod = getHelloMethod =
              io.grpc.MethodDescriptor.<com.jalvalix.rasp.Empty, com.jalvalix.rasp.HelloResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "Hello"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.jalvalix.rasp.Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.jalvalix.rasp.HelloResponse.getDefaultInstance()))
              .setSchemaDescriptor(new LegacyMethodDescriptorSupplier("Hello"))
              .build();
        }
      }
    }
    // Holds either the value seen on the fast path or the one read or built under the lock.
    return getHelloMethod;
  }

  /**
   * Cached descriptor for RetrieveApplicationReport. It is null until its getter first runs, and
   * volatile so the double-checked read in the getter sees a fully published value.
   */
  private static volatile io.grpc.MethodDescriptor<com.jalvalix.rasp.RetrieveApplicationReportRequest,
      com.jalvalix.rasp.RetrieveApplicationReportResponse> getRetrieveApplicationReportMethod;

  /**
   * Same lazy, build-once pattern as getHelloMethod, for the unary call that takes a
   * RetrieveApplicationReportRequest and answers with a RetrieveApplicationReportResponse.
   */
  public static io.grpc.MethodDescriptor<com.jalvalix.rasp.RetrieveApplicationReportRequest,
      com.jalvalix.rasp.RetrieveApplicationReportResponse> getRetrieveApplicationReportMethod() {
    io.grpc.MethodDescriptor<com.jalvalix.rasp.RetrieveApplicationReportRequest, com.jalvalix.rasp.RetrieveApplicationReportResponse> getRetrieveApplicationReportMethod;
    if ((getRetrieveApplicationReportMethod = LegacyGrpc.getRetrieveApplicationReportMethod) == null) {
      synchronized (LegacyGrpc.class) {
        if ((getRetrieveApplicationReportMethod = LegacyGrpc.getRetrieveApplicationReportMethod) == null) {
          // The string passed to both generateFullMethodName and the schema supplier must equal
          // the proto method name exactly, since the supplier later resolves it with
          // findMethodByName.
          LegacyGrpc.getRetrieveApplicationReportMethod = getRetrieveApplicationReportMethod =
              io.grpc.MethodDescriptor.<com.jalvalix.rasp.RetrieveApplicationReportRequest, com.jalvalix.rasp.RetrieveApplicationReportResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "RetrieveApplicationReport"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.jalvalix.rasp.RetrieveApplicationReportRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.jalvalix.rasp.RetrieveApplicationReportResponse.getDefaultInstance()))
              .setSchemaDescriptor(new LegacyMethodDescriptorSupplier("RetrieveApplicationReport"))
              .build();
        }
      }
    }
    return getRetrieveApplicationReportMethod;
  }

  private static volatile io.grpc.MethodDescriptor<com.jalvalix.rasp.Empty,
      com.jalvalix.rasp.RetrieveSecurityPolicyResponse> getRetrieveSecurityPolicyMethod;

  /**
   * RetrieveSecurityPolicy sends Empty, as Hello and RetrieveServerInfo do, so only the full
   * method name tells these three calls apart on the wire.
   */
  public static io.grpc.MethodDescriptor<com.jalvalix.rasp.Empty,
      com.jalvalix.rasp.RetrieveSecurityPolicyResponse> getRetrieveSecurityPolicyMethod() {
    io.grpc.MethodDescriptor<com.jalvalix.rasp.Empty, com.jalvalix.rasp.RetrieveSecurityPolicyResponse> getRetrieveSecurityPolicyMethod;
    if ((getRetrieveSecurityPolicyMethod = LegacyGrpc.getRetrieveSecurityPolicyMethod) == null) {
      synchronized (LegacyGrpc.class) {
        if ((getRetrieveSecurityPolicyMethod = LegacyGrpc.getRetrieveSecurityPolicyMethod) == null) {
          LegacyGrpc.getRetrieveSecurityPolicyMethod = getRetrieveSecurityPolicyMethod =
              io.grpc.MethodDescriptor.<com.jalvalix.rasp.Empty, com.jalvalix.rasp.RetrieveSecurityPolicyResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "RetrieveSecurityPolicy"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.jalvalix.rasp.Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.jalvalix.rasp.RetrieveSecurityPolicyResponse.getDefaultInstance()))
              .setSchemaDescriptor(new LegacyMethodDescriptorSupplier("RetrieveSecurityPolicy"))
              .build();
        }
      }
    }
    return getRetrieveSecurityPolicyMethod;
  }

  private static volatile io.grpc.MethodDescriptor<com.jalvalix.rasp.Empty,
      com.jalvalix.rasp.RetrieveServerInfoResponse> getRetrieveServerInfoMethod;

  /**
   * Lazily built descriptor for RetrieveServerInfo. Its response marshaller comes from
   * RetrieveServerInfoResponse's default instance, so replies are parsed into that type.
   */
  public static io.grpc.MethodDescriptor<com.jalvalix.rasp.Empty,
      com.jalvalix.rasp.RetrieveServerInfoResponse> getRetrieveServerInfoMethod() {
    io.grpc.MethodDescriptor<com.jalvalix.rasp.Empty, com.jalvalix.rasp.RetrieveServerInfoResponse> getRetrieveServerInfoMethod;
    if ((getRetrieveServerInfoMethod = LegacyGrpc.getRetrieveServerInfoMethod) == null) {
      synchronized (LegacyGrpc.class) {
        if ((getRetrieveServerInfoMethod = LegacyGrpc.getRetrieveServerInfoMethod) == null) {
          LegacyGrpc.getRetrieveServerInfoMethod = getRetrieveServerInfoMethod =
              io.grpc.MethodDescriptor.<com.jalvalix.rasp.Empty, com.jalvalix.rasp.RetrieveServerInfoResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "RetrieveServerInfo"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.jalvalix.rasp.Empty.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.jalvalix.rasp.RetrieveServerInfoResponse.getDefaultInstance()))
              .setSchemaDescriptor(new LegacyMethodDescriptorSupplier("RetrieveServerInfo"))
              .build();
        }
      }
    }
    return getRetrieveServerInfoMethod;
  }

  private static volatile io.grpc.MethodDescriptor<com.jalvalix.rasp.UpdateCharacteristicRequest,
      com.jalvalix.rasp.OperationStatus> getUpdateCharacteristicMethod;

  /**
   * UpdateCharacteristic, UpdateInstalledApplications and UpdateStatus all answer with
   * OperationStatus, but each still gets its own descriptor and its own marshaller instances.
   */
  public static io.grpc.MethodDescriptor<com.jalvalix.rasp.UpdateCharacteristicRequest,
      com.jalvalix.rasp.OperationStatus> getUpdateCharacteristicMethod() {
    io.grpc.MethodDescriptor<com.jalvalix.rasp.UpdateCharacteristicRequest, com.jalvalix.rasp.OperationStatus> getUpdateCharacteristicMethod;
    if ((getUpdateCharacteristicMethod = LegacyGrpc.getUpdateCharacteristicMethod) == null) {
      synchronized (LegacyGrpc.class) {
        if ((getUpdateCharacteristicMethod = LegacyGrpc.getUpdateCharacteristicMethod) == null) {
          LegacyGrpc.getUpdateCharacteristicMethod = getUpdateCharacteristicMethod =
              io.grpc.MethodDescriptor.<com.jalvalix.rasp.UpdateCharacteristicRequest, com.jalvalix.rasp.OperationStatus>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "UpdateCharacteristic"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.jalvalix.rasp.UpdateCharacteristicRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.jalvalix.rasp.OperationStatus.getDefaultInstance()))
              .setSchemaDescriptor(new LegacyMethodDescriptorSupplier("UpdateCharacteristic"))
              .build();
        }
      }
    }
    return getUpdateCharacteristicMethod;
  }

  private static volatile io.grpc.MethodDescriptor<com.jalvalix.rasp.UpdateInstalledApplicationsRequest,
      com.jalvalix.rasp.OperationStatus> getUpdateInstalledApplicationsMethod;

  /**
   * Lazily built descriptor for UpdateInstalledApplications. The volatile field plus the re-check
   * under the class lock keep it to one instance even when several threads call first at the same
   * time.
   */
  public static io.grpc.MethodDescriptor<com.jalvalix.rasp.UpdateInstalledApplicationsRequest,
      com.jalvalix.rasp.OperationStatus> getUpdateInstalledApplicationsMethod() {
    io.grpc.MethodDescriptor<com.jalvalix.rasp.UpdateInstalledApplicationsRequest, com.jalvalix.rasp.OperationStatus> getUpdateInstalledApplicationsMethod;
    if ((getUpdateInstalledApplicationsMethod = LegacyGrpc.getUpdateInstalledApplicationsMethod) == null) {
      synchronized (LegacyGrpc.class) {
        if ((getUpdateInstalledApplicationsMethod = LegacyGrpc.getUpdateInstalledApplicationsMethod) == null) {
          LegacyGrpc.getUpdateInstalledApplicationsMethod = getUpdateInstalledApplicationsMethod =
              io.grpc.MethodDescriptor.<com.jalvalix.rasp.UpdateInstalledApplicationsRequest, com.jalvalix.rasp.OperationStatus>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "UpdateInstalledApplications"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.jalvalix.rasp.UpdateInstalledApplicationsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.jalvalix.rasp.OperationStatus.getDefaultInstance()))
              .setSchemaDescriptor(new LegacyMethodDescriptorSupplier("UpdateInstalledApplications"))
              .build();
        }
      }
    }
    return getUpdateInstalledApplicationsMethod;
  }

  private static volatile io.grpc.MethodDescriptor<com.jalvalix.rasp.UpdateStatusRequest,
      com.jalvalix.rasp.OperationStatus> getUpdateStatusMethod;

  /**
   * Last of the seven lazy getters. Every getter here must also appear in both
   * getServiceDescriptor and bindService, or the service definition and the server binding will
   * disagree.
   */
  public static io.grpc.MethodDescriptor<com.jalvalix.rasp.UpdateStatusRequest,
      com.jalvalix.rasp.OperationStatus> getUpdateStatusMethod() {
    io.grpc.MethodDescriptor<com.jalvalix.rasp.UpdateStatusRequest, com.jalvalix.rasp.OperationStatus> getUpdateStatusMethod;
    if ((getUpdateStatusMethod = LegacyGrpc.getUpdateStatusMethod) == null) {
      synchronized (LegacyGrpc.class) {
        if ((getUpdateStatusMethod = LegacyGrpc.getUpdateStatusMethod) == null) {
          LegacyGrpc.getUpdateStatusMethod = getUpdateStatusMethod =
              io.grpc.MethodDescriptor.<com.jalvalix.rasp.UpdateStatusRequest, com.jalvalix.rasp.OperationStatus>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(SERVICE_NAME, "UpdateStatus"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.jalvalix.rasp.UpdateStatusRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  com.jalvalix.rasp.OperationStatus.getDefaultInstance()))
              .setSchemaDescriptor(new LegacyMethodDescriptorSupplier("UpdateStatus"))
              .build();
        }
      }
    }
    return getUpdateStatusMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static LegacyStub newStub(io.grpc.Channel channel) {
    // The factory is how the stub base creates this stub type; AbstractStub.newStub calls it with
    // the given channel and default call options.
    io.grpc.stub.AbstractStub.StubFactory<LegacyStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<LegacyStub>() {
        @java.lang.Override
        public LegacyStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new LegacyStub(channel, callOptions);
        }
      };
    // The returned stub is immutable. With-methods such as withDeadline go through build to return
    // a copy with changed CallOptions on the same channel.
    return LegacyStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static LegacyBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Same factory pattern as newStub, producing a stub whose calls block the calling thread until
    // a reply or an error arrives.
    io.grpc.stub.AbstractStub.StubFactory<LegacyBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<LegacyBlockingStub>() {
        @java.lang.Override
        public LegacyBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new LegacyBlockingStub(channel, callOptions);
        }
      };
    return LegacyBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static LegacyFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Same factory pattern again; each call on the resulting stub returns a ListenableFuture
    // immediately.
    io.grpc.stub.AbstractStub.StubFactory<LegacyFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<LegacyFutureStub>() {
        @java.lang.Override
        public LegacyFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new LegacyFutureStub(channel, callOptions);
        }
      };
    return LegacyFutureStub.newStub(factory, channel);
  }

  /**
   * Server-side base class: subclass it and override the handlers to implement the service. Any
   * handler left as is answers its caller with status UNIMPLEMENTED rather than failing the
   * server.
   */
  public static abstract class LegacyImplBase implements io.grpc.BindableService {

    /**
     * Default Hello handler. An override must finish the call through responseObserver, normally
     * with onNext followed by onCompleted, or with onError.
     */
    public void hello(com.jalvalix.rasp.Empty request,
        io.grpc.stub.StreamObserver<com.jalvalix.rasp.HelloResponse> responseObserver) {
      // Ends the call with UNIMPLEMENTED for rasp.Legacy/Hello; the request argument is ignored.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getHelloMethod(), responseObserver);
    }

    public void retrieveApplicationReport(com.jalvalix.rasp.RetrieveApplicationReportRequest request,
        io.grpc.stub.StreamObserver<com.jalvalix.rasp.RetrieveApplicationReportResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getRetrieveApplicationReportMethod(), responseObserver);
    }

    public void retrieveSecurityPolicy(com.jalvalix.rasp.Empty request,
        io.grpc.stub.StreamObserver<com.jalvalix.rasp.RetrieveSecurityPolicyResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getRetrieveSecurityPolicyMethod(), responseObserver);
    }

    public void retrieveServerInfo(com.jalvalix.rasp.Empty request,
        io.grpc.stub.StreamObserver<com.jalvalix.rasp.RetrieveServerInfoResponse> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getRetrieveServerInfoMethod(), responseObserver);
    }

    public void updateCharacteristic(com.jalvalix.rasp.UpdateCharacteristicRequest request,
        io.grpc.stub.StreamObserver<com.jalvalix.rasp.OperationStatus> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getUpdateCharacteristicMethod(), responseObserver);
    }

    public void updateInstalledApplications(com.jalvalix.rasp.UpdateInstalledApplicationsRequest request,
        io.grpc.stub.StreamObserver<com.jalvalix.rasp.OperationStatus> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getUpdateInstalledApplicationsMethod(), responseObserver);
    }

    /**
     * Every default handler above follows the same pattern; only the ones a subclass overrides do
     * real work.
     */
    public void updateStatus(com.jalvalix.rasp.UpdateStatusRequest request,
        io.grpc.stub.StreamObserver<com.jalvalix.rasp.OperationStatus> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getUpdateStatusMethod(), responseObserver);
    }

    /**
     * Final, so subclasses cannot change the binding. It pairs each cached method descriptor with
     * a MethodHandlers that carries this instance and an integer id, and every descriptor comes
     * from the same getters that getServiceDescriptor uses. Dispatch is by full method name, not
     * by the order of the addMethod calls.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      // asyncUnaryCall adapts each MethodHandlers into a server call handler that reads one
      // request and passes it, together with a response observer, to that handler's invoke.
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getHelloMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.jalvalix.rasp.Empty,
                com.jalvalix.rasp.HelloResponse>(
                  this, METHODID_HELLO)))
          .addMethod(
            getRetrieveServerInfoMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.jalvalix.rasp.Empty,
                com.jalvalix.rasp.RetrieveServerInfoResponse>(
                  this, METHODID_RETRIEVE_SERVER_INFO)))
          .addMethod(
            getRetrieveSecurityPolicyMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.jalvalix.rasp.Empty,
                com.jalvalix.rasp.RetrieveSecurityPolicyResponse>(
                  this, METHODID_RETRIEVE_SECURITY_POLICY)))
          .addMethod(
            getUpdateCharacteristicMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.jalvalix.rasp.UpdateCharacteristicRequest,
                com.jalvalix.rasp.OperationStatus>(
                  this, METHODID_UPDATE_CHARACTERISTIC)))
          .addMethod(
            getUpdateStatusMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.jalvalix.rasp.UpdateStatusRequest,
                com.jalvalix.rasp.OperationStatus>(
                  this, METHODID_UPDATE_STATUS)))
          .addMethod(
            getUpdateInstalledApplicationsMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.jalvalix.rasp.UpdateInstalledApplicationsRequest,
                com.jalvalix.rasp.OperationStatus>(
                  this, METHODID_UPDATE_INSTALLED_APPLICATIONS)))
          .addMethod(
            getRetrieveApplicationReportMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                com.jalvalix.rasp.RetrieveApplicationReportRequest,
                com.jalvalix.rasp.RetrieveApplicationReportResponse>(
                  this, METHODID_RETRIEVE_APPLICATION_REPORT)))
          .build();
    }
  }

  /**
   * Asynchronous client stub: each call returns at once, and the outcome reaches the caller later
   * through the StreamObserver it supplied.
   */
  public static final class LegacyStub extends io.grpc.stub.AbstractAsyncStub<LegacyStub> {
    private LegacyStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Used by the AbstractStub with-methods to make a copy that carries new call options over the
     * same channel.
     */
    @java.lang.Override
    protected LegacyStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new LegacyStub(channel, callOptions);
    }

    /**
     * Creates a fresh ClientCall for each invocation. asyncUnaryCall sends the single request,
     * half-closes, and reports the single response or the error to responseObserver.
     */
    public void hello(com.jalvalix.rasp.Empty request,
        io.grpc.stub.StreamObserver<com.jalvalix.rasp.HelloResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getHelloMethod(), getCallOptions()), request, responseObserver);
    }

    public void retrieveApplicationReport(com.jalvalix.rasp.RetrieveApplicationReportRequest request,
        io.grpc.stub.StreamObserver<com.jalvalix.rasp.RetrieveApplicationReportResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getRetrieveApplicationReportMethod(), getCallOptions()), request, responseObserver);
    }

    public void retrieveSecurityPolicy(com.jalvalix.rasp.Empty request,
        io.grpc.stub.StreamObserver<com.jalvalix.rasp.RetrieveSecurityPolicyResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getRetrieveSecurityPolicyMethod(), getCallOptions()), request, responseObserver);
    }

    public void retrieveServerInfo(com.jalvalix.rasp.Empty request,
        io.grpc.stub.StreamObserver<com.jalvalix.rasp.RetrieveServerInfoResponse> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getRetrieveServerInfoMethod(), getCallOptions()), request, responseObserver);
    }

    public void updateCharacteristic(com.jalvalix.rasp.UpdateCharacteristicRequest request,
        io.grpc.stub.StreamObserver<com.jalvalix.rasp.OperationStatus> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getUpdateCharacteristicMethod(), getCallOptions()), request, responseObserver);
    }

    public void updateInstalledApplications(com.jalvalix.rasp.UpdateInstalledApplicationsRequest request,
        io.grpc.stub.StreamObserver<com.jalvalix.rasp.OperationStatus> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getUpdateInstalledApplicationsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * As with the other async methods, a failed call, for example one that hit a deadline or got
     * UNIMPLEMENTED, is reported through responseObserver.onError.
     */
    public void updateStatus(com.jalvalix.rasp.UpdateStatusRequest request,
        io.grpc.stub.StreamObserver<com.jalvalix.rasp.OperationStatus> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getUpdateStatusMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client stub: each method waits on the calling thread and returns the decoded
   * response.
   */
  public static final class LegacyBlockingStub extends io.grpc.stub.AbstractBlockingStub<LegacyBlockingStub> {
    private LegacyBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected LegacyBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new LegacyBlockingStub(channel, callOptions);
    }

    /**
     * blockingUnaryCall takes the channel and descriptor directly rather than a ClientCall. A
     * non-OK status is thrown as StatusRuntimeException.
     */
    public com.jalvalix.rasp.HelloResponse hello(com.jalvalix.rasp.Empty request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getHelloMethod(), getCallOptions(), request);
    }

    /**
     * Default call options carry no deadline, so this can wait without limit; withDeadlineAfter on
     * the stub gives a copy that has one.
     */
    public com.jalvalix.rasp.RetrieveApplicationReportResponse retrieveApplicationReport(com.jalvalix.rasp.RetrieveApplicationReportRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getRetrieveApplicationReportMethod(), getCallOptions(), request);
    }

    public com.jalvalix.rasp.RetrieveSecurityPolicyResponse retrieveSecurityPolicy(com.jalvalix.rasp.Empty request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getRetrieveSecurityPolicyMethod(), getCallOptions(), request);
    }

    public com.jalvalix.rasp.RetrieveServerInfoResponse retrieveServerInfo(com.jalvalix.rasp.Empty request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getRetrieveServerInfoMethod(), getCallOptions(), request);
    }

    public com.jalvalix.rasp.OperationStatus updateCharacteristic(com.jalvalix.rasp.UpdateCharacteristicRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getUpdateCharacteristicMethod(), getCallOptions(), request);
    }

    public com.jalvalix.rasp.OperationStatus updateInstalledApplications(com.jalvalix.rasp.UpdateInstalledApplicationsRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getUpdateInstalledApplicationsMethod(), getCallOptions(), request);
    }

    public com.jalvalix.rasp.OperationStatus updateStatus(com.jalvalix.rasp.UpdateStatusRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getUpdateStatusMethod(), getCallOptions(), request);
    }
  }

  /**
   * Future client stub: each method starts the call and returns a ListenableFuture that completes
   * with the response or fails with the call's error status.
   */
  public static final class LegacyFutureStub extends io.grpc.stub.AbstractFutureStub<LegacyFutureStub> {
    private LegacyFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected LegacyFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new LegacyFutureStub(channel, callOptions);
    }

    /**
     * futureUnaryCall starts the call immediately, and cancelling the returned future cancels the
     * underlying call.
     */
    public com.google.common.util.concurrent.ListenableFuture<com.jalvalix.rasp.HelloResponse> hello(
        com.jalvalix.rasp.Empty request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getHelloMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.jalvalix.rasp.RetrieveApplicationReportResponse> retrieveApplicationReport(
        com.jalvalix.rasp.RetrieveApplicationReportRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getRetrieveApplicationReportMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.jalvalix.rasp.RetrieveSecurityPolicyResponse> retrieveSecurityPolicy(
        com.jalvalix.rasp.Empty request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getRetrieveSecurityPolicyMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.jalvalix.rasp.RetrieveServerInfoResponse> retrieveServerInfo(
        com.jalvalix.rasp.Empty request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getRetrieveServerInfoMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.jalvalix.rasp.OperationStatus> updateCharacteristic(
        com.jalvalix.rasp.UpdateCharacteristicRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getUpdateCharacteristicMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.jalvalix.rasp.OperationStatus> updateInstalledApplications(
        com.jalvalix.rasp.UpdateInstalledApplicationsRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getUpdateInstalledApplicationsMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<com.jalvalix.rasp.OperationStatus> updateStatus(
        com.jalvalix.rasp.UpdateStatusRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getUpdateStatusMethod(), getCallOptions()), request);
    }
  }

  /**
   * Dispatch ids used only inside this class: bindService pairs each one with a descriptor and a
   * MethodHandlers, and invoke switches on it. The values must be distinct, and their numbering
   * follows the bindService order rather than the order in which the getters are declared.
   */
  private static final int METHODID_HELLO = 0;
  private static final int METHODID_RETRIEVE_SERVER_INFO = 1;
  private static final int METHODID_RETRIEVE_SECURITY_POLICY = 2;
  private static final int METHODID_UPDATE_CHARACTERISTIC = 3;
  private static final int METHODID_UPDATE_STATUS = 4;
  private static final int METHODID_UPDATE_INSTALLED_APPLICATIONS = 5;
  /**
   * The highest id is 6. A new method needs the next id, a case in invoke, and an addMethod entry
   * in both bindService and getServiceDescriptor.
   */
  private static final int METHODID_RETRIEVE_APPLICATION_REPORT = 6;

  /**
   * One handler class serves every method: each instance remembers the service implementation and
   * the id it stands for, and invoke routes to the matching LegacyImplBase method. It implements
   * all four gRPC call-shape interfaces, though bindService hands it only to asyncUnaryCall.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final LegacyImplBase serviceImpl;
    private final int methodId;

    /**
     * Package-private; bindService creates exactly one per registered method.
     */
    MethodHandlers(LegacyImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * The unchecked casts hold because bindService builds each handler with type parameters that
     * match the descriptor for its id. For example, id 0 always receives an Empty request and a
     * HelloResponse observer.
     */
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // For example, a call to rasp.Legacy/UpdateStatus reaches the handler built with
      // METHODID_UPDATE_STATUS, which is 4, so the case for 4 calls updateStatus with the casts
      // applied.
      switch (methodId) {
        case METHODID_HELLO:
          serviceImpl.hello((com.jalvalix.rasp.Empty) request,
              (io.grpc.stub.StreamObserver<com.jalvalix.rasp.HelloResponse>) responseObserver);
          break;
        case METHODID_RETRIEVE_SERVER_INFO:
          serviceImpl.retrieveServerInfo((com.jalvalix.rasp.Empty) request,
              (io.grpc.stub.StreamObserver<com.jalvalix.rasp.RetrieveServerInfoResponse>) responseObserver);
          break;
        case METHODID_RETRIEVE_SECURITY_POLICY:
          serviceImpl.retrieveSecurityPolicy((com.jalvalix.rasp.Empty) request,
              (io.grpc.stub.StreamObserver<com.jalvalix.rasp.RetrieveSecurityPolicyResponse>) responseObserver);
          break;
        case METHODID_UPDATE_CHARACTERISTIC:
          serviceImpl.updateCharacteristic((com.jalvalix.rasp.UpdateCharacteristicRequest) request,
              (io.grpc.stub.StreamObserver<com.jalvalix.rasp.OperationStatus>) responseObserver);
          break;
        case METHODID_UPDATE_STATUS:
          serviceImpl.updateStatus((com.jalvalix.rasp.UpdateStatusRequest) request,
              (io.grpc.stub.StreamObserver<com.jalvalix.rasp.OperationStatus>) responseObserver);
          break;
        case METHODID_UPDATE_INSTALLED_APPLICATIONS:
          serviceImpl.updateInstalledApplications((com.jalvalix.rasp.UpdateInstalledApplicationsRequest) request,
              (io.grpc.stub.StreamObserver<com.jalvalix.rasp.OperationStatus>) responseObserver);
          break;
        case METHODID_RETRIEVE_APPLICATION_REPORT:
          serviceImpl.retrieveApplicationReport((com.jalvalix.rasp.RetrieveApplicationReportRequest) request,
              (io.grpc.stub.StreamObserver<com.jalvalix.rasp.RetrieveApplicationReportResponse>) responseObserver);
          break;
        // Reached only with an id outside 0 to 6, which bindService never supplies.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Streaming-shape entry point that takes only the response observer and would return a request
     * observer. No id has a case here, so every call throws AssertionError; all seven methods of
     * this service are unary.
     */
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Shared base that exposes the protobuf descriptors behind the gRPC service to code that
   * inspects the schema. It resolves the file and the Legacy service on every call instead of
   * caching them.
   */
  private static abstract class LegacyBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    LegacyBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      // LegacyProto holds the file descriptor for the proto that defines this service.
      return com.jalvalix.rasp.LegacyProto.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // Looks up the short name Legacy, not the package-qualified SERVICE_NAME, because names in a
      // FileDescriptor are relative to the file's package. A name that does not match returns
      // null.
      return getFileDescriptor().findServiceByName("Legacy");
    }
  }

  /**
   * Adds nothing to the base; getServiceDescriptor attaches an instance of it as the schema of the
   * whole service.
   */
  private static final class LegacyFileDescriptorSupplier
      extends LegacyBaseDescriptorSupplier {
    LegacyFileDescriptorSupplier() {}
  }

  /**
   * Per-method supplier attached by each method getter; it extends the base with a lookup for one
   * method.
   */
  private static final class LegacyMethodDescriptorSupplier
      extends LegacyBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    /**
     * A proto method name such as Hello, matched exactly and case-sensitively by findMethodByName.
     */
    private final String methodName;

    LegacyMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Resolves through the service descriptor on every call, and returns null if methodName is
      // not a method of Legacy.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cached service descriptor. It is null until getServiceDescriptor first runs, and volatile for
   * the same double-checked publication the method fields use.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Builds the service descriptor once, listing all seven method descriptors along with the
   * file-level schema supplier. bindService starts from this descriptor, so it must list exactly
   * the methods bound there.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      // The method getters called inside also lock LegacyGrpc.class. Java monitors are reentrant,
      // so the same thread taking that lock again does not deadlock.
      synchronized (LegacyGrpc.class) {
        // Re-read under the lock so that two racing first callers end up with one descriptor.
        result = serviceDescriptor;
        if (result == null) {
          // This io.grpc.ServiceDescriptor is the gRPC-level description, separate from the
          // protobuf ServiceDescriptor that the schema supplier returns.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new LegacyFileDescriptorSupplier())
              .addMethod(getHelloMethod())
              .addMethod(getRetrieveServerInfoMethod())
              .addMethod(getRetrieveSecurityPolicyMethod())
              .addMethod(getUpdateCharacteristicMethod())
              .addMethod(getUpdateStatusMethod())
              .addMethod(getUpdateInstalledApplicationsMethod())
              .addMethod(getRetrieveApplicationReportMethod())
              .build();
        }
      }
    }
    // Either the cached value from the fast path or the one built or re-read under the lock.
    return result;
  }
}
