/*
 * A developer screen for showing a local notification, either built by hand or taken from a set of
 * ready-made mocks. Clicking send reads a payload type name and JSON text from two input fields.
 * It matches the name against PayloadType.apiName, decodes the JSON through providePayload and
 * passes the result to NotificationsDelegate under a fresh random id. Each mock from PushMockList
 * becomes a chip that sends its own prebuilt payload. The activity's system bar paddings are
 * switched off when the view is created and restored on detach.
 */
package ru.zalvitia.smartstaff.ui.dev_tools.push

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.Fragment
import com.google.android.material.chip.Chip
import features.FeatureToggles
import kotlinx.serialization.decodeFromString
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.data.api.jsonFormat
import ru.zalvitia.smartstaff.data.api.model.push_payloads.ChatPayload
import ru.zalvitia.smartstaff.data.api.model.push_payloads.GeneralPushPayload
import ru.zalvitia.smartstaff.data.api.model.push_payloads.PushPayload
import ru.zalvitia.smartstaff.data.api.model.push_payloads.SudirAuthenticationCodePayload
import ru.zalvitia.smartstaff.data.constants.features.model.PortalFeatureConstModel
import ru.zalvitia.smartstaff.databinding.FragmentSendPushBinding
import ru.zalvitia.smartstaff.ui.dev_tools.DevToolsActivity
import ru.zalvitia.smartstaff.ui.dev_tools.push.mock.PushMockList
import ru.zalvitia.smartstaff.utils.notifications.NotificationsDelegate
import ru.zalvitia.smartstaff.utils.notifications.PayloadType
import java.util.UUID

class SendPushFragment : Fragment(R.layout.fragment_send_push) {

    private val binding by ViewBindingProperty(this, FragmentSendPushBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (requireActivity() as AppCompatActivity)
            .supportActionBar?.title = "Отправить себе Push"
        (requireActivity() as DevToolsActivity).addSystemBarsPaddings(false)

        // If the type name is unknown, the JSON fails to decode or chat is disabled, the click
        // simply ends with no notification and no message.
        binding.sendPushSend.setOnClickListener {
            // Each click gets its own id, so sending the same input twice produces two ids.
            val id = UUID.randomUUID().toString()
            // The comparison is exact and case-sensitive; a null editText becomes the text "null"
            // through the template.
            val payloadType =
                PayloadType.values().firstOrNull { it.apiName == "${binding.sendPushPayloadType.editText?.text}" }
                    ?: return@setOnClickListener
            val payload = providePayload(payloadType, "${binding.sendPushPayload.editText?.text}")
                ?: return@setOnClickListener
            NotificationsDelegate.showNotification(requireContext(), id, payloadType, payload)
        }

        PushMockList().getList().forEach { mock ->
            Chip(requireContext()).apply {
                // Not checkable, so a chip acts as a plain button and keeps no selected state.
                isCheckable = false
                text = mock.name
                setOnClickListener {
                    mock.send(requireContext())
                }
            }.also {
                binding.mockChips.addView(it)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        (requireActivity() as DevToolsActivity).addSystemBarsPaddings()
    }

    // Returns null when the JSON can't be parsed or the chat feature is disabled.
    private fun providePayload(payloadType: PayloadType, payload: String): PushPayload? {
        return try {
            when (payloadType) {
                PayloadType.CHAT -> {
                    // The toggle is checked before decoding, so chat payloads are rejected even
                    // when their JSON is valid.
                    if (!FeatureToggles.isEnabled(PortalFeatureConstModel.FEATURE_CHAT)) return null
                    jsonFormat.decodeFromString<ChatPayload>(payload)
                }
                PayloadType.SUDIR_AUTHENTICATION_CODE -> {
                    jsonFormat.decodeFromString<SudirAuthenticationCodePayload>(payload)
                }
                else -> {
                    // Every type other than the two above is decoded as GeneralPushPayload.
                    jsonFormat.decodeFromString<GeneralPushPayload>(payload)
                }
            }
        } catch (e: Throwable) {
            // Catching Throwable turns any decoding failure into null.
            null
        }
    }

}
