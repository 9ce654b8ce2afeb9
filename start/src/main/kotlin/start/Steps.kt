// The start's steps, one a line (README): what a user does on a device, and what the screen shows.
package start

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inspector.WindowInspector
import android.widget.Checkable
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import java.io.File
import org.json.JSONObject
import org.robolectric.annotation.GraphicsMode

/** What a step can act on: a view, or a node of a Compose screen. */
sealed class Target {
    /**
     * The name that a step's output line gives the target: a view's description, or a Compose
     * node's text and whether it clicks.
     */
    abstract val label: String
    class Plain(val view: View) : Target() { override val label get() = describe(view) }
    /**
     * owner is the Compose host view whose semantics tree holds node; a tap on the node is sent to
     * owner's root view at the node's window bounds.
     */
    class Node(val owner: View, val node: SemanticsNode) : Target() { override val label get() = describeNode(node) }
}

/**
 * Every lookup reads the foreground activity's windows afresh. Steps act through real touch, key
 * and input-connection events, then let time pass with host.pump so the app's handlers and
 * animations run before the next line.
 */
class Steps(private val host: Host) {

    /**
     * The verb is the text before the first space, and the rest is all after it, trimmed: `tap
     * 2:OK` gives tap and 2:OK, and a line with no space gives an empty rest.
     */
    fun run(line: String) {
        val verb = line.substringBefore(' ')
        val rest = line.substringAfter(' ', "").trim()
        when (verb) {
            "screen" -> screen()
            "tap" -> tap(rest, long = false)
            "longtap" -> tap(rest, long = true)
            "type" -> type(rest)
            "back" -> back()
            "scroll" -> scroll(rest)
            "link" -> link(rest)
            "push" -> push(rest)
            "wait" -> wait(rest)
            "shot" -> shot(rest)
            "pick" -> pick(rest)
            "allow" -> host.allowNext = true
            else -> println("error: unknown step '$verb' (screen, tap, longtap, type, back, scroll, link, push, wait, shot, pick, allow, quit)")
        }
    }

    /** The windows of the foreground activity (its own, then dialogs and popups above it), bottom to top. */
    private fun windows(): List<View> {
        // With no foreground activity the list is empty, so the lookups built on it find nothing.
        val top = host.top?.activity ?: return emptyList()
        val decor = top.window.decorView
        // A root belongs to the activity when it is the decor itself or its layout token is one of
        // these three, so windows of other activities are left out.
        val tokens = setOf(top.window.attributes.token, decor.windowToken, decor.applicationWindowToken)
        // find and scrollTo reverse this list to search the topmost window first, back sends its
        // key to the last, and shot paints the windows in this order so that later ones cover
        // earlier ones.
        return WindowInspector.getGlobalWindowViews().filter { root ->
            root.isAttachedToWindow && root.visibility == View.VISIBLE &&
                (root === decor || (root.layoutParams as? WindowManager.LayoutParams)?.token in tokens)
        }
    }

    private fun screen() {
        val top = host.top?.activity ?: return println("no activity: the app is closed")
        println("activity: ${top.javaClass.name}")
        (top as? FragmentActivity)?.supportFragmentManager?.let { fragments(it, 1) }
        windows().forEach { root ->
            val params = root.layoutParams as? WindowManager.LayoutParams
            // TYPE_BASE_APPLICATION marks the activity's own window; any other root counts as a
            // popup when its class name contains Popup, else as a dialog.
            val kind = when {
                params?.type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION -> "window"
                root.javaClass.name.contains("Popup") -> "popup"
                else -> "dialog"
            }
            println("$kind: ${params?.title ?: ""}")
            dump(root, 1)
        }
        val notifications = host.app.getSystemService(NotificationManager::class.java).activeNotifications
        notifications.forEach { n ->
            val extras = n.notification.extras
            // android.title and android.text are the extras keys of Notification.EXTRA_TITLE and
            // EXTRA_TEXT.
            println("notification: \"${extras.getCharSequence("android.title") ?: ""}\" \"${extras.getCharSequence("android.text") ?: ""}\"")
        }
    }

