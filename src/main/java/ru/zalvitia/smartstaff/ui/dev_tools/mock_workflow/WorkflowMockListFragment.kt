package ru.zalvitia.smartstaff.ui.dev_tools.mock_workflow

import androidx.fragment.app.Fragment

/**
 * The developer screen of mock workflow forms. No route opens it; the workflow date fields check
 * whether they sit in it to open their calendar themselves.
 */
class WorkflowMockListFragment : Fragment()
