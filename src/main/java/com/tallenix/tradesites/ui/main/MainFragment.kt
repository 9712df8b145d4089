/*
 * Hosts four tab navigation hosts in a ViewPager driven by a bottom navigation menu, and keeps the
 * menu and the pager in step in both directions. Choosing a menu item moves the pager and pushes
 * the pager index onto a tab back stack. Page changes push the matching item back into the menu.
 * Back presses go first to the current tab's host, then unwind that stack. The VIP item opens a
 * browser instead of a page, and the tab that was showing is stored so onResume can replay it.
 */
package com.tallenix.tradesites.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.di.Injectable
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.NavigationHost
import com.tallenix.tradesites.ui.base.NavigationHostFragment
import com.tallenix.tradesites.ui.view.bottomnavigation.ListenableBottomNavigationView
import com.tallenix.tradesites.ui.view.viewpager.NoScrollViewPager
import java.util.Stack
import javax.inject.Inject

class MainFragment : Fragment(), Injectable, ViewPager.OnPageChangeListener,
    BottomNavigationView.OnNavigationItemSelectedListener,
    BottomNavigationView.OnNavigationItemReselectedListener, NavigationHost {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private val viewModel: MainFragmentViewModel by viewModels<MainFragmentViewModelImpl> { factory }

    @Inject
    lateinit var encryptedSharedPreferences: EncryptedSharedPreferences
    @Inject
    lateinit var firebaseEventHelper: FirebaseEventHelper

    /**
     * Initial tab index taken from the arguments; only read when the back stack is empty on view
     * creation.
     */
    private var page: Int? = null
    private var adapter: ViewPagerAdapter? = null

    /**
     * Pager indices in the order they were shown; the bottom entry is the first tab, and
     * onBackPressed never pops it.
     */
    private val backStack = Stack<Int>()
    /**
     * A list index here is the pager position, so it must line up with the keys of indexToPage and
     * indexForPageName.
     */
    private val fragments = listOf(
        NavigationHostFragment.create(R.layout.navigation_host_home, R.id.tool_bar, R.id.nav_host_home, R.navigation.navigation_home),
        NavigationHostFragment.create(
            R.layout.navigation_host_search,
            R.id.tool_bar,
            R.id.nav_host_search,
            R.navigation.navigation_search
        ),
        NavigationHostFragment.create(
            R.layout.navigation_host_watchlist,
            R.id.tool_bar,
            R.id.nav_host_watchlist,
            R.navigation.navigation_watchlist
        ),
        NavigationHostFragment.create(
            R.layout.navigation_host_settings,
            R.id.tool_bar,
            R.id.nav_host_settings,
            R.navigation.navigation_settings
        )
    )

    /**
     * onNavigationItemSelected and onNavigationItemReselected map ids back to positions with
     * values.indexOf, which relies on mapOf keeping insertion order; an id not listed, such as the
     * VIP item, gives -1.
     */
    private val indexToPage = mapOf(
        0 to R.id.bottom_navigation_view_menu_item_home,
        1 to R.id.bottom_navigation_view_menu_item_search,
        2 to R.id.bottom_navigation_view_menu_item_watch_list,
        3 to R.id.bottom_navigation_view_menu_item_settings
    )

    private val indexForPageName = mapOf(
        0 to R.string.bottom_navigation_view_menu_item_home,
        1 to R.string.bottom_navigation_view_menu_item_search,
        2 to R.string.bottom_navigation_view_menu_item_watch_list,
        3 to R.string.bottom_navigation_view_menu_item_settings
    )

    /**
     * Uses the controller of the host on the current page; falls back to this fragment's own
     * controller when the page is not a NavigationHost or the host returns null.
     */
    override val navController: NavController
        get() {
            val navHostFragment = fragments[requireView().findViewById<NoScrollViewPager>(R.id.view_pager).currentItem] as? NavigationHost
            return navHostFragment?.navController ?: findNavController()
        }

    /**
     * Same lookup without a fallback, so it is null when the current page has no controller.
     */
    override val navControllerOrNull: NavController?
        get() {
            val navHostFragment = fragments[requireView().findViewById<NoScrollViewPager>(R.id.view_pager).currentItem] as? NavigationHost
            return navHostFragment?.navControllerOrNull
        }

    /**
     * Menu item and its pager index saved before leaving for the browser; onResume consumes it
     * once and clears it.
     */
    private var menuItemOnResume: Pair<MenuItem, Int>? = null
    /**
     * Set by onPageSelected and cleared at the end of every onNavigationItemSelected; the
     * tab-selection event is logged only while it is false.
     */
    private var lastActionFromSideMenu = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getInt returns 0 for a missing key, so arguments without "page" start on the first
            // tab.
            page = it.getInt("page")
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter outlives the view, so a recreated view reattaches the same adapter and its
        // fragments.
        if (adapter == null) {
            adapter = ViewPagerAdapter(childFragmentManager)
        }

        requireView().findViewById<NoScrollViewPager>(R.id.view_pager).adapter = adapter
        // A limit equal to the page count keeps every tab host attached, so each tab keeps its
        // navigation state when the user switches away.
        requireView().findViewById<NoScrollViewPager>(R.id.view_pager).offscreenPageLimit = fragments.size
        requireView().findViewById<NoScrollViewPager>(R.id.view_pager).addOnPageChangeListener(this)
        requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).setOnNavigationItemSelectedListener(this)
        requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).setOnNavigationItemReselectedListener(this)
        // A null tint list makes the icons draw in their own colours instead of the menu tint.
        requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).itemIconTintList = null


        setTabVisibility()

        // Selects the first page only on the first view creation; after a view is recreated, the
        // existing stack history is kept.
        if (backStack.isEmpty()) {
            setItem(page ?: 0)
        }

    }

    override fun onResume() {
        super.onResume()
        // Cleared before replaying because onNavigationItemSelected may call setMenuItemOnResume
        // again.
        menuItemOnResume?.let {
            menuItemOnResume = null
            onNavigationItemSelected(it.first)
            requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).updateIndicator(it.second)
        }
    }

    /**
     * Always hands out the instances from the fragments list. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed.
     */
    inner class ViewPagerAdapter(fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size
    }

    /**
     * Pushes on each call, even if the position is already on top; starting on 0 and then choosing
     * 2 leaves [0, 2].
     */
    private fun setItem(position: Int, logTab: Boolean = false) {
        requireView().findViewById<NoScrollViewPager>(R.id.view_pager).setCurrentItem(position)
        backStack.push(position)
    }

    /**
     * Unchecks every item, then hides VIP when vip_url is empty and hides settings otherwise, so
     * at most one of the two shows; the VIP item ends up checked in both cases.
     */
    private fun setTabVisibility() {
        val bottomNavigationMenu = requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).menu
        for (i in 0 until bottomNavigationMenu.size()) {
            val item = bottomNavigationMenu.getItem(i)
            item.isChecked = false
        }

        context?.getString(R.string.vip_url)?.let { vipUrl ->
            if (vipUrl.isEmpty()) {
                requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).menu
                    .findItem(R.id.bottom_navigation_view_menu_item_vip).isVisible = false
            } else {
                requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).menu
                    .findItem(R.id.bottom_navigation_view_menu_item_settings).isVisible = false
            }
        }
        requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).menu
            .findItem(R.id.bottom_navigation_view_menu_item_vip).isChecked = true
    }


    private fun setMenuItemOnResume() {
        // Positions outside 0..3 give null, so onResume then has nothing to replay.
        menuItemOnResume = when (requireView().findViewById<NoScrollViewPager>(R.id.view_pager).currentItem) {
            0 -> {
                Pair(requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).menu
                    .findItem(R.id.bottom_navigation_view_menu_item_home), 0)
            }

            1 -> {
                Pair(requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).menu
                    .findItem(R.id.bottom_navigation_view_menu_item_search), 1)
            }

            2 -> {
                Pair(requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).menu
                    .findItem(R.id.bottom_navigation_view_menu_item_watch_list), 2)
            }
            3 -> {
                Pair(requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).menu
                    .findItem(R.id.bottom_navigation_view_menu_item_settings), 3)
            }
        else -> {
                null
            }
        }
    }

    fun updatePage(page: Int) {
        // Skips the push when the page is already showing, so the back stack gets no duplicate top
        // entry.
        if (requireView().findViewById<NoScrollViewPager>(R.id.view_pager).currentItem != page) {
            setItem(page)
        }
    }

    fun updateHome() {
        (fragments[0] as NavigationHostFragment).reset()
    }

    fun updateSearch() {
        (fragments[1] as NavigationHostFragment).reset()
    }

    fun updateWatchList() {
        (fragments[2] as NavigationHostFragment).reset()
    }

    /**
     * Looks up the name resource for the current page; a missing index, a zero id or a detached
     * context all give an empty string.
     */
    fun currentTabTitle() = indexForPageName[requireView().findViewById<NoScrollViewPager>(R.id.view_pager).currentItem]?.takeIf { it != 0 }?.let {
        context?.getString(it)
    } ?: ""

    override fun onPageSelected(position: Int) {
        lastActionFromSideMenu = true
        // Unknown positions fall back to the home item.
        val menuItemId = indexToPage[position] ?: R.id.bottom_navigation_view_menu_item_home
        // Writes selectedItemId only when it differs, so the selection listener is not fired again
        // for the item that is already selected.
        if (requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).selectedItemId != menuItemId) {
            requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = menuItemId
        }
    }


    fun navigateHome() {
        requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).selectedItemId =
            R.id.bottom_navigation_view_menu_item_home
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val menuVipSettings = requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).menu.findItem(R.id.bottom_navigation_view_menu_item_vip)

        // Gives -1 for the VIP item, which that branch never uses as a position.
        val index = indexToPage.values.indexOf(item.itemId)
        if (item.itemId == menuVipSettings.itemId) {
            // Opens the browser only when hosted by MainActivity, and remembers the current tab so
            // the menu can be restored in onResume.
            if (activity != null && activity is MainActivity) {
                context?.let {
                    (activity as MainActivity).openBrowser(it.getString(R.string.vip_url), it)
                }
                setMenuItemOnResume()
            }
        } else {
            // Moves the pager only for a different tab, which also stops a repeat selection from
            // pushing onto the back stack.
            if (requireView().findViewById<NoScrollViewPager>(R.id.view_pager).currentItem != index) {
                setItem(index)
                if (!lastActionFromSideMenu) {
                    firebaseEventHelper.logSelectedTab(
                        context?.getString(indexForPageName[index] ?: R.string.bottom_navigation_view_menu_item_home) ?: ""
                    )
                }
            }
        }
        lastActionFromSideMenu = false
        // Only a visible VIP item reports as checked, so every regular tab returns false and the
        // view does not mark it selected itself; the VIP item is then rechecked on every call.
        item.isChecked = menuVipSettings.isVisible && item.itemId == menuVipSettings.itemId
        menuVipSettings.isChecked = true

        return item.isChecked
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        requireView().findViewById<ListenableBottomNavigationView>(R.id.bottom_navigation_view).apply {
            val settings = menu.findItem(R.id.bottom_navigation_view_menu_item_vip)
            // Reselecting the VIP item opens it again; other tabs pop back to their start destination
            if (settings.isVisible && item.itemId == settings.itemId) {
                onNavigationItemSelected(item)
                updateIndicator(4)
            } else {
                // Maps the id back to its pager position and asks that tab's host to pop to its
                // start destination.
                val navHostFragment = fragments[indexToPage.values.indexOf(item.itemId)] as? NavigationHost
                navHostFragment?.popToRoot()
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // The current tab's host gets the back press first; a page that is not a NavigationHost
        // counts as not handled.
        val isDispatched = (fragments[requireView().findViewById<NoScrollViewPager>(R.id.view_pager).currentItem] as? NavigationHost)?.onBackPressed() ?: false

        if (!isDispatched) {
            // With stack [0, 2], a back press pops to [0] and shows page 0, whose onPageSelected
            // syncs the menu. The next press sees size 1 and returns false, leaving the event to
            // the caller.
            return if (backStack.size > 1) {
                backStack.pop()
                requireView().findViewById<NoScrollViewPager>(R.id.view_pager).currentItem = backStack.peek()
                true
            } else {
                false
            }
        }

        return isDispatched
    }

    /**
     * Does nothing at this level; popping to the root is done per tab in
     * onNavigationItemReselected.
     */
    override fun popToRoot() {}

}