    /**
     * Recurses through child managers, one indent level deeper each time; a DialogFragment is
     * listed even when isVisible is false.
     */
    private fun fragments(manager: FragmentManager, depth: Int) {
        manager.fragments.filter { it.isAdded && (it.isVisible || it is androidx.fragment.app.DialogFragment) }.forEach { f: Fragment ->
            println("  ".repeat(depth) + "fragment: ${f.javaClass.name}" + (f.tag?.let { " ($it)" } ?: ""))
            fragments(f.childFragmentManager, depth + 1)
        }
    }

    /**
     * A view prints only when it has an id or text, is clickable or checkable, or is an edit
     * field. A skipped view's children print at its depth, so bare layouts add no indent. A
     * hidden, zero-sized or fully clipped view is cut with its whole subtree.
     */
    private fun dump(view: View, depth: Int) {
        if (!visible(view)) return
        val interesting = view.id != View.NO_ID || text(view) != null || view.isClickable || view is Checkable || view is EditText
        var inner = depth
        if (interesting) {
            println("  ".repeat(depth) + describe(view))
            inner = depth + 1
        }
        // A Compose host's content is reached through its semantics tree, listed under the host's
        // own line.
        if (view is ViewRootForTest) dumpNode(view.semanticsOwner.rootSemanticsNode, inner)
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), inner)
    }

    /**
     * Same rule as for views: only a node with text or a click action prints and indents its
     * children, and an unlabelled node passes its depth on.
     */
    private fun dumpNode(node: SemanticsNode, depth: Int) {
        val label = describeNode(node)
        var inner = depth
        if (label.isNotEmpty()) {
            println("  ".repeat(depth) + label)
            inner = depth + 1
        }
        node.children.forEach { dumpNode(it, inner) }
    }

    /** A query's n-th (`2:<text>`, else 1) and what it looks for. */
    private fun parse(query: String): Pair<Int, String> {
        // `2:Save` gives (2, Save) and `Save` gives (1, Save). `x:Save` fails the digit pattern
        // and is taken whole, and a number too large for Int throws from toInt. n counts from 1,
        // as callers use index - 1.
        val match = Regex("""^(\d+):(.*)$""").find(query)
        return (match?.groupValues?.get(1)?.toInt() ?: 1) to (match?.groupValues?.get(2) ?: query).trim()
    }

    /** All views and Compose nodes that show [query] ("text", "n:text" or "#id"), topmost window first. */
    private fun find(query: String): Pair<List<Target>, Int> {
        val (index, wanted) = parse(query)
        val all = mutableListOf<Target>()
        // Collecting the topmost window first puts a dialog's views ahead of the activity behind
        // it, so index 1 picks the one on top.
        windows().reversed().forEach { root -> collect(root, root, all) }
        // An #id matches views only, by resource entry name, never Compose nodes.
        val matches = if (wanted.startsWith("#")) {
            all.filter { it is Target.Plain && idName(it.view) == wanted.drop(1) }
        } else {
            // Exact matches after whitespace normalising, case-sensitive, come first; only when
            // there are none does a case-insensitive substring count. So `Save` picks a Save
            // button over a Save draft label.
            val exact = all.filter { label(it)?.let { t -> norm(t) == norm(wanted) } == true }
            exact.ifEmpty { all.filter { label(it)?.let { t -> norm(t).contains(norm(wanted), ignoreCase = true) } == true } }
        }
        // The index is not checked here; callers use getOrNull(index - 1), so 0 or a number past
        // the end gives null.
        return matches to index
    }

    /**
     * Depth-first, parent before children, every visible view goes in, labelled or not, so #id and
     * numbered lookups see them all. A Compose host's nodes follow it with no visibility check,
     * and tap presses nothing for a node with empty bounds.
     */
    private fun collect(view: View, root: View, into: MutableList<Target>) {
        if (!visible(view)) return
        into += Target.Plain(view)
        if (view is ViewRootForTest) nodes(view.semanticsOwner.rootSemanticsNode).forEach { into += Target.Node(view, it) }
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), root, into)
    }

    /**
     * Pre-order: a node, then each child's subtree in turn.
     */
    private fun nodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap { nodes(it) }

    private fun label(target: Target): String? = when (target) {
        is Target.Plain -> text(target.view)
        is Target.Node -> nodeText(target.node)
    }

    /**
     * When nothing matches, scrollTo brings a view whose text is the exact query on screen and the
     * search runs again. Only when the n-th match is still missing does a short tap fall back to a
     * notification; a long tap never does.
     */
    private fun tap(query: String, long: Boolean) {
        val (matches, index) = find(query).let { found -> if (found.first.isEmpty() && scrollTo(query)) find(query) else found }
        val target = matches.getOrNull(index - 1)
        if (target == null) {
            if (!long && tapNotification(query)) return host.pump(1000)
            // With `3:OK` and two OK buttons, this prints "(only 2)".
            return println("error: nothing shows '$query'" + if (matches.isNotEmpty()) " (only ${matches.size})" else "")
        }
        when (target) {
            is Target.Plain -> touch(target.view, long)
            is Target.Node -> {
                // a finger on the node's middle (its bounds clipped to what shows); its click is its own or the nearest parent's
                val shown = target.node.boundsInWindow
                val action = if (long) SemanticsActions.OnLongClick else SemanticsActions.OnClick
                // The action may sit on the node or an ancestor; the nearest one that has it
                // decides what the note says about clickable and disabled.
                val clickable = generateSequence(target.node) { it.parent }.firstOrNull { it.config.getOrNull(action) != null }
                // Empty bounds mean the node is clipped away, so no event is sent and the note
                // says off screen.
                if (!shown.isEmpty) press(target.owner.rootView, shown.center.x, shown.center.y, long)
                println("${if (long) "longtap" else "tap"}: ${target.label}" +
                    pressNote(long, shown.isEmpty, clickable != null, clickable?.config?.contains(SemanticsProperties.Disabled) != true))
            }
        }
        host.pump(1000)
    }

    /** A view that shows [query] (text or #id) but lies outside the screen is scrolled into it, as a user scrolls to it. */
    private fun scrollTo(query: String): Boolean {
        // Only the text part of the query counts, so `2:OK` scrolls to the first exact OK. Unlike
        // find, matching is exact and case-sensitive and covers views only. isShown, not visible,
        // is used, so a view outside the screen still counts.
        val wanted = parse(query).second
        val view = windows().reversed().flatMap { root -> descendants(root).toList() }.firstOrNull { view ->
            view.isShown && if (wanted.startsWith("#")) idName(view) == wanted.drop(1) else text(view)?.let { norm(it) == norm(wanted) } == true
        } ?: return false
        // With immediate true each scrolling parent jumps instead of animating; the pump lets
        // layout settle.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        host.pump(300)
        println("scroll: ${describe(view)}")
        // True once a view is found, even if no parent could move it, so tap searches once more.
        return true
    }

    /**
     * A finger on the view's middle, as the touch screen delivers it to the window: a view whose middle lies off screen
     * is scrolled into it first, as a user scrolls to it. Android hands the touch on as on a device, so a disabled view,
     * or one with nothing clickable above it, gives no click, and the line says so.
     */
    private fun touch(view: View, long: Boolean) {
        // The walk ends at the first parent that is not a View. An ancestor drops out below, but
        // never the tapped view itself.
        val clickable = generateSequence(view) { it.parent as? View }.firstOrNull { if (long) it.isLongClickable else it.isClickable }
            // a screen's root that takes the taps on its empty parts (BaseFragment) clicks nothing
            ?.takeUnless { it !== view && !it.hasOnClickListeners() && runCatching { FragmentManager.findFragment<Fragment>(it).view === it }.getOrDefault(false) }
        val shown = Rect()
        // before is the middle in window coordinates. A changed middle after the request shows
        // that a parent really scrolled, and only then is the scroll line printed.
        val before = middle(view)
        if (!view.getGlobalVisibleRect(shown) || !shown.contains(before.first, before.second)) {
            view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
            host.pump(300)
            if (middle(view) != before) println("scroll: ${describe(view)}")
        }
        // The press goes to the middle of the shown part, not of the whole view: a 100-pixel-high
        // button with only its top 40 showing is pressed 20 pixels below its top.
        val onScreen = view.getGlobalVisibleRect(shown)
        if (onScreen) press(view.rootView, shown.exactCenterX(), shown.exactCenterY(), long)
        println("${if (long) "longtap" else "tap"}: ${describe(view)}" + pressNote(long, !onScreen, clickable != null, clickable?.isEnabled == true))
    }

    /** The view's middle in its window. */
    private fun middle(view: View): Pair<Int, Int> {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return at[0] + view.width / 2 to at[1] + view.height / 2
    }

    /** A finger down and up at [x], [y] of the window of [root], as the touch screen delivers it. */
    private fun press(root: View, x: Float, y: Float, long: Boolean) {
        // The down time stays in the up event, so a long press lasts the 700 ms pump, longer than
        // Android's long-press timeout.
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0).apply { source = InputDevice.SOURCE_TOUCHSCREEN })
        // a tap lifts at once: pumping between would let the animations' frames move the clock past the long-press time
        if (long) host.pump(700)
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0).apply { source = InputDevice.SOURCE_TOUCHSCREEN })
    }

    /** Why a tap gave no click: the target is off screen, has nothing clickable above it, or that is disabled. */
    private fun pressNote(long: Boolean, offScreen: Boolean, clickable: Boolean, enabled: Boolean): String {
        val click = if (long) "long click" else "click"
        // Off screen is checked first: a disabled button that is off screen is reported as off
        // screen.
        return when {
            offScreen -> " (off screen: not touched)"
            !clickable -> " (not clickable: no $click)"
            !enabled -> " (disabled: no $click)"
            else -> ""
        }
    }

    private fun tapNotification(query: String): Boolean {
        val manager = host.app.getSystemService(NotificationManager::class.java)
        // The first active notification whose title or text contains the query, case-sensitive and
        // unnormalised.
        val hit = manager.activeNotifications.firstOrNull { n ->
            listOf("android.title", "android.text").any { n.notification.extras.getCharSequence(it)?.toString()?.contains(query) == true }
        } ?: return false
        println("tap notification: \"${hit.notification.extras.getCharSequence("android.title")}\"")
        hit.notification.contentIntent?.send() ?: println("error: the notification opens nothing")
        // An auto-cancel notification is removed by tag and id after its intent is sent.
        if (hit.notification.flags and android.app.Notification.FLAG_AUTO_CANCEL != 0) manager.cancel(hit.tag, hit.id)
        return true
    }

    /**
     * `type #email a b` types "a b": everything after the id's space is typed as it is, spaces
     * included. The id may name an EditText or a container whose first EditText below it takes the
     * text.
     */
    private fun type(rest: String) {
        val id = rest.substringBefore(' ')
        val text = rest.substringAfter(' ', "")
        if (!id.startsWith("#")) return println("error: type #<id> <text>")
        val (matches, _) = find(id)
        val view = (matches.firstOrNull() as? Target.Plain)?.view ?: return println("error: nothing has the id $id")
        val field = (view as? EditText) ?: descendants(view).filterIsInstance<EditText>().firstOrNull()
            ?: return println("error: $id takes no text (${view.javaClass.simpleName})")
        field.requestFocus()
        // The cursor goes to the end, so the typed text follows any text already there.
        field.setSelection(field.text.length)
        // Text goes in through the connection a keyboard uses; newCursorPosition 1 leaves the
        // cursor after each committed character. Typing "abc" pumps 600 ms, then 500 more.
        val connection = field.onCreateInputConnection(EditorInfo()) ?: return println("error: $id takes no keyboard")
        // a key each 200 ms, as a user types on a device's keyboard
        text.forEach { connection.commitText(it.toString(), 1); host.pump(200) }
        println("type: ${describe(field)}")
        host.pump(500)
    }

    private fun back() {
        // The key goes to the topmost window, so an open dialog gets it before the activity.
        val root = windows().lastOrNull() ?: return println("error: no window")
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        root.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        println("back")
        host.pump(1000)
    }

    /** "scroll <what> <dx> <dy>": a list or scroller moves its content by dx, dy pixels (a row's items beyond the edge come into view). */
    private fun scroll(args: String) {
        // The last two words are dx and dy, and the words before them form the query: `scroll
        // Contacts list 0 400` finds "Contacts list" and moves its content by 0, 400.
        val (query, dx, dy) = args.split(' ').let { Triple(it.dropLast(2).joinToString(" "), it.getOrNull(it.size - 2)?.toIntOrNull(), it.last().toIntOrNull()) }
        if (dx == null || dy == null) return println("error: scroll <what> <dx> <dy>")
        val (matches, index) = find(query)
        // Only views scroll: a Compose node match gives this error.
        val view = (matches.getOrNull(index - 1) as? Target.Plain)?.view ?: return println("error: nothing shows '$query'")
        // scrollBy moves the content at once, with no touch or fling; a positive dy shows what
        // lies below.
        view.scrollBy(dx, dy)
        println("scroll: ${describe(view)} by $dx, $dy")
        host.pump(1000)
    }

    private fun link(uri: String) {
        // A VIEW intent with BROWSABLE and NEW_TASK, as a link opened from outside the app
        // arrives.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        println("link: $uri")
        host.launch(intent, -1)
        host.pump(1500)
    }

    /** A data message as FCM delivers it: the broadcast that the app's messaging receiver hands to its service. */
    private fun push(text: String) {
        // Text that isn't a JSON object is rejected before anything is sent.
        val data = try { JSONObject(text) } catch (e: Exception) { return println("error: push takes a JSON object: ${e.message}") }
        val app = host.app
        // A missing gcm_defaultSenderId resource gives identifier 0, and getString throws for it.
        val sender = app.getString(app.resources.getIdentifier("gcm_defaultSenderId", "string", app.packageName))
        val intent = Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.packageName)
        // Each value goes in as a string: a nested object is sent as its JSON text.
        data.keys().forEach { intent.putExtra(it, data.get(it).toString()) }
        intent.putExtra("from", sender).putExtra("google.message_id", "0:${System.currentTimeMillis()}")
            .putExtra("google.delivered_priority", "high").putExtra("google.original_priority", "high")
        // a high-priority message comes as a foreground broadcast, so FCM starts the messaging service for it
        app.sendBroadcast(intent.addFlags(Intent.FLAG_RECEIVER_FOREGROUND))
        println("push: ${data.keys().asSequence().joinToString()}")
        host.pump(1500)
    }

    /** The next system file or photo picker that the app opens gives this file, as a user picks it on a device. */
    private fun pick(path: String) {
        // Only an existing regular file is taken; a directory or a missing path is refused.
        host.picked = File(path).takeIf { it.isFile } ?: return println("error: no file $path")
        println("pick: the next picker gives $path")
    }

    private fun wait(text: String) {
        // The deadline is wall-clock time, while each round pumps 100 ms of the app's time.
        // Matching goes through find, so a substring or a Compose node counts, and `2:OK` waits
        // for any OK, not the second.
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            if (find(text).first.isNotEmpty()) return println("wait: '$text' shows")
            host.pump(100)
        }
        println("error: '$text' did not show within 20 s")
    }

    private fun shot(name: String) {
        // main sets this property to NATIVE only when the native runtime has a library for the
        // machine.
        if (GraphicsMode.Mode.valueOf(System.getProperty("robolectric.graphicsMode", "LEGACY")) != GraphicsMode.Mode.NATIVE) {
            return println("shot: Robolectric's native graphics can't load on this machine (${System.getProperty("os.arch")}); no picture")
        }
        val roots = windows()
        val base = roots.firstOrNull() ?: return println("error: no window")
        // The picture has the bottom window's size: parts of other windows outside it are cut off.
        val bitmap = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        roots.forEach { root ->
            val params = root.layoutParams as? WindowManager.LayoutParams
            if (root !== base && params != null && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                // The dim covers everything painted so far, under this window: dimAmount 0.6 gives
                // alpha 153.
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            // Each window is moved to its place on screen, so a centred dialog lands where it
            // shows.
            val at = IntArray(2).also { root.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            root.draw(canvas)
            canvas.restore()
        }
        val file = File(name)
        // The absolute path gives a bare file name a parent folder to create.
        file.absoluteFile.parentFile?.mkdirs()
        // PNG is lossless, so the quality argument is ignored.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("shot: ${file.path} (${bitmap.width}x${bitmap.height})")
    }
}

/**
 * Unwraps ContextWrappers until it reaches an Activity; an application context gives null.
 */
private fun Context.activity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext?.activity()
    else -> null
}

