// Stand-in for React Native's bridge WritableMap (com.facebook.react:react-android): a string map the bridge hands to JS.
package com.facebook.react.bridge

interface WritableMap {
    fun putString(key: String, value: String?)
}
