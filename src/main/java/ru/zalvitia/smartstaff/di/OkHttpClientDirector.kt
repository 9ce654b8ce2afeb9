/*
 * Common contract: each director exposes an OkHttpClient, which may be cached or rebuilt on every
 * read.
 */
package ru.zalvitia.smartstaff.di

import okhttp3.OkHttpClient

interface OkHttpClientDirector {
    val client: OkHttpClient
}
