/* Stand-in for Firebase, which is not served in a form that runs here: only the members the app calls,
 * written from its callers. No Firebase project or server is reached. */
package com.google.firebase.ktx

import com.google.firebase.FirebaseApp

object Firebase

/**
 * Throws, as no default app exists here.
 */
val Firebase.app: FirebaseApp
    get() = FirebaseApp.getInstance()
