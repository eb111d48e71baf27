package com.vk.upload

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.api.server.DocsSection
import com.vk.api.server.TestServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DocumentUploadJobTest {
    @get:Rule
    val server = TestServer()

    @Test
    fun theTargetChoosesTheUploadServer() {
        assertTrue(server.await(DocumentUploadJob.toWall(5).getUploadServer()).contains("/upload/wall?gid=5"))
        assertTrue(server.await(DocumentUploadJob.toDocuments(0).getUploadServer()).contains("/upload/doc?"))
        assertEquals(2, server.api.section<DocsSection>().uploadUrls.size)
        assertEquals(listOf(Target.DOCUMENTS, Target.WALL), Target.values().toList())
    }

    @Test(expected = VKApiExecutionException::class)
    fun aBadGroupIsRefused() {
        server.await(DocumentUploadJob.toDocuments(-1).getUploadServer())
    }
}
