/*
 * Lets Java call createTokenApi statically, and each call builds a new client.
 */
package com.weldelix.mediasourcelib.googlephoto

class GoogleTokenApiUtil private constructor() {

    companion object {
        @JvmStatic
        fun createTokenApi(): GoogleTokenApi{
            return GoogleTokenApi.createTokenApi()
        }
    }
}
