/*
 * Hosts the meeting room name screen. The presenter is made once from the optional room name in
 * the arguments, is bound while resumed, and drives renderState. Loading, Success and Error each
 * show only their own layout. The enter button passes the typed text to the presenter, and retry
 * reloads the data.
 */
package ru.zalvitia.smartstaff.ui.meeting_room

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.mvp.Presenter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.ui.BaseFragment
import ru.zalvitia.smartstaff.core.ui.PresenterView
import ru.zalvitia.smartstaff.core.ui.viewBinding
import ru.zalvitia.smartstaff.databinding.FragmentMeetingRoomNameBinding

/** Asks for a meeting room name and enters it; a room passed in is entered once the user info loads. */
class MeetingRoomNameFragment : BaseFragment(layoutId = R.layout.fragment_meeting_room_name), MeetingRoomNameView {

    private lateinit var presenter: MeetingRoomNamePresenter

    private val binding by viewBinding(FragmentMeetingRoomNameBinding::bind)

    override fun attachPresenter() {
        if (!::presenter.isInitialized) {
            // A missing argument gives a null room name, which the presenter receives as is.
            presenter = MeetingRoomNamePresenter(arguments?.getString(ROOM_NAME))
        }
    }

    override fun getPresenter(): Presenter<out PresenterView> = presenter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The text is passed exactly as typed, with no trimming.
        binding.enterButton.setOnClickListener { presenter.enterRoom(binding.roomNameEditText.text.toString()) }
        binding.retryButton.setOnClickListener { presenter.loadData() }
    }

    override fun onResume() {
        super.onResume()
        presenter.bind(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unbind()
    }

    override fun renderState(state: MeetingRoomNameView.State) = with(binding) {
        // Every visibility is recomputed from the state's type on each render, so no layout stays
        // visible from an earlier state.
        progressBar.visibility = if (state is MeetingRoomNameView.State.Loading) View.VISIBLE else View.GONE
        contentLayout.visibility = if (state is MeetingRoomNameView.State.Success) View.VISIBLE else View.GONE
        errorLayout.visibility = if (state is MeetingRoomNameView.State.Error) View.VISIBLE else View.GONE
        // The error text is updated only for Error. Otherwise the old text stays in the hidden
        // layout.
        if (state is MeetingRoomNameView.State.Error) errorTextView.text = state.error.message
    }

    companion object {
        private const val ROOM_NAME = "room_name"

        fun newInstance(roomName: String?) = MeetingRoomNameFragment().apply {
            // A null room name is stored as a null argument and reads back as null.
            arguments = bundleOf(ROOM_NAME to roomName)
        }
    }
}
