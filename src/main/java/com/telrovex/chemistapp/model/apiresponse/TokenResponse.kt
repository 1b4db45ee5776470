/*
 * Holds the status and message of a token reply.
 */
package com.telrovex.chemistapp.model.apiresponse

class TokenResponse(
        var status: String,
        var message: String
)
