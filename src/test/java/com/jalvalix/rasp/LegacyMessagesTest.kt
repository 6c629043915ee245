package com.jalvalix.rasp

import io.grpc.inprocess.InProcessChannelBuilder
import io.grpc.inprocess.InProcessServerBuilder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LegacyMessagesTest {
    private val application = applicationMetadataModel {
        package_ = "org.example.notes"; name = "Notes"; system = "Android"; version = "1.7"; versionCode = 7; size = 1024
        sha256 = "ab".repeat(32)
    }

    @Test
    fun messagesRoundTripThroughBytesAndTheLegacyService() = runBlocking {
        val request = updateInstalledApplicationsRequest { applications += application }
        assertEquals(request, UpdateInstalledApplicationsRequest.parseFrom(request.toByteArray()))
        val status = UpdateStatusRequest.newBuilder().setStatus(UpdateStatusRequest.Status.ROGUE_ACCESS_POINT)
            .setDetected(UpdateStatusRequest.Detected.YES).build()
        assertEquals(status, UpdateStatusRequest.parseFrom(status.toByteArray()))

        val received = mutableListOf<Any>()
        val service = object : LegacyGrpcKt.LegacyCoroutineImplBase() {
            override suspend fun updateInstalledApplications(request: UpdateInstalledApplicationsRequest) =
                OperationStatus.newBuilder().setSuccessful(request.applicationsCount == 1).build().also { received.add(request) }
            override suspend fun updateStatus(request: UpdateStatusRequest) =
                OperationStatus.newBuilder().setSuccessful(true).build().also { received.add(request) }
            override suspend fun retrieveSecurityPolicy(request: Empty) = retrieveSecurityPolicyResponse {
                policies += RetrieveSecurityPolicyResponseKt.entry {
                    kind = RetrieveSecurityPolicyResponse.PolicyKind.OPEN_WIFI; level = RetrieveSecurityPolicyResponse.PolicyLevel.DANGEROUS
                }
            }
        }
        val server = InProcessServerBuilder.forName("legacy").directExecutor().addService(service).build().start()
        val channel = InProcessChannelBuilder.forName("legacy").directExecutor().build()
        try {
            val stub = LegacyGrpcKt.LegacyCoroutineStub(channel)
            assertTrue(stub.updateInstalledApplications(request).successful)
            assertTrue(stub.updateStatus(status).successful)
            assertEquals(listOf<Any>(request, status), received)
            val policy = stub.retrieveSecurityPolicy(Empty.getDefaultInstance()).getPolicies(0)
            assertEquals(RetrieveSecurityPolicyResponse.PolicyKind.OPEN_WIFI, policy.kind)
            assertEquals(RetrieveSecurityPolicyResponse.PolicyLevel.DANGEROUS, policy.level)
            assertEquals(7, LegacyGrpc.getServiceDescriptor().methods.size)
        } finally {
            channel.shutdownNow()
            server.shutdownNow()
        }
    }
}
