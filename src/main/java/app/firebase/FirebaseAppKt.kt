/*
 * Extension on Firebase that returns the default FirebaseApp from FirebaseApp.getInstance().
 */
package app.firebase

import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase

fun Firebase.app(): FirebaseApp = FirebaseApp.getInstance()
