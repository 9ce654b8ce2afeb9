package app.resources3

/** The build constants that the app reads at run time (see ru.zalvitia.smartstaff.BuildConfig). */
data class BuildConfigInfo(
    val applicationId: String,
    val versionName: String,
    val versionCode: Int,
    val flavor: String,
)
