/*
 * Shows the profile screen by inflating its layout, offering a premium button only to non-premium
 * users and embedding the settings list below it. onCreateView keeps the button reference, and
 * onViewCreated then configures it.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.calteto.core.R
import app.helpers.NavigationIntents
import app.helpers.PreferenceStore
import app.telemetry.AnalyticsEvents

class ProfileFragment : BaseFragment() {

  companion object {
    fun newInstance(): ProfileFragment {
      return ProfileFragment()
    }
  }

  private var profileButton: Button? = null

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

    val fragment = inflater.inflate(
        R.layout.fragmentProfile,
        container, false
    )

    // This can be null if the layout has no view with this id, and onViewCreated then skips the
    // button setup.
    profileButton = fragment.findViewById<Button>(R.id.premiumButton)

    return  fragment
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    val paymentText = profileButton

    if (paymentText != null) {

      var isPremium = PreferenceStore.isPremium(requireContext());

      paymentText.visibility = if (!isPremium) View.VISIBLE else View.GONE;
      paymentText.setOnClickListener {
        openProfile(it)
      }
    }

    // The child fragment manager places a new SettingsFragment in settingsContainer, so the
    // settings follow this fragment's lifecycle.
    childFragmentManager.beginTransaction()
        .replace(R.id.settingsContainer, SettingsFragment())
        .commit()
  }

  private fun openProfile(view: View) {
    AnalyticsEvents.logViewPremium("profile");
    startActivity(NavigationIntents.createPaywallIntent(requireContext()))
  }
}
