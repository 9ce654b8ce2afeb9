package ru.zalvitia.smartstaff.ui.chat.topic.dialog.audio_permission

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import ru.zalvitia.smartstaff.core.ui.dialogs.showDialog
import ru.zalvitia.smartstaff.core.ui.ViewBindingProperty
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.m_2
import ru.zalvitia.smartstaff.databinding.DialogAudioRecordPermissionBinding
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.dialogs.BaseDialogFragment
import ru.zalvitia.smartstaff.core.utils.logError

class AudioRecordPermissionDialog : BaseDialogFragment(R.layout.dialog_audio_record_permission) {
    private val binding: DialogAudioRecordPermissionBinding by ViewBindingProperty(this, DialogAudioRecordPermissionBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.enableButton.setOnClickListener { onEnableClick(it) }
        binding.skipButton.setOnClickListener { onSkipClick(it) }
    }

    private fun onEnableClick(view: View) {
        openSettings(requireActivity())
        // Runs after startActivity whether or not settings opened, so the dialog always closes on
        // this click.
        dismiss()
    }

    private fun onSkipClick(view: View) {
        dismiss()
    }

    private fun openSettings(activity: FragmentActivity) {
        // Opens this app's own details screen through a "package:" URI. If no activity handles the
        // intent, the error is only logged.
        try {
            activity.startActivity(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.packageName)
                )
            )
        } catch (e: ActivityNotFoundException) {
            logError(error = e)
        }
    }

    companion object {
        fun show(fragmentManager: FragmentManager): m_2 {
            val dialog = AudioRecordPermissionDialog()
            dialog.showDialog(fragmentManager, "AlertDialog")
            return dialog
        }
    }
}
