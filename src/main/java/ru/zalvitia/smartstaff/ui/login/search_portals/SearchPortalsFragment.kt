/*
 * A screen where the user types a query, sees matching portals and confirms one. Text edits are
 * exposed as searchViewTextChangedFlowable for SearchPortalsPresenter, which is created once in
 * attachPresenter and bound only between onStart and onStop. Results come back through
 * updatePortals and updateState. When PortalsListAdapter reports a selection the choose button is
 * enabled. Pressing it hands the portal to a fragment in the same manager that implements
 * OnPortalSelectedListener, and hands its publicKey to the presenter.
 */
package ru.zalvitia.smartstaff.ui.login.search_portals

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.MessagingAnalytics
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.core.customview.ssbutton.ButtonMode
import ru.zalvitia.smartstaff.core.customview.ssbutton.SSButton
import ru.zalvitia.smartstaff.data.portals.model.Portal
import ru.zalvitia.smartstaff.ui.common.BaseFragment
import ru.zalvitia.smartstaff.ui.common.HorizontalDividerItemDecoration
import ru.zalvitia.smartstaff.ui.common.IPresenter
import ru.zalvitia.smartstaff.ui.common.IView
import ru.zalvitia.smartstaff.ui.login.portal.OnPortalSelectedListener
import ru.zalvitia.smartstaff.ui.login.portal.adapters.PortalsListAdapter
import ru.zalvitia.smartstaff.utils.extensions.hide
import ru.zalvitia.smartstaff.utils.extensions.makeClearable
import ru.zalvitia.smartstaff.utils.extensions.show
import ru.zalvitia.smartstaff.core.utils.window_insets_observer.SoftwareKeyboardWindowInsetsObserver
import ru.zalvitia.smartstaff.core.utils.setClickListenerWithFeedback

class SearchPortalsFragment : BaseFragment(), SearchPortalsView {

    companion object {
        fun newInstance() = SearchPortalsFragment()
    }

    /**
     * Survives view recreation because attachPresenter builds it only when it is not yet
     * initialized.
     */
    private lateinit var presenter: SearchPortalsPresenter
    /**
     * Set in onAttach and cleared in onDetach; when it is null, choosing a portal reaches only the
     * presenter.
     */
    private var onPortalSelectedListener: OnPortalSelectedListener? = null
    /**
     * Holds the watcher added by the latest subscription so that doFinally can remove it.
     */
    private var portalsQueryTextWatcher: TextWatcher? = null
    /**
     * Each access builds a new cold Flowable, and each subscription adds its own watcher. It emits
     * the whole text after every edit, starting with the first edit after subscribing, not with
     * the current text. With LATEST, a slow consumer gets only the newest value: typing "a", "ab",
     * "abc" quickly may deliver just "abc". Subscribe only while the view exists, because
     * requireView throws otherwise.
     */
    override val searchViewTextChangedFlowable: Flowable<String>
        get() = Flowable.create<String>({ emitter: FlowableEmitter<String> ->
            val searchEditText = requireView().findViewById<TextView>(R.id.searchEditText)
            val textWatcher = object : TextWatcher {
                override fun afterTextChanged(s: Editable?) = emitter.onNext(s.toString())

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            }
            searchEditText.addTextChangedListener(textWatcher)
            portalsQueryTextWatcher = textWatcher
        }, BackpressureStrategy.LATEST)
                .doFinally {
                    // Runs on completion, error or cancellation, and detaches the watcher saved
                    // above.
                    requireView().findViewById<EditText>(R.id.searchEditText).removeTextChangedListener(portalsQueryTextWatcher)
                }

    /**
     * attachPresenter must run first, or reading the lateinit field throws
     * UninitializedPropertyAccessException.
     */
    override fun getPresenter(): IPresenter<out IView> = presenter