/**
 * "  Sign\n in " becomes "Sign in".
 */
private fun norm(text: String) = text.replace(Regex("\\s+"), " ").trim()

/**
 * isShown, a non-zero size, and some part inside the visible screen; getGlobalVisibleRect is false
 * for a fully clipped view.
 */
private fun visible(view: View) = view.isShown && view.width > 0 && view.height > 0 && view.getGlobalVisibleRect(Rect())

/**
 * Pre-order, without the view itself.
 */
private fun descendants(view: View): Sequence<View> = sequence {
    if (view is ViewGroup) for (i in 0 until view.childCount) {
        yield(view.getChildAt(i)); yieldAll(descendants(view.getChildAt(i)))
    }
}

/**
 * The id's resource entry name: an id with no resource entry throws, which gives null.
 */
fun idName(view: View): String? = if (view.id == View.NO_ID) null else try {
    view.resources.getResourceEntryName(view.id)
} catch (e: Exception) {
    null
}

/** What a view shows: its text, its hint when empty, or its content description. */
fun text(view: View): String? {
    // Blank text falls back to the hint, and a TextView with neither falls back to its content
    // description, as every other view does.
    if (view is TextView) {
        val shown = view.text?.toString().orEmpty()
        if (shown.isNotBlank()) return shown
        view.hint?.toString()?.takeIf { it.isNotBlank() }?.let { return it }
    }
    return view.contentDescription?.toString()?.takeIf { it.isNotBlank() }
}

