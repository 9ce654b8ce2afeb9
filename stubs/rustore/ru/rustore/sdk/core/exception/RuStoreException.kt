// Stand-in for the RuStore SDK's exceptions (ru.rustore.sdk:core): the store is missing, outdated, or a call failed.
package ru.rustore.sdk.core.exception

open class RuStoreException(message: String) : RuntimeException(message)

class RuStoreNotInstalledException : RuStoreException("RuStore is not installed")

class RuStoreOutdatedException : RuStoreException("RuStore is outdated")
