/*
 * Inflates the dev tools layout and routes the four tool buttons through the companion's click
 * handler, which swaps the fragment in the container. It pads the root with system bar insets
 * unless a tool turns that off with addSystemBarsPaddings, which re-runs the insets listener.
 */
package ru.zalvitia.smartstaff.ui.dev_tools

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import ru.zalvitia.smartstaff.R
import ru.zalvitia.smartstaff.databinding.ActivityDevToolsBinding
import ru.zalvitia.smartstaff.ui.dev_tools.accounts.AccountsFragment
import ru.zalvitia.smartstaff.ui.dev_tools.features.FeaturesFragment
import ru.zalvitia.smartstaff.ui.dev_tools.push.PushLoggingFragment
import ru.zalvitia.smartstaff.ui.dev_tools.system_logs.SystemLogsFragment

/**
 * Hosts the developer tools (accounts, features, pushes, system logs) in R.id.fragment_container;
 * a button per tool replaces the shown one.
 */
class DevToolsActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDevToolsBinding

    /**
     * Read by the insets listener on every inset pass; true pads the root.
     */
    private var systemBarsPaddings = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDevToolsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        listOf(binding.devToolsAccounts, binding.devToolsFeatures, binding.devToolsPush, binding.devToolsSystemLogs)
            .forEach { button -> button.setOnClickListener { onDevToolsViewClick(this, it) } }
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { root, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // With the flag off the padding is reset to 0, and the insets are returned unconsumed
            // so child views still receive them.
            if (systemBarsPaddings) root.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            else root.setPadding(0, 0, 0, 0)
            insets
        }
        // Only on first creation; after recreation the fragment manager brings back the tool that
        // was shown.
        if (savedInstanceState == null) show(AccountsFragment())
    }

    /** With false the shown tool takes the system bars' space (and their insets) itself. */
    fun addSystemBarsPaddings(add: Boolean = true) {
        systemBarsPaddings = add
        // Asks for a new inset pass so the listener applies the flag at once.
        ViewCompat.requestApplyInsets(binding.root)
    }

    private fun show(fragment: Fragment) {
        // Replaces whatever tool is shown, tagged with its class's simple name; commit runs
        // asynchronously.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, fragment::class.simpleName)
            .commit()
    }

    companion object {
        @JvmStatic
        fun onDevToolsViewClick(activity: DevToolsActivity, view: View) {
            when (view.id) {
                R.id.devToolsAccounts -> activity.show(AccountsFragment())
                R.id.devToolsFeatures -> activity.show(FeaturesFragment())
                R.id.devToolsPush -> activity.show(PushLoggingFragment())
                R.id.devToolsSystemLogs -> activity.show(SystemLogsFragment())
            }
        }
    }
}
