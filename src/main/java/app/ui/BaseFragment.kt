package app.ui

import androidx.fragment.app.Fragment

/**
 * Base of the tabs and lists: their view models come from the host activity's component, so the
 * fragment itself has nothing injected.
 */
abstract class BaseFragment : Fragment()
