// Stand-in for the Firebase Kotlin entry point (firebase-common-ktx): the receiver of Firebase.database.
package com.google.firebase.ktx

object Firebase
