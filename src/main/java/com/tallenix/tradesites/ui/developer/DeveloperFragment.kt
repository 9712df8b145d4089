/*
 * Shows a developer settings screen as a list of form dialogs, each with fixed string options, a
 * getter lambda that returns a string and a setter lambda that takes one. The RecyclerView is
 * wired to a DeveloperAdapter in onStart, and onResume then replaces the adapter's list. As a
 * result, every resume reads current values from EnvironmentProvider and
 * EncryptedSharedPreferences again. Picks change the environment, navigate through MainActivity,
 * raise a deliberate crash or save one of three boolean preferences.
 */
package com.tallenix.tradesites.ui.developer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.model.form.FormDialog
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.main.MainActivity
import javax.inject.Inject

class DeveloperFragment : BaseFragment() {

    /**
     * Both injected fields are lateinit, so any dialog lambda that runs before they are assigned
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var encryptedSharedPreferences: EncryptedSharedPreferences

    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    private val viewModel: DeveloperFragmentViewModel
            by viewModels<DeveloperFragmentViewModelImpl> { factory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    /**
     * Created once per fragment instance and kept across view recreation; setupDeveloperFragment
     * attaches it to each new RecyclerView.
     */
    private val adapter = DeveloperAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.developer_fragment, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        setupDeveloperFragment()
    }

    override fun onResume() {
        super.onResume()

        // Rebuilt on every resume. The Fragments dialog's getter returns an empty string, and its
        // setter navigates by action id only when the host is a MainActivity, doing nothing
        // otherwise. The Crash Me setter throws a RuntimeException for any value it receives.
        adapter.objects = listOf(
            FormDialog.create(
                context,
                "Environment",
                listOf("DEV", "STG", "LIVE"),
                {
                    environmentProvider.environment.toString()
                },
                {
                    // valueOf needs the string to equal an Environment constant name exactly, so
                    // "DEV", "STG" and "LIVE" must stay in step with that enum, and any other
                    // string throws IllegalArgumentException. The update event is sent only after
                    // the new value is stored.
                    environmentProvider.environment = EnvironmentProvider.Environment.valueOf(it)
                    environmentProvider.sendUpdateEvent()
                }),
            FormDialog.create(
                context,
                "Fragments",
                listOf(
                    "Home",
                    "List",
                    "Details",
                    "Log In",
                    "Register",
                    "Listing - Video Chat",
                    "Details - Video Chat"
                ),
                {
                    ""
                },
                { id ->
                    when (id) {
                        "Home" -> {
                            (activity as? MainActivity)?.navigateToAction(R.id.main_activity_navigation_action_home)
                        }

                        "List" -> {
                            (activity as? MainActivity)?.navigateToAction(R.id.main_activity_navigation_action_list)
                        }

                        "Details" -> {
                            (activity as? MainActivity)?.navigateToAction(R.id.main_activity_navigation_action_details)
                        }

                        "Register" -> {
                            (activity as? MainActivity)?.navigateToAction(R.id.main_activity_navigation_action_register)
                        }

                        "Log In" -> {
                            (activity as? MainActivity)?.navigateToAction(R.id.main_activity_navigation_action_login)
                        }
                    }
                }),
            FormDialog.create(
                context,
                "Crash Me",
                listOf("Test Crash"),
                {
                    ""
                },
                { id ->
                    throw RuntimeException("This is a test crash")
                }),
            FormDialog.create(
                context,
                "Bypass Internal Check",
                listOf("TRUE", "FALSE"),
                {
                    // Turns the stored Boolean into an option label, for example false becomes
                    // "false" and then "FALSE".
                    encryptedSharedPreferences.getDecryptedBypassInternalCheck().toString()
                        .uppercase()
                },
                {
                    // Reverses the getter: "TRUE" becomes "true" and then true, while any other
                    // string gives false.
                    encryptedSharedPreferences.saveBypassInternalCheck(it.lowercase().toBoolean())
                }),
            FormDialog.create(
                context,
                "Show Firebase Events",
                listOf("TRUE", "FALSE"),
                {
                    // Same Boolean-to-label round trip as the bypass dialog, applied to the
                    // Firebase events flag.
                    encryptedSharedPreferences.getDecryptedShowFirebaseEvents().toString()
                        .uppercase()
                },
                {
                    encryptedSharedPreferences.saveShowFirebaseEvents(it.lowercase().toBoolean())
                }),
            FormDialog.create(
                context,
                "Show Method Requested",
                listOf("TRUE", "FALSE"),
                {
                    // Same round trip again, for the method-requested flag.
                    encryptedSharedPreferences.getDecryptedShowMethodRequested().toString()
                        .uppercase()
                },
                {
                    encryptedSharedPreferences.saveShowMethodRequested(
                        it.lowercase().toBoolean()
                    )
                })
        )
    }

    /**
     * Needs the view from onCreateView, since requireView throws IllegalStateException when there
     * is none. It runs from onStart, so the layout manager and adapter are set again on each
     * start.
     */
    private fun setupDeveloperFragment() {
        //Setup Recycler View
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
    }
}
