package app.firebase

import app.firebase.FirebaseApp

/**
 * Returns the process-wide default instance, so every caller shares the same FirebaseApp.
 */
fun Firebase.app(): FirebaseApp = FirebaseApp.getInstance()
