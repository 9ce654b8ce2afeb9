// Stand-in portal, part: login, portals, global API, profile, news, notifications, colleagues, settings.
package standin.portal

fun Portal.registerAccount() {
}
