package com.tallenix.tradesites.ui.settings;

import com.tallenix.tradesites.data.model.app.Setting;
import com.tallenix.tradesites.data.model.app.SettingOption;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Java, so SettingsFragment can read the four settings as properties (viewModel.accountName)
 * while SettingsFragmentViewModelImpl overrides them as functions (getAccountName()).
 */
public interface SettingsFragmentViewModel {
    Setting getAccountName();

    Setting getBuildNumber();

    Setting getVersionNumber();

    Setting getSortDirectionOptions();

    void clearSortOrder();

    void getSortOrderOptions(Function1<Setting, Unit> sortOrderReceiver);

    void setSortOrder(SettingOption settingOption);

    void setSortDirection(SettingOption settingOption);
}
