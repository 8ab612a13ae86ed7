/*
 * Builds the JSON body of a check request from an API key and optional visitor, user and
 * user-property strings, adding user metadata, a user agent read at construction, and a fixed
 * source.
 */
package com.cyvazo.sdk.smartlook.request

import com.cyvazo.sdk.smartlook.json.JsonSerializable
import com.cyvazo.sdk.smartlook.util.DeviceInfo

import org.json.JSONObject

data class CheckRequest(
        val apiKey: String,
        val vid: String?,
        val uid: String?,
        val userProps: String?) : JsonSerializable {

    var userMetadata: UserMetadata = UserMetadata()
    var userAgent: String? = DeviceInfo.getUserAgent()
    val source: String = "mobile"

    override fun toJson(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put("key", apiKey)
        // On org.json, putting a null value removes the key, so null ids, props or user agent
        // leave the field out rather than writing JSON null.
        jsonObject.put("vid", vid)
        jsonObject.put("uid", uid)
        jsonObject.put("user_props", userProps)
        jsonObject.put("props", userMetadata.toJson())
        jsonObject.put("userAgent", userAgent)
        jsonObject.put("source", source)
        return jsonObject
    }

}