    /**
     * Looks up the adapter on every access, so it works only after onViewCreated has installed a
     * PortalsListAdapter; before that the cast fails.
     */
    private val portalsListAdapter: PortalsListAdapter
        get() = requireView().findViewById<RecyclerView>(R.id.serverListRecyclerView).adapter as PortalsListAdapter

    override fun attachPresenter() {
        if (!::presenter.isInitialized) {
            presenter = SearchPortalsPresenter()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The first fragment in parentFragmentManager that implements the interface wins; if none
        // does, the cast of null yields null.
        onPortalSelectedListener = parentFragmentManager.fragments.firstOrNull {
            it is OnPortalSelectedListener
        } as OnPortalSelectedListener?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_search_portals, container, false)

    override fun onDetach() {
        super.onDetach()
        onPortalSelectedListener = null
    }

    override fun onStart() {
        super.onStart()
        // Bound only while started, so the presenter talks to the view only while it is visible.
        presenter.bind(this)
    }

    override fun onStop() {
        super.onStop()
        presenter.unbind()
        MessagingAnalytics.u1(view?.findViewById<View>(R.id.searchEditText))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts disabled until the adapter reports a selection.
        requireView().findViewById<SSButton>(R.id.chooseButton).setMode(ButtonMode.DISABLE)

        requireView().findViewById<EditText>(R.id.searchEditText).apply {
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) MessagingAnalytics.I2(this@SearchPortalsFragment.view?.findViewById<View>(R.id.searchEditText))
            }
            makeClearable()
        }

        requireView().findViewById<EditText>(R.id.searchEditText).requestFocus()

        // Tied to the view lifecycle, not the fragment's, so each recreated view gets its own
        // observer.
        viewLifecycleOwner.lifecycle.addObserver(SoftwareKeyboardWindowInsetsObserver((view as ViewGroup), view))

        requireView().findViewById<RecyclerView>(R.id.serverListRecyclerView).apply {
            layoutManager = LinearLayoutManager(this@SearchPortalsFragment.context)
            adapter = PortalsListAdapter()
            // With no animator, resubmitted lists change without item animations.
            itemAnimator = null
            addItemDecoration(
                    HorizontalDividerItemDecoration(
                            context = requireContext(),
                            paddingStart = MessagingAnalytics.g1(72)
                    )
            )
        }

        // Keeps the button in step with the selection: PRIMARY when an item is selected, DISABLE
        // otherwise.
        portalsListAdapter.setHasSelectedItemListener { hasSelectedItem: Boolean ->
            requireView().findViewById<SSButton>(R.id.chooseButton).setMode(if (hasSelectedItem) ButtonMode.PRIMARY else ButtonMode.DISABLE)
        }

        requireView().findViewById<View>(R.id.cancelButton).setClickListenerWithFeedback(click = { _: View ->
            presenter.onCloseScreen()
        })

        // The let skips both calls when selectedPortal is null.
        requireView().findViewById<View>(R.id.chooseButton).setClickListenerWithFeedback(click = { _: View ->
            portalsListAdapter.selectedPortal?.let {
                // The listener is told first and gets the whole Portal; the presenter afterwards
                // receives only its publicKey.
                onPortalSelectedListener?.onPortalSelected(it)
                presenter.onPortalSelected(it.publicKey)
            }
        })
    }

    override fun updatePortals(portals: List<@JvmSuppressWildcards Portal>) = portalsListAdapter.submitList(portals)

    /**
     * Both views are hidden first so that at most one is shown: 0 shows the empty-state text, 1
     * shows the list, and any other value leaves both hidden.
     */
    override fun updateState(state: Int) {
        requireView().findViewById<View>(R.id.serverListRecyclerView).hide()
        requireView().findViewById<View>(R.id.emptyStateTextView).hide()
        // 0 — ничего не найдено, 1 — есть список порталов
        when (state) {
            0 -> requireView().findViewById<View>(R.id.emptyStateTextView).show()
            1 -> requireView().findViewById<View>(R.id.serverListRecyclerView).show()
        }
    }
}
