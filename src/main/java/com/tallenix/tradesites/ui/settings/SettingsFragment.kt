/*
 * Shows the settings screen as a list and lets the user change sort order and sort direction
 * through a dialog. onStart wires up the RecyclerView, the adapter's dialog callback and a
 * receiver that rebuilds the list. onResume refreshes the list and starts listening for login and
 * logout broadcasts, which refresh it again, and onPause stops listening. refresh asks the view
 * model for the sort order options, and the answer arrives through sortOrderReceiver, so the setup
 * in onStart must run before the first refresh in onResume.
 */
package com.tallenix.tradesites.ui.settings

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.app.Setting
import com.tallenix.tradesites.data.model.app.SettingOption
import com.tallenix.tradesites.services.notificationcenter.NotificationCenterService
import com.tallenix.tradesites.services.notificationcenter.NotificationType
import com.tallenix.tradesites.ui.base.BaseFragment
import com.tallenix.tradesites.ui.view.SettingDialogListener
import com.tallenix.tradesites.ui.view.SettingOptionsDialog

class SettingsFragment : BaseFragment() {

	private val viewModel: SettingsFragmentViewModel by viewModels<SettingsFragmentViewModelImpl> { factory }
	/**
	 * Assigned in setupSettingsFragment, so refresh must not run before onStart.
	 */
	private lateinit var sortOrderReceiver: ((Setting) -> Unit)
	private val adapter = SettingsAdapter()

	// Listens for a user to login
	private val userLoginResponseReceiver = object: BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			refresh()
		}
	}

	// Listens for a user to logout
	private val userLogoutResponseReceiver = object: BroadcastReceiver() {
		override fun onReceive(context: Context?, intent: Intent?) {
			refresh()
		}
	}

	private lateinit var settingDialogListener: SettingDialogListener

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_settings, container, false)
	}

	override fun onStart() {
		super.onStart()
		setupSettingsFragment()
	}

	override fun onResume() {
		super.onResume()
		firebaseEventHelper.logViewEvent(FirebaseEventHelper.ViewType.Settings)
		refresh()
		// Registered here and removed in onPause, so login and logout changes refresh the list
		// only while the screen is resumed.
		setObservers()
	}

	override fun onPause() {
		super.onPause()
		removeObservers()
	}

	private fun setupSettingsFragment() {

		val recyclerView = view!!.findViewById<RecyclerView>(R.id.recycler_view);
		recyclerView.layoutManager = LinearLayoutManager(context)

		adapter.openSelectionDialog = { setting ->
			activity?.supportFragmentManager?.let { it ->
				var dialog = SettingOptionsDialog()
				// Each tap opens a new dialog, but every dialog shares the one listener returned
				// by dialogListener.
				dialog.setAndShow(setting, dialogListener(), it)
			}

		}

		recyclerView.adapter = adapter

		// Rebuilds the whole list in this fixed order. Any item that is not a Setting object is
		// drawn as an empty cell.
		sortOrderReceiver = {sortOrderSetting: Setting ->
			adapter.objects = listOf(viewModel.accountName, sortOrderSetting,
				viewModel.sortDirectionOptions, viewModel.versionNumber, viewModel.buildNumber)
		}
	}

	private fun refresh() {
		viewModel.getSortOrderOptions(sortOrderReceiver)
	}

	private fun setObservers() {
		NotificationCenterService.addObserver(context, NotificationType.USER_LOGIN,
			userLoginResponseReceiver)
		NotificationCenterService.addObserver(context, NotificationType.USER_LOGOUT, userLogoutResponseReceiver)
	}

	private fun removeObservers() {
		NotificationCenterService.removeObserver(context, userLoginResponseReceiver)
		NotificationCenterService.removeObserver(context, userLogoutResponseReceiver)
	}

	private fun dialogListener(): SettingDialogListener {

		// Created on first use and reused for every later dialog.
		if (!this::settingDialogListener.isInitialized) {
			settingDialogListener = object : SettingDialogListener {
				override fun setSetting(setting: Setting, settingOption: SettingOption) {

					// Dispatches on the setting's display name. Names other than these two are
					// ignored.
					when (setting.name) {
						"Sort Order" -> {
							viewModel.setSortOrder(settingOption)
						}

						"Sort Direction" -> {
							viewModel.setSortDirection(settingOption)
						}
					}
				}

				override fun clear(setting: Setting) {
					// Only sort order can be cleared, and other settings are left unchanged.
					if (setting.name == "Sort Order") {
						viewModel.clearSortOrder()
					}
				}
			}
		}

		return settingDialogListener
	}
}