/**
 * For example `#save Button "Save" (disabled)`.
 */
fun describe(view: View): String = buildString {
    idName(view)?.let { append("#$it ") }
    // An anonymous class has an empty simple name, so its full name is shown.
    append(view.javaClass.simpleName.ifEmpty { view.javaClass.name })
    if (view is TextView) {
        view.text?.toString()?.takeIf { it.isNotBlank() }?.let { append(" \"${norm(it)}\"") }
        // The hint shows only for null or empty text: text of spaces shows neither text nor hint.
        if (view.text.isNullOrEmpty()) view.hint?.let { append(" hint=\"$it\"") }
    } else view.contentDescription?.let { append(" desc=\"$it\"") }
    val states = listOfNotNull(
        "disabled".takeIf { !view.isEnabled },
        (view as? Checkable)?.let { if (it.isChecked) "checked" else "unchecked" },
        "selected".takeIf { view.isSelected },
        "focused".takeIf { view.isFocused && view is EditText },
    )
    if (states.isNotEmpty()) append(" (${states.joinToString()})")
}

/**
 * Editable text first, then the texts joined with spaces, then the content descriptions; a blank
 * one is skipped.
 */
fun nodeText(node: SemanticsNode): String? {
    val config = node.config
    return config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotBlank() }
        ?: config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text }?.takeIf { it.isNotBlank() }
        ?: config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" ")?.takeIf { it.isNotBlank() }
}

fun describeNode(node: SemanticsNode): String {
    val text = nodeText(node)
    val click = node.config.getOrNull(SemanticsActions.OnClick) != null
    // The empty string is what dumpNode skips: a node with neither text nor a click action shows
    // no line.
    if (text == null && !click) return ""
    return "compose" + (text?.let { " \"${norm(it)}\"" } ?: "") + if (click) " (clickable)" else ""
}
