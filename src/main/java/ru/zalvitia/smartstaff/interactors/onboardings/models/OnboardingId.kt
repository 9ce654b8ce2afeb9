package ru.zalvitia.smartstaff.interactors.onboardings.models

/**
 * Each value names one onboarding kind, and markAsShowed matches stored entities against it.
 */
enum class OnboardingId {
    SUDIR_AUTH,
    CALLER_ID,
    CHAT,
    ABOUT_APP,
}
