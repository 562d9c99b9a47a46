/*
 * Plain message shapes: Moshi writes JsonSendLive for live uploads and reads
 * JsonLiveResponseMessage from the replies.
 */
package app.screeb.sdk.repository.model

class JsonSendLive(val type: String, val name: String, val value: String?, val userId: String?, val time: String)

class JsonLiveResponseMessage(val surveyId: String?)
