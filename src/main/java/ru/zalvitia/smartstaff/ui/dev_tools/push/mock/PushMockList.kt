/*
 * Supplies a fixed, ordered set of sample push notifications for the developer tools: one SUDIR
 * authentication code, one workflow screen and six chat notifications, three of them personal and
 * three of them group. Each PushMock carries a display name, a PayloadType and a payload object of
 * the class matching that type. The only state is the portal domain, read from PortalsRepository
 * the first time getList runs on an instance. That domain is spliced into every payload and uri,
 * so the repository must be able to report a current portal before the list is first built.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.push.mock

import android.net.Uri
import ru.zalvitia.smartstaff.data.api.model.push_payloads.ChatPayload
import ru.zalvitia.smartstaff.data.api.model.push_payloads.GeneralPushPayload
import ru.zalvitia.smartstaff.data.api.model.push_payloads.SudirAuthenticationCodePayload
import ru.zalvitia.smartstaff.repositories.portals.PortalsRepository
import ru.zalvitia.smartstaff.utils.notifications.PayloadType

/**
 * Has no constructor parameters and no state besides the lazily read domain. A fresh instance
 * therefore reads the current portal again on its first getList call. An instance that is kept
 * keeps returning the domain it first saw, even after the repository switches portals.
 */
class PushMockList() {

    /**
     * Kotlin's default lazy is synchronized, so getCurrentPortalDomain runs at most once per
     * instance even if getList is called from several threads. If that call throws, nothing is
     * cached and the next access tries again. The value goes into each uri through a string
     * template and Uri.parse does not encode its input, so the domain text lands in the query
     * exactly as returned. For example, a domain "a.b" yields "...&domain=a.b&...".
     */
    private val portal: String by lazy { PortalsRepository.getCurrentPortalDomain() }

    /**
     * Builds new payload and Uri objects on every call, but all calls on one instance share the
     * domain cached above. Each entry pairs a PayloadType with its matching payload class, and the
     * domain field and the domain query parameter in its uri come from the same value, so they
     * always agree. The chat entries differ in which optional fields are set (chatGroupName present
     * or not, avatar set, null or omitted), so each combination can be sent from the dev tools.
     */
    fun getList() = listOf(

        PushMock(
            name = "Код судир",
            payloadType = PayloadType.SUDIR_AUTHENTICATION_CODE,
            payload = SudirAuthenticationCodePayload(
                uri = Uri.parse("https://app.example?type=sudirAuthenticationCode&authCode=435635&domain=${portal}"),
                body = "435635",
                title = "Код подтверждения СУДИР",
                domain = portal,
                authCode = "435635"
            )
        ),

        PushMock(
            name = "workflow",
            payloadType = PayloadType.WORKFLOW_SCREEN,
            payload = GeneralPushPayload(
                uri = Uri.parse("smartstaff://app?type=workflow&id=bdfb09c8-2a1a-11ee-839c-005056a188f2&domain=$portal&path=/v5/tasks/bdfb09c8-2a1a-11ee-839c-005056a188f2/form"),
                title = "Workflow",
                body = "Уведомление с ссылкой на workflow",
                domain = portal
            )
        ),

        PushMock(
            name = "chat_1",
            payloadType = PayloadType.CHAT,
            payload = ChatPayload(
                body = "Сколько тебе можно звонить? 99 пропущенных от меня. Директор уже прибыл на встречу, а тебя всё нет. Когда ты уже научишься приходить вовремя, вся команда тебя ждёт одного. Мы после этой встречи будем беседовать о пользе твоего времени в компании\\uD83D\\uDE21",
                domain = portal,
                id = "usr-example01",
                title = "Вася",
                uri = Uri.parse("https://app.example?type=chat&id=usr-example01&domain=$portal&title=Вася&userAvatar=https://i.pinimg.com/originals/c7/73/f4/c773f4d77f6088a92d4ac01b94b8296d.jpg"),
                avatar = "https://i.pinimg.com/originals/c7/73/f4/c773f4d77f6088a92d4ac01b94b8296d.jpg"
            )
        ),

        PushMock(
            name = "chat_2",
            payloadType = PayloadType.CHAT,
            payload = ChatPayload(
                body = "Сообщение...",
                domain = portal,
                id = "usr-example01",
                title = "Вася",
                uri = Uri.parse("https://app.example?type=chat&id=usr-example01&domain=$portal&title=Вася&userAvatar=https://i.pinimg.com/originals/c7/73/f4/c773f4d77f6088a92d4ac01b94b8296d.jpg"),
                avatar = "https://i.pinimg.com/originals/c7/73/f4/c773f4d77f6088a92d4ac01b94b8296d.jpg"
            )
        ),

        PushMock(
            name = "chat_3",
            payloadType = PayloadType.CHAT,
            payload = ChatPayload(
                body = "Сколько тебе можно звонить? 99 пропущенных от меня. Директор уже прибыл на встречу, а тебя всё нет. Когда ты уже научишься приходить вовремя, вся команда тебя ждёт одного. Мы после этой встречи будем беседовать о пользе твоего времени в компании\\uD83D\\uDE21",
                domain = portal,
                id = "user2",
                title = "Акакий",
                uri = Uri.parse("https://app.example?type=chat&id=usr-example01&domain=$portal&title=Вася&"),
                avatar = null
            )
        ),

        PushMock(
            name = "chat_grp_1",
            payloadType = PayloadType.CHAT,
            payload = ChatPayload(
                body = "Сколько тебе можно звонить? 99 пропущенных от меня. Директор уже прибыл на встречу, а тебя всё нет. Когда ты уже научишься приходить вовремя, вся команда тебя ждёт одного. Мы после этой встречи будем беседовать о пользе твоего времени в компании\\uD83D\\uDE21",
                chatGroupName = "Понедельник - день тяжелый",
                domain = portal,
                id = "grp-example01",
                title = "Вася",
                uri = Uri.parse("https://app.example?type=chat&id=usr-example01&domain=$portal&title=Вася&userAvatar=https://i.pinimg.com/originals/c7/73/f4/c773f4d77f6088a92d4ac01b94b8296d.jpg"),
                avatar = "https://i.pinimg.com/originals/c7/73/f4/c773f4d77f6088a92d4ac01b94b8296d.jpg"
            )
        ),

        PushMock(
            name = "chat_grp_2",
            payloadType = PayloadType.CHAT,
            payload = ChatPayload(
                body = "Не пойду",
                chatGroupName = "Понедельник - день тяжелый",
                domain = portal,
                id = "grp-example01",
                title = "Акакий",
                uri = Uri.parse("https://app.example?type=chat&id=usr-example01&domain=$portal&title=Акакий"),
            )
        ),

        PushMock(
            name = "chat_grp_3",
            payloadType = PayloadType.CHAT,
            payload = ChatPayload(
                body = "Уволен...",
                chatGroupName = "Понедельник - день тяжелый",
                domain = portal,
                id = "grp-example01",
                title = "Петрович",
                uri = Uri.parse("https://app.example?type=chat&id=usr-example01&domain=$portal&title=Петрович"),
                avatar = "https://upload.wikimedia.org/wikipedia/commons/thumb/3/34/Elon_Musk_Royal_Society_%28crop2%29.jpg/274px-Elon_Musk_Royal_Society_%28crop2%29.jpg"
            )
        ),
    )
}
