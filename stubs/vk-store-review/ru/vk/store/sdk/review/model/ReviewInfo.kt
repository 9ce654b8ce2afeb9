// Stand-in for the VK/RuStore review SDK's ReviewInfo (ru.vk.store.sdk:review): the token of one review flow.
package ru.vk.store.sdk.review.model

class ReviewInfo
