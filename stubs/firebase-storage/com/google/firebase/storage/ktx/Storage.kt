// Stand-in for Firebase Storage (com.google.firebase:firebase-storage, + its ktx `Firebase.storage`): downloads gs:// objects over the Storage REST endpoint.
package com.google.firebase.storage.ktx

import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.FirebaseStorage

val Firebase.storage: FirebaseStorage
    get() = FirebaseStorage.getInstance()
