// Stand-in portal, part: the chat server (websocket) and its large-file store.
package standin.portal

fun Portal.registerChat() {
}
